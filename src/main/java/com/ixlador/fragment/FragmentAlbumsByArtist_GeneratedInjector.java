/*
 * Entry point on FragmentComponent for FragmentAlbumsByArtist. The component implements inject,
 * and calling it fills that fragment's injected fields from fragment-level bindings.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentAlbumsByArtist.class
)
public interface FragmentAlbumsByArtist_GeneratedInjector {
  void inject(FragmentAlbumsByArtist fragmentAlbumsByArtist);
}
