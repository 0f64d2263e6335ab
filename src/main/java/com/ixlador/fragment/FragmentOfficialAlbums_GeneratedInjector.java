/*
 * FragmentComponent implements this interface. Calling inject on it with a FragmentOfficialAlbums
 * sets that fragment's injected fields from the component's bindings.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentOfficialAlbums.class
)
public interface FragmentOfficialAlbums_GeneratedInjector {
  void inject(FragmentOfficialAlbums fragmentOfficialAlbums);
}
