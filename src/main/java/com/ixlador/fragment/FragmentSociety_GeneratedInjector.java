/*
 * Entry point installed in the fragment component; its inject method fills the Hilt-managed fields
 * of the FragmentSociety it is given.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = FragmentSociety.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface FragmentSociety_GeneratedInjector {
    void inject(FragmentSociety fragmentSociety);
}
