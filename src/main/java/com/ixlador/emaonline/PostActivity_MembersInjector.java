/*
 * Sets PostActivity's methods field from a Methods provider each time injectMembers is called.
 */
package com.ixlador.emaonline;

import com.ixlador.utils.Methods;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PostActivity_MembersInjector implements MembersInjector<PostActivity> {
  private final Provider<Methods> methodsProvider;

  public PostActivity_MembersInjector(Provider<Methods> methodsProvider) {
    this.methodsProvider = methodsProvider;
  }

  @Override
  public void injectMembers(PostActivity instance) {
    injectMethods(instance, methodsProvider.get());
  }

  /**
   * Direct field write, so methods cannot be private in PostActivity.
   */
  public static void injectMethods(PostActivity instance, Methods methods) {
    instance.methods = methods;
  }
}
