/*
 * Declares the fragment-scoped hook for FragmentOFArtist. @OriginatingElement names that fragment
 * as its source, and @InstallIn places the hook on FragmentComponent rather than an activity or
 * application component.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * FragmentComponent implements this, so FragmentOFArtist is injected through
 * inject.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentOFArtist.class
)
public interface FragmentOFArtist_GeneratedInjector {
  void inject(FragmentOFArtist fragmentOFArtist);
}
