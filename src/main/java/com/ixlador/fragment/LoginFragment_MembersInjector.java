/*
 * Writes each of LoginFragment's five dependencies into its field through a static method, so
 * those fields must be reachable from this package. The progress dialog is the one binding picked
 * by a qualifier rather than by type alone.
 */
package com.ixlador.fragment;

import androidx.appcompat.app.AlertDialog;

import com.ixlador.di.qualfier.ProgressDialog;
import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;
import com.ixlador.utils.SharedPref;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Lists the ProgressDialog qualifier because injectProgressDialog's AlertDialog is qualified by
 * it.
 */
@QualifierMetadata("com.ixlador.di.qualfier.ProgressDialog")
@DaggerGenerated
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  @Override
  public void injectMembers(LoginFragment instance) {
    // Injection goes through the static methods below.
    throw new UnsupportedOperationException();
  }

  public static void injectDbHelper(LoginFragment instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectMethods(LoginFragment instance, Methods methods) {
    instance.methods = methods;
  }

  @ProgressDialog
  public static void injectProgressDialog(LoginFragment instance, AlertDialog progressDialog) {
    instance.progressDialog = progressDialog;
  }

  public static void injectSharedPref(LoginFragment instance, SharedPref sharedPref) {
    instance.sharedPref = sharedPref;
  }

  public static void injectUser(LoginFragment instance, ItemUser user) {
    instance.user = user;
  }
}
