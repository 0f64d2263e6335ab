/*
 * Entry point in the fragment component; Hilt_ListChangeFragment.inject() casts its component to
 * this interface and calls inject to fill the fragment's fields.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ListChangeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ListChangeFragment_GeneratedInjector {
  void inject(ListChangeFragment listChangeFragment);
}
