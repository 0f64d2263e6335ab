/*
 * Gives ReportActivity a Methods utility, the @ProgressDialog-qualified AlertDialog and the
 * current ItemUser. Each is read from its provider once per injectMembers call and stored by
 * direct field assignment.
 */
package com.ixlador.emaonline;

import androidx.appcompat.app.AlertDialog;

import com.ixlador.di.qualfier.ProgressDialog;
import com.ixlador.item.ItemUser;
import com.ixlador.utils.Methods;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata("com.ixlador.di.qualfier.ProgressDialog")
public final class ReportActivity_MembersInjector implements MembersInjector<ReportActivity> {
  private final Provider<Methods> methodsProvider;

  /**
   * The @ProgressDialog binding from ActivityModule.
   */
  private final Provider<AlertDialog> progressDialogProvider;

  private final Provider<ItemUser> userProvider;

  public ReportActivity_MembersInjector(Provider<Methods> methodsProvider,
      Provider<AlertDialog> progressDialogProvider, Provider<ItemUser> userProvider) {
    this.methodsProvider = methodsProvider;
    this.progressDialogProvider = progressDialogProvider;
    this.userProvider = userProvider;
  }

  @Override
  public void injectMembers(ReportActivity instance) {
    // The order is methods, dialog, then user; an exception from a provider stops the sequence and
    // leaves the later fields unset.
    injectMethods(instance, methodsProvider.get());
    injectProgressDialog(instance, progressDialogProvider.get());
    injectUser(instance, userProvider.get());
  }

  public static void injectMethods(ReportActivity instance, Methods methods) {
    instance.methods = methods;
  }

  @ProgressDialog
  public static void injectProgressDialog(ReportActivity instance, AlertDialog progressDialog) {
    instance.progressDialog = progressDialog;
  }

  public static void injectUser(ReportActivity instance, ItemUser user) {
    instance.user = user;
  }
}
