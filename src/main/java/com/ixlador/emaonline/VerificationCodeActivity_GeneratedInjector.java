/*
 * Hilt entry point installed in the activity component, whose inject method has that component
 * fill the injected fields of a VerificationCodeActivity.
 */
package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = VerificationCodeActivity.class
)
@GeneratedEntryPoint
public interface VerificationCodeActivity_GeneratedInjector {
  void inject(VerificationCodeActivity verificationCodeActivity);
}
