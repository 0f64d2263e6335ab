/*
 * Sets SelectSongActivity's database helper and Methods utility from two providers, in that order,
 * on each injection.
 */
package com.ixlador.emaonline;

import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class SelectSongActivity_MembersInjector implements MembersInjector<SelectSongActivity> {
  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<Methods> methodsProvider;

  public SelectSongActivity_MembersInjector(Provider<DBHelper> dbHelperProvider,
      Provider<Methods> methodsProvider) {
    this.dbHelperProvider = dbHelperProvider;
    this.methodsProvider = methodsProvider;
  }

  @Override
  public void injectMembers(SelectSongActivity instance) {
    injectDbHelper(instance, dbHelperProvider.get());
    injectMethods(instance, methodsProvider.get());
  }

  /**
   * Static setters assign one field each and bypass the providers, so both fields must be
   * package-visible.
   */
  public static void injectDbHelper(SelectSongActivity instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectMethods(SelectSongActivity instance, Methods methods) {
    instance.methods = methods;
  }
}
