/*
 * Entry point that the fragment component implements, as @InstallIn directs, to fill the
 * Hilt-injected fields of a FragmentSpecial.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = FragmentSpecial.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface FragmentSpecial_GeneratedInjector {
    void inject(FragmentSpecial fragmentSpecial);
}
