/*
 * Declares the entry point through which Hilt's fragment component, where @InstallIn puts it,
 * populates the injected fields of a FragmentSearchSong.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = FragmentSearchSong.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface FragmentSearchSong_GeneratedInjector {
    void inject(FragmentSearchSong fragmentSearchSong);
}
