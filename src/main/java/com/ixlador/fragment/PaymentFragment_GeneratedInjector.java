/*
 * Fragment-component entry point; Hilt_PaymentFragment.inject() casts its component to it and
 * calls inject with itself as a PaymentFragment.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PaymentFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PaymentFragment_GeneratedInjector {
  void inject(PaymentFragment paymentFragment);
}
