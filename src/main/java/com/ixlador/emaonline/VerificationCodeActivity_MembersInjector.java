/*
 * Static setters that Dagger members injection calls to store a Methods, a qualified AlertDialog,
 * a SharedPref and an ItemUser in fields of a VerificationCodeActivity; each assigns directly and
 * overwrites any earlier value.
 */
package com.ixlador.emaonline;

import androidx.appcompat.app.AlertDialog;

import com.ixlador.di.qualfier.ProgressDialog;
import com.ixlador.item.ItemUser;
import com.ixlador.utils.Methods;
import com.ixlador.utils.SharedPref;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata("com.ixlador.di.qualfier.ProgressDialog")
public final class VerificationCodeActivity_MembersInjector {
  public static void injectMethods(VerificationCodeActivity instance, Methods methods) {
    instance.methods = methods;
  }

  /**
   * The ProgressDialog qualifier picks the AlertDialog bound under that qualifier, matching the
   * one qualifier listed in the class metadata.
   */
  @ProgressDialog
  public static void injectProgressDialog(VerificationCodeActivity instance,
      AlertDialog progressDialog) {
    instance.progressDialog = progressDialog;
  }

  public static void injectSharedPref(VerificationCodeActivity instance, SharedPref sharedPref) {
    instance.sharedPref = sharedPref;
  }

  public static void injectUser(VerificationCodeActivity instance, ItemUser user) {
    instance.user = user;
  }
}
