/*
 * Lets FragmentComponent inject a FragmentAlbums. The component implements this interface, and its
 * inject method assigns the given fragment's injected fields.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentAlbums.class
)
public interface FragmentAlbums_GeneratedInjector {
  void inject(FragmentAlbums fragmentAlbums);
}
