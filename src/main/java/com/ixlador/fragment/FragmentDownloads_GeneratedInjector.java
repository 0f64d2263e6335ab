/*
 * FragmentComponent implements this entry point. Calling inject with a FragmentDownloads makes the
 * component fill that fragment's injected fields.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentDownloads.class
)
public interface FragmentDownloads_GeneratedInjector {
  void inject(FragmentDownloads fragmentDownloads);
}
