/*
 * Entry point installed in FragmentComponent. Its inject method fills the injected fields of a
 * FragmentPosts instance.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FragmentPosts.class
)
public interface FragmentPosts_GeneratedInjector {
  void inject(FragmentPosts fragmentPosts);
}
