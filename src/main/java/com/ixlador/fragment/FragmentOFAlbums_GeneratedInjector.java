/*
 * Entry point on FragmentComponent for FragmentOFAlbums. The component implements inject, which
 * sets the injected fields of the passed fragment.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentOFAlbums.class
)
public interface FragmentOFAlbums_GeneratedInjector {
  void inject(FragmentOFAlbums fragmentOFAlbums);
}
