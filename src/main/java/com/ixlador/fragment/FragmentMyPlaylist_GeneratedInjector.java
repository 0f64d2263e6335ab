/*
 * Installs an inject method for FragmentMyPlaylist on FragmentComponent. The component's
 * implementation fills the fields of the fragment it is given.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentMyPlaylist.class
)
public interface FragmentMyPlaylist_GeneratedInjector {
  void inject(FragmentMyPlaylist fragmentMyPlaylist);
}
