/*
 * Entry point that FragmentComponent implements. Passing a FragmentOFSongs to inject has the
 * component populate that fragment's injected fields.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentOFSongs.class
)
public interface FragmentOFSongs_GeneratedInjector {
  void inject(FragmentOFSongs fragmentOFSongs);
}
