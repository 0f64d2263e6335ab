/*
 * Static setters that write a DBHelper and a Methods object straight into an AboutActivity's
 * package-visible fields. There is no null check, and each call replaces what the field held
 * before.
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
public final class AboutActivity_MembersInjector {
  public static void injectDbHelper(AboutActivity activity, DBHelper helper) {
    activity.dbHelper = helper;
  }

  public static void injectMethods(AboutActivity activity, Methods methods) {
    activity.methods = methods;
  }
}
