/*
 * Static setters that write a Methods helper and a progress AlertDialog into a
 * ForgotPasswordActivity. Each is a direct field assignment with no checks, so the target fields
 * must remain visible within this package.
 */
package com.ixlador.emaonline;

import androidx.appcompat.app.AlertDialog;

import com.ixlador.di.qualfier.ProgressDialog;
import com.ixlador.utils.Methods;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata("com.ixlador.di.qualfier.ProgressDialog")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ForgotPasswordActivity_MembersInjector {
  public static void injectMethods(ForgotPasswordActivity activity, Methods methods) {
    activity.methods = methods;
  }

  // Only the AlertDialog bound under the ProgressDialog qualifier fits this setter.
  @ProgressDialog
  public static void injectProgressDialog(ForgotPasswordActivity activity, AlertDialog dialog) {
    activity.progressDialog = dialog;
  }
}
