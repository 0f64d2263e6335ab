/*
 * Declares the Hilt entry point through which an InterstitialAdActivity gets its dependencies.
 */
package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * InstallIn places this entry point on the activity component, so that component can be cast to
 * this interface.
 */
@OriginatingElement(
    topLevelClass = InterstitialAdActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface InterstitialAdActivity_GeneratedInjector {
  void inject(InterstitialAdActivity interstitialAdActivity);
}
