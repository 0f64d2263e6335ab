/*
 * Entry point installed in FragmentComponent, through which the component fills the injected
 * fields of the FragmentFav passed to inject.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentFav.class
)
public interface FragmentFav_GeneratedInjector {
  void inject(FragmentFav fragmentFav);
}
