/*
 * Entry point, installed in the fragment component, whose single inject method fills the
 * Hilt-injected fields of a FragmentSearchPodcast passed to it.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = FragmentSearchPodcast.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface FragmentSearchPodcast_GeneratedInjector {
    void inject(FragmentSearchPodcast fragmentSearchPodcast);
}
