/*
 * Static setters that write dependencies such as the database helper, the player, shared
 * preferences and a dialog straight into a BaseActivity. The class metadata names the
 * ProgressDialog qualifier because one setter asks for a qualified AlertDialog rather than a plain
 * one.
 */
package com.ixlador.emaonline;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.exoplayer.ExoPlayer;

import com.ixlador.di.qualfier.ProgressDialog;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;
import com.ixlador.utils.SharedPref;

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
public final class BaseActivity_MembersInjector {
  // Each setter writes one field directly, so dbHelper, exoPlayer, methods, pref and progressDialog
  // must stay visible within this package.
  public static void injectDbHelper(BaseActivity activity, DBHelper helper) {
    activity.dbHelper = helper;
  }

  public static void injectPlayer(BaseActivity activity, ExoPlayer player) {
    activity.exoPlayer = player;
  }

  public static void injectMethods(BaseActivity activity, Methods methods) {
    activity.methods = methods;
  }

  public static void injectPref(BaseActivity activity, SharedPref pref) {
    activity.pref = pref;
  }

  // The qualifier ties this setter to the AlertDialog bound under ProgressDialog, not to an
  // unqualified AlertDialog binding.
  @ProgressDialog
  public static void injectProgressDialog(BaseActivity activity, AlertDialog dialog) {
    activity.progressDialog = dialog;
  }
}
