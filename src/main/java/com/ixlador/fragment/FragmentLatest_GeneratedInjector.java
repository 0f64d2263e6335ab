/*
 * FragmentLatest's hook into FragmentComponent. The component implements this interface, and
 * inject sets the injected fields of the fragment passed in.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentLatest.class
)
public interface FragmentLatest_GeneratedInjector {
  void inject(FragmentLatest fragmentLatest);
}
