/*
 * Hilt entry point bound to the activity component: Hilt_Add2OfflinePlaylistActivity casts its
 * component to this type and calls inject to fill that activity's dependencies.
 */
package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = Add2OfflinePlaylistActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface Add2OfflinePlaylistActivity_GeneratedInjector {
  void inject(Add2OfflinePlaylistActivity add2OfflinePlaylistActivity);
}
