package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * FragmentComponent implements this, so FragmentPodcast gets its fields through
 * inject.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentPodcast.class
)
public interface FragmentPodcast_GeneratedInjector {
  void inject(FragmentPodcast fragmentPodcast);
}
