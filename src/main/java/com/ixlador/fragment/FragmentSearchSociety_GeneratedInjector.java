/*
 * Entry point installed in the fragment component; calling inject on that component fills the
 * Hilt-managed fields of a FragmentSearchSociety instance.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = FragmentSearchSociety.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface FragmentSearchSociety_GeneratedInjector {
    void inject(FragmentSearchSociety fragmentSearchSociety);
}
