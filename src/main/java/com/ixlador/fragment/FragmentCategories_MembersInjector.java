/*
 * Gives FragmentCategories its methods field. The provider passed to the constructor is queried in
 * injectMembers, and the value goes through injectMethods.
 */
package com.ixlador.fragment;

import com.ixlador.utils.Methods;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FragmentCategories_MembersInjector implements MembersInjector<FragmentCategories> {
  @Override
  public void injectMembers(FragmentCategories instance) {
    injectMethods(instance, methodsProvider.get());
  }

  public FragmentCategories_MembersInjector(Provider<Methods> methodsProvider) {
    this.methodsProvider = methodsProvider;
  }

  private final Provider<Methods> methodsProvider;

  /**
   * Plain field access here means methods has to be non-private in FragmentCategories.
   */
  public static void injectMethods(FragmentCategories instance, Methods methods) {
    instance.methods = methods;
  }
}
