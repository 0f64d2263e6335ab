/*
 * Static setters that write a DBHelper and a Methods object straight into an
 * Add2OfflinePlaylistActivity. Because they assign the fields directly, those fields must stay
 * package-visible, and each call overwrites the previous value.
 */
package com.ixlador.emaonline;

import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class Add2OfflinePlaylistActivity_MembersInjector {
  public static void injectDbHelper(Add2OfflinePlaylistActivity activity, DBHelper helper) {
    activity.dbHelper = helper;
  }

  public static void injectMethods(Add2OfflinePlaylistActivity activity, Methods methods) {
    activity.methods = methods;
  }
}
