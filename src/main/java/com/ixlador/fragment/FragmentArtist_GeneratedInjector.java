package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * FragmentComponent implements this interface; inject is the call that fills
 * FragmentArtist's fields.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentArtist.class
)
public interface FragmentArtist_GeneratedInjector {
  void inject(FragmentArtist fragmentArtist);
}
