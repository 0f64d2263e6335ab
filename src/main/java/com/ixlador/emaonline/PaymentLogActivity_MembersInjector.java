/*
 * Sets PaymentLogActivity's methods field from a Methods provider each time injectMembers is
 * called.
 */
package com.ixlador.emaonline;

import com.ixlador.utils.Methods;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PaymentLogActivity_MembersInjector implements MembersInjector<PaymentLogActivity> {
  private final Provider<Methods> methodsProvider;

  public PaymentLogActivity_MembersInjector(Provider<Methods> methodsProvider) {
    this.methodsProvider = methodsProvider;
  }

  @Override
  public void injectMembers(PaymentLogActivity instance) {
    injectMethods(instance, methodsProvider.get());
  }

  /**
   * Writes the field directly, so methods must be visible within this package.
   */
  public static void injectMethods(PaymentLogActivity instance, Methods methods) {
    instance.methods = methods;
  }
}
