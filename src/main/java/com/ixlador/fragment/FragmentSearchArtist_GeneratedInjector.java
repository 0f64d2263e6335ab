/*
 * Declares the entry point that Hilt's fragment component, where @InstallIn places it, implements
 * to fill the injected fields of a FragmentSearchArtist.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = FragmentSearchArtist.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface FragmentSearchArtist_GeneratedInjector {
    void inject(FragmentSearchArtist fragmentSearchArtist);
}
