/*
 * Entry point that the fragment component implements, per @InstallIn, so its inject call fills the
 * Hilt-injected fields of a FragmentSearchSpecial.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = FragmentSearchSpecial.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface FragmentSearchSpecial_GeneratedInjector {
    void inject(FragmentSearchSpecial fragmentSearchSpecial);
}
