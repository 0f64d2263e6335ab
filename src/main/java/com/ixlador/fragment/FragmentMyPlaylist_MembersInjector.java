/*
 * Injects Methods, DBHelper, ItemUser and an AlertDialog into a FragmentMyPlaylist. The dialog
 * differs from the other three because it is bound under the ProgressDialog qualifier. Both the
 * class-level metadata and the annotation on injectDialog record this, so an unqualified
 * AlertDialog binding is not the one used here.
 */
package com.ixlador.fragment;

import androidx.appcompat.app.AlertDialog;

import com.ixlador.di.qualfier.ProgressDialog;
import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata("com.ixlador.di.qualfier.ProgressDialog")
@DaggerGenerated
public final class FragmentMyPlaylist_MembersInjector implements MembersInjector<FragmentMyPlaylist> {
  @Override
  public void injectMembers(FragmentMyPlaylist instance) {
    // The four setters run in this order with one get each. The progress dialog is set last, so a
    // failure earlier leaves it unset.
    injectMethods(instance, methodsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectItemUser(instance, userProvider.get());
    injectDialog(instance, dialogProvider.get());
  }

  /**
   * dialogProvider carries no qualifier in its type. The ProgressDialog qualifier is what selects
   * which AlertDialog provider gets passed here.
   */
  public FragmentMyPlaylist_MembersInjector(Provider<Methods> methodsProvider,
      Provider<DBHelper> dbHelperProvider, Provider<ItemUser> userProvider,
      Provider<AlertDialog> dialogProvider) {
    this.methodsProvider = methodsProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.userProvider = userProvider;
    this.dialogProvider = dialogProvider;
  }

  private final Provider<Methods> methodsProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<ItemUser> userProvider;

  private final Provider<AlertDialog> dialogProvider;

  public static void injectMethods(FragmentMyPlaylist instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectDbHelper(FragmentMyPlaylist instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectItemUser(FragmentMyPlaylist instance, ItemUser user) {
    instance.user = user;
  }

  /**
   * Writes instance.progressDialog with no null check.
   */
  @ProgressDialog
  public static void injectDialog(FragmentMyPlaylist instance, AlertDialog dialog) {
    instance.progressDialog = dialog;
  }
}
