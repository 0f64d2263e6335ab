/*
 * Injects Methods, DBHelper and ItemUser into a FragmentOFPlaylist. The three providers come in
 * through the constructor. injectMembers calls get on each once, in declaration order, and passes
 * the value to the static setter that assigns the fragment's field.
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
public final class FragmentOFPlaylist_MembersInjector implements MembersInjector<FragmentOFPlaylist> {
  @Override
  public void injectMembers(FragmentOFPlaylist instance) {
    // An exception from any get stops the sequence, so a failing DBHelper provider leaves user
    // unset.
    injectMethods(instance, methodsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectItemUser(instance, userProvider.get());
  }

  public FragmentOFPlaylist_MembersInjector(Provider<Methods> methodsProvider,
      Provider<DBHelper> dbHelperProvider, Provider<ItemUser> userProvider) {
    this.methodsProvider = methodsProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.userProvider = userProvider;
  }

  private final Provider<Methods> methodsProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<ItemUser> userProvider;

  public static void injectMethods(FragmentOFPlaylist instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectDbHelper(FragmentOFPlaylist instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  /**
   * Assigns user as given, so a null ItemUser becomes a null field on the fragment.
   */
  public static void injectItemUser(FragmentOFPlaylist instance, ItemUser user) {
    instance.user = user;
  }
}
