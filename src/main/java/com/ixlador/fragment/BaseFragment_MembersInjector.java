/*
 * No-op members injector for a BaseFragment of any ViewBinding type. It holds no providers, and
 * its injectMembers leaves the instance unchanged.
 */
package com.ixlador.fragment;

import androidx.viewbinding.ViewBinding;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class BaseFragment_MembersInjector<VDB extends ViewBinding> implements MembersInjector<BaseFragment<VDB>> {
  @Override
  public void injectMembers(BaseFragment<VDB> instance) {
    // BaseFragment has no injected members of its own
  }
}
