/*
 * Gives FragmentSearchAlbums its methods, dbHelper and user fields. A provider for each type is
 * passed to the constructor. injectMembers takes one value from each and writes it through the
 * matching static setter.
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
public final class FragmentSearchAlbums_MembersInjector implements MembersInjector<FragmentSearchAlbums> {
  @Override
  public void injectMembers(FragmentSearchAlbums instance) {
    // The order is Methods, DBHelper, ItemUser. An exception from a get leaves the fields after it
    // unset.
    injectMethods(instance, methodsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectItemUser(instance, userProvider.get());
  }

  public FragmentSearchAlbums_MembersInjector(Provider<Methods> methodsProvider,
      Provider<DBHelper> dbHelperProvider, Provider<ItemUser> userProvider) {
    this.methodsProvider = methodsProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.userProvider = userProvider;
  }

  private final Provider<Methods> methodsProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<ItemUser> userProvider;

  public static void injectMethods(FragmentSearchAlbums instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectDbHelper(FragmentSearchAlbums instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  /**
   * Stores the ItemUser in user, while FragmentPosts writes the same type into currentUser.
   */
  public static void injectItemUser(FragmentSearchAlbums instance, ItemUser user) {
    instance.user = user;
  }
}
