/*
 * Fills ProfileEditActivity with a Methods utility, the @ProgressDialog AlertDialog, shared
 * preferences and the current ItemUser. Each comes from its own provider. The recorded qualifier
 * makes the dialog come from the @ProgressDialog binding rather than any plain AlertDialog.
 */
package com.ixlador.emaonline;

import androidx.appcompat.app.AlertDialog;

import com.ixlador.di.qualfier.ProgressDialog;
import com.ixlador.item.ItemUser;
import com.ixlador.utils.Methods;
import com.ixlador.utils.SharedPref;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata("com.ixlador.di.qualfier.ProgressDialog")
public final class ProfileEditActivity_MembersInjector implements MembersInjector<ProfileEditActivity> {
  private final Provider<Methods> methodsProvider;

  /**
   * The @ProgressDialog binding from ActivityModule.
   */
  private final Provider<AlertDialog> progressDialogProvider;

  private final Provider<SharedPref> sharedPrefProvider;

  private final Provider<ItemUser> userProvider;

  public ProfileEditActivity_MembersInjector(Provider<Methods> methodsProvider,
      Provider<AlertDialog> progressDialogProvider, Provider<SharedPref> sharedPrefProvider,
      Provider<ItemUser> userProvider) {
    this.methodsProvider = methodsProvider;
    this.progressDialogProvider = progressDialogProvider;
    this.sharedPrefProvider = sharedPrefProvider;
    this.userProvider = userProvider;
  }

  /**
   * Calls each provider exactly once, in the order methods, progress dialog, preferences, user. If
   * one throws, the fields after it remain null.
   */
  @Override
  public void injectMembers(ProfileEditActivity instance) {
    injectMethods(instance, methodsProvider.get());
    injectProgressDialog(instance, progressDialogProvider.get());
    injectSharedPref(instance, sharedPrefProvider.get());
    injectUser(instance, userProvider.get());
  }

  public static void injectMethods(ProfileEditActivity instance, Methods methods) {
    instance.methods = methods;
  }

  @ProgressDialog
  public static void injectProgressDialog(ProfileEditActivity instance,
      AlertDialog progressDialog) {
    instance.progressDialog = progressDialog;
  }

  /**
   * Like the other setters, this writes the field directly, so sharedPref and user must be
   * reachable from this package.
   */
  public static void injectSharedPref(ProfileEditActivity instance, SharedPref sharedPref) {
    instance.sharedPref = sharedPref;
  }

  public static void injectUser(ProfileEditActivity instance, ItemUser user) {
    instance.user = user;
  }
}
