/*
 * Declares the inject entry point that Hilt's fragment component, via @InstallIn, implements to
 * supply the injected fields of FragmentSongs.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = FragmentSongs.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface FragmentSongs_GeneratedInjector {
    void inject(FragmentSongs fragmentSongs);
}
