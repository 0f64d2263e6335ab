/*
 * Gives ProfileActivity a Methods utility, the AlertDialog bound under @ProgressDialog, and the
 * current ItemUser. @QualifierMetadata records that qualifier so the qualified dialog binding is
 * matched, not an unqualified AlertDialog.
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
public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<Methods> methodsProvider;

  /**
   * The @ProgressDialog binding from ActivityModule.
   */
  private final Provider<AlertDialog> alertDialogProvider;

  private final Provider<ItemUser> userProvider;

  public ProfileActivity_MembersInjector(Provider<Methods> methodsProvider,
      Provider<AlertDialog> alertDialogProvider, Provider<ItemUser> userProvider) {
    this.methodsProvider = methodsProvider;
    this.alertDialogProvider = alertDialogProvider;
    this.userProvider = userProvider;
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // Order is methods, dialog, user, with one get() each; a throwing provider leaves the later
    // fields unset.
    injectMethods(instance, methodsProvider.get());
    injectAlertDialog(instance, alertDialogProvider.get());
    injectUser(instance, userProvider.get());
  }

  public static void injectMethods(ProfileActivity instance, Methods methods) {
    instance.methods = methods;
  }

  /**
   * The qualifier on this setter marks which AlertDialog binding feeds it; the value lands in
   * progressDialog, not alertDialog.
   */
  @ProgressDialog
  public static void injectAlertDialog(ProfileActivity instance, AlertDialog alertDialog) {
    instance.progressDialog = alertDialog;
  }

  public static void injectUser(ProfileActivity instance, ItemUser user) {
    instance.user = user;
  }
}
