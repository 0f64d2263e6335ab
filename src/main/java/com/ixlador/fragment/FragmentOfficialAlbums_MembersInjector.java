/*
 * Gives a FragmentOfficialAlbums its methods, dbHelper and user fields. The constructor keeps one
 * provider per field. injectMembers reads each provider once and hands the value to the static
 * setter for that field.
 */
package com.ixlador.fragment;

import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FragmentOfficialAlbums_MembersInjector implements MembersInjector<FragmentOfficialAlbums> {
  @Override
  public void injectMembers(FragmentOfficialAlbums instance) {
    // Setters run in the order Methods, DBHelper, ItemUser. A throwing get leaves every later
    // field unassigned.
    injectMethods(instance, methodsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectItemUser(instance, userProvider.get());
  }

  public FragmentOfficialAlbums_MembersInjector(Provider<Methods> methodsProvider,
      Provider<DBHelper> dbHelperProvider, Provider<ItemUser> userProvider) {
    this.methodsProvider = methodsProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.userProvider = userProvider;
  }

  private final Provider<Methods> methodsProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<ItemUser> userProvider;

  public static void injectMethods(FragmentOfficialAlbums instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectDbHelper(FragmentOfficialAlbums instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  /**
   * Stores the ItemUser in user, so the fragment must declare that field without private access.
   */
  public static void injectItemUser(FragmentOfficialAlbums instance, ItemUser user) {
    instance.user = user;
  }
}
