/*
 * Connects FragmentOFPlaylist to FragmentComponent. inject is implemented by the component and
 * fills the injected fields of the fragment passed to it.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentOFPlaylist.class
)
public interface FragmentOFPlaylist_GeneratedInjector {
  void inject(FragmentOFPlaylist fragmentOFPlaylist);
}
