/*
 * Fills FragmentAlbums.methods. On each call, injectMembers asks the stored Methods provider for a
 * value and writes it through the static injectMethods.
 */
package com.ixlador.fragment;

import com.ixlador.utils.Methods;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FragmentAlbums_MembersInjector implements MembersInjector<FragmentAlbums> {
  @Override
  public void injectMembers(FragmentAlbums instance) {
    injectMethods(instance, methodsProvider.get());
  }

  public FragmentAlbums_MembersInjector(Provider<Methods> methodsProvider) {
    this.methodsProvider = methodsProvider;
  }

  private final Provider<Methods> methodsProvider;

  /**
   * Static, so a caller holding a Methods value can set the field without building an injector.
   * The field must be non-private.
   */
  public static void injectMethods(FragmentAlbums instance, Methods methods) {
    instance.methods = methods;
  }
}
