/*
 * Places an inject method for FragmentRecentSongs on FragmentComponent, which implements it to
 * fill the fragment's injected fields.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentRecentSongs.class
)
public interface FragmentRecentSongs_GeneratedInjector {
  void inject(FragmentRecentSongs fragmentRecentSongs);
}
