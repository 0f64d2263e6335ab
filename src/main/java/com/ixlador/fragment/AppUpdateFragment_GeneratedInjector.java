/*
 * Hilt entry point installed in FragmentComponent. The component implements inject, which fills an
 * AppUpdateFragment's injected fields when called.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = AppUpdateFragment.class
)
public interface AppUpdateFragment_GeneratedInjector {
  void inject(AppUpdateFragment appUpdateFragment);
}
