/*
 * Entry point that gives ActivityComponent an inject method for SongByCatActivity, so ActivityC
 * can fill it.
 */
package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SongByCatActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SongByCatActivity_GeneratedInjector {
  void inject(SongByCatActivity songByCatActivity);
}
