/*
 * Declares the entry point that Hilt's fragment component, per @InstallIn, implements in order to
 * populate the injected fields of a FragmentSearchOfficialAlbums instance.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = FragmentSearchOfficialAlbums.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface FragmentSearchOfficialAlbums_GeneratedInjector {
    void inject(FragmentSearchOfficialAlbums fragmentSearchOfficialAlbums);
}
