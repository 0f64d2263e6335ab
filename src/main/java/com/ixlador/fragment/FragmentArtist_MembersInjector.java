/*
 * Injects one dependency, Methods, into FragmentArtist. Each injectMembers call invokes the
 * provider's get once and stores the result in the fragment's methods field.
 */
package com.ixlador.fragment;

import com.ixlador.utils.Methods;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FragmentArtist_MembersInjector implements MembersInjector<FragmentArtist> {
  @Override
  public void injectMembers(FragmentArtist instance) {
    // A get that throws leaves the methods field unchanged.
    injectMethods(instance, methodsProvider.get());
  }

  public FragmentArtist_MembersInjector(Provider<Methods> methodsProvider) {
    this.methodsProvider = methodsProvider;
  }

  private final Provider<Methods> methodsProvider;

  public static void injectMethods(FragmentArtist instance, Methods methods) {
    instance.methods = methods;
  }
}
