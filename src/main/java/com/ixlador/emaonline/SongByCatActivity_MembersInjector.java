/*
 * Sets SongByCatActivity's payment field from a Payment provider, with one get() per injectMembers
 * call.
 */
package com.ixlador.emaonline;

import com.ixlador.utils.Payment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class SongByCatActivity_MembersInjector implements MembersInjector<SongByCatActivity> {
  private final Provider<Payment> paymentProvider;

  public SongByCatActivity_MembersInjector(Provider<Payment> paymentProvider) {
    this.paymentProvider = paymentProvider;
  }

  @Override
  public void injectMembers(SongByCatActivity instance) {
    injectPayment(instance, paymentProvider.get());
  }

  /**
   * Direct field write from this package, so payment must not be private.
   */
  public static void injectPayment(SongByCatActivity instance, Payment payment) {
    instance.payment = payment;
  }
}
