/*
 * Sets the methods field of a FragmentAlbumsByArtist. The constructor keeps a Methods provider,
 * and injectMembers takes one value from it per call and passes it to injectMethods.
 */
package com.ixlador.fragment;

import com.ixlador.utils.Methods;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FragmentAlbumsByArtist_MembersInjector implements MembersInjector<FragmentAlbumsByArtist> {
  @Override
  public void injectMembers(FragmentAlbumsByArtist instance) {
    injectMethods(instance, methodsProvider.get());
  }

  public FragmentAlbumsByArtist_MembersInjector(Provider<Methods> methodsProvider) {
    this.methodsProvider = methodsProvider;
  }

  private final Provider<Methods> methodsProvider;

  /**
   * Assigns the field directly, so methods cannot be private in FragmentAlbumsByArtist.
   */
  public static void injectMethods(FragmentAlbumsByArtist instance, Methods methods) {
    instance.methods = methods;
  }
}
