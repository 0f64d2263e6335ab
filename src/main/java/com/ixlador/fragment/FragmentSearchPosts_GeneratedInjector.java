/*
 * Declares the inject entry point that Hilt's fragment component, via @InstallIn, implements to
 * supply the injected fields of a FragmentSearchPosts.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = FragmentSearchPosts.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface FragmentSearchPosts_GeneratedInjector {
    void inject(FragmentSearchPosts fragmentSearchPosts);
}
