/*
 * Hilt hook tying FragmentCategories to FragmentComponent. inject, implemented by the component,
 * is the call that sets the fragment's injected fields.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentCategories.class
)
public interface FragmentCategories_GeneratedInjector {
  void inject(FragmentCategories fragmentCategories);
}
