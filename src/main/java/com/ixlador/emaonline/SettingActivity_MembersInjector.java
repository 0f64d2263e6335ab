/*
 * Supplies SettingActivity with a database helper, a Methods utility and shared preferences. Each
 * is read from its own provider and written straight into the matching field.
 */
package com.ixlador.emaonline;

import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;
import com.ixlador.utils.SharedPref;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<Methods> methodsProvider;

  private final Provider<SharedPref> sharedPrefProvider;

  public SettingActivity_MembersInjector(Provider<DBHelper> dbHelperProvider,
      Provider<Methods> methodsProvider, Provider<SharedPref> sharedPrefProvider) {
    this.dbHelperProvider = dbHelperProvider;
    this.methodsProvider = methodsProvider;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    // Each provider is called once, in this order; an exception from any of them leaves the
    // following fields null.
    injectDbHelper(instance, dbHelperProvider.get());
    injectMethods(instance, methodsProvider.get());
    injectSharedPref(instance, sharedPrefProvider.get());
  }

  public static void injectDbHelper(SettingActivity instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectMethods(SettingActivity instance, Methods methods) {
    instance.methods = methods;
  }

  /**
   * Like its siblings, this writes directly, so sharedPref cannot be private in SettingActivity.
   */
  public static void injectSharedPref(SettingActivity instance, SharedPref sharedPref) {
    instance.sharedPref = sharedPref;
  }
}
