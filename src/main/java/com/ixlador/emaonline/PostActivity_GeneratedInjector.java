/*
 * Entry point that gives ActivityComponent an inject method for PostActivity, so ActivityC can
 * fill it.
 */
package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PostActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PostActivity_GeneratedInjector {
  void inject(PostActivity postActivity);
}
