/*
 * FragmentComponent implements this entry point. Its inject method is the call that sets a
 * FragmentSearchAlbums instance's injected fields.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentSearchAlbums.class
)
public interface FragmentSearchAlbums_GeneratedInjector {
  void inject(FragmentSearchAlbums fragmentSearchAlbums);
}
