/*
 * Entry point that gives ActivityComponent an inject method for PaymentLogActivity, so ActivityC
 * can fill it.
 */
package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PaymentLogActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PaymentLogActivity_GeneratedInjector {
  void inject(PaymentLogActivity paymentLogActivity);
}
