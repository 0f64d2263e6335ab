package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The activity component implements this interface, which lets Hilt_IntroActivity cast its
 * component to it.
 */
@OriginatingElement(
    topLevelClass = IntroActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface IntroActivity_GeneratedInjector {
  /**
   * Fills the injected fields of one activity instance.
   */
  void inject(IntroActivity introActivity);
}
