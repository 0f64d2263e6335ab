/*
 * Static setters used by Dagger members injection to store a Methods, a qualified AlertDialog and
 * an ItemUser into fields of a SuggestionActivity, each by a plain assignment that overwrites the
 * field.
 */
package com.ixlador.emaonline;

import androidx.appcompat.app.AlertDialog;

import com.ixlador.di.qualfier.ProgressDialog;
import com.ixlador.item.ItemUser;
import com.ixlador.utils.Methods;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata("com.ixlador.di.qualfier.ProgressDialog")
public final class SuggestionActivity_MembersInjector {
  public static void injectMethods(SuggestionActivity instance, Methods methods) {
    instance.methods = methods;
  }

  /**
   * Only this parameter is qualified, matching the single qualifier named in the class metadata.
   */
  @ProgressDialog
  public static void injectProgressDialog(SuggestionActivity instance,
      AlertDialog progressDialog) {
    instance.progressDialog = progressDialog;
  }

  public static void injectUser(SuggestionActivity instance, ItemUser user) {
    instance.user = user;
  }
}
