/*
 * Static setters that Dagger members injection calls to store a SharedPref, Methods, DBHelper and
 * ItemUser in fields of a given SplashActivity; each one simply assigns and overwrites the field,
 * so those fields must be visible from this package.
 */
package com.ixlador.emaonline;

import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;
import com.ixlador.utils.SharedPref;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * The qualifier list is empty because none of the injected parameters below carries a qualifier.
 */
@DaggerGenerated
@QualifierMetadata
public final class SplashActivity_MembersInjector {
  public static void injectSharedPref(SplashActivity instance, SharedPref sharedPref) {
    instance.sharedPref = sharedPref;
  }

  public static void injectMethods(SplashActivity instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectDbHelper(SplashActivity instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectUser(SplashActivity instance, ItemUser user) {
    instance.user = user;
  }
}
