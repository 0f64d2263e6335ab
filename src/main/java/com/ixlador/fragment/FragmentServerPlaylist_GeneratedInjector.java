/*
 * Declares the entry point that Hilt's fragment component, where @InstallIn places it, implements
 * to populate the injected fields of a FragmentServerPlaylist.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = FragmentServerPlaylist.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface FragmentServerPlaylist_GeneratedInjector {
    void inject(FragmentServerPlaylist fragmentServerPlaylist);
}
