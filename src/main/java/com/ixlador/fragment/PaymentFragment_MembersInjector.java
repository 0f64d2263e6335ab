/*
 * Fills PaymentFragment's five dependencies, one static setter per field, each a plain assignment
 * with no null check. Fields are assigned by name, and one name differs from its type.
 */
package com.ixlador.fragment;

import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;
import com.ixlador.utils.Payment;
import com.ixlador.utils.SharedPref;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Empty: no setter here carries a qualifier.
 */
@QualifierMetadata
@DaggerGenerated
public final class PaymentFragment_MembersInjector implements MembersInjector<PaymentFragment> {
  @Override
  public void injectMembers(PaymentFragment instance) {
    // Injection goes through the static methods below.
    throw new UnsupportedOperationException();
  }

  public static void injectDbHelper(PaymentFragment instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectMethods(PaymentFragment instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectPayment(PaymentFragment instance, Payment payment) {
    instance.payment = payment;
  }

  /**
   * The SharedPref goes into the field named pref, not sharedPref; renaming that field means
   * changing this line too.
   */
  public static void injectSharedPref(PaymentFragment instance, SharedPref sharedPref) {
    instance.pref = sharedPref;
  }

  public static void injectUser(PaymentFragment instance, ItemUser user) {
    instance.user = user;
  }
}
