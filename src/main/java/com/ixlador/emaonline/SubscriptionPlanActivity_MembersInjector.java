/*
 * Static setters that Dagger members injection uses to write the Methods, Payment, SharedPref,
 * AlertDialog and ItemUser values into fields of a SubscriptionPlanActivity. Each setter assigns
 * directly and overwrites whatever the field held before, without checking the value.
 */
package com.ixlador.emaonline;

import androidx.appcompat.app.AlertDialog;

import com.ixlador.di.qualfier.ProgressDialog;
import com.ixlador.item.ItemUser;
import com.ixlador.utils.Methods;
import com.ixlador.utils.Payment;
import com.ixlador.utils.SharedPref;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata("com.ixlador.di.qualfier.ProgressDialog")
public final class SubscriptionPlanActivity_MembersInjector {
  public static void injectMethods(SubscriptionPlanActivity instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectPayment(SubscriptionPlanActivity instance, Payment payment) {
    instance.payment = payment;
  }

  public static void injectPref(SubscriptionPlanActivity instance, SharedPref pref) {
    instance.pref = pref;
  }

  /**
   * The ProgressDialog qualifier selects the AlertDialog bound under that qualifier rather than
   * any unqualified AlertDialog, which is why the class metadata names it.
   */
  @ProgressDialog
  public static void injectProgressDialog(SubscriptionPlanActivity instance,
      AlertDialog progressDialog) {
    instance.progressDialog = progressDialog;
  }

  public static void injectUser(SubscriptionPlanActivity instance, ItemUser user) {
    instance.user = user;
  }
}
