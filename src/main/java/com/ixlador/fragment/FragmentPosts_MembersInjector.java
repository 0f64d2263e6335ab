/*
 * Fills a FragmentPosts with Methods, DBHelper and ItemUser. The constructor keeps a provider for
 * each. injectMembers calls get on each once and passes the value to its static setter; the last
 * setter writes a field named differently from the other fragments' user field.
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
public final class FragmentPosts_MembersInjector implements MembersInjector<FragmentPosts> {
  @Override
  public void injectMembers(FragmentPosts instance) {
    // Methods and DBHelper are set before the user. A throwing get leaves the fields after it
    // untouched.
    injectMethods(instance, methodsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectItemUser(instance, userProvider.get());
  }

  public FragmentPosts_MembersInjector(Provider<Methods> methodsProvider,
      Provider<DBHelper> dbHelperProvider, Provider<ItemUser> userProvider) {
    this.methodsProvider = methodsProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.userProvider = userProvider;
  }

  private final Provider<Methods> methodsProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<ItemUser> userProvider;

  public static void injectMethods(FragmentPosts instance, Methods methods) {
    instance.methods = methods;
  }

  /**
   * Writes dbHelper directly, so that field must not be private.
   */
  public static void injectDbHelper(FragmentPosts instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  /**
   * Writes currentUser; ItemUser is the type, not the field name.
   */
  public static void injectItemUser(FragmentPosts instance, ItemUser user) {
    instance.currentUser = user;
  }
}
