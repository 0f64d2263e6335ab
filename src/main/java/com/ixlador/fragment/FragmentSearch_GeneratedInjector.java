/*
 * Declares the inject entry point that Hilt's fragment component, through @InstallIn, implements
 * to fill the injected fields of FragmentSearch.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = FragmentSearch.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface FragmentSearch_GeneratedInjector {
    void inject(FragmentSearch fragmentSearch);
}
