/*
 * Fills a FragmentOFArtist's methods, dbHelper and user fields. The constructor saves a provider
 * for each type. Each injectMembers call pulls one value per provider and assigns it through the
 * static setter for that dependency.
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
public final class FragmentOFArtist_MembersInjector implements MembersInjector<FragmentOFArtist> {
  @Override
  public void injectMembers(FragmentOFArtist instance) {
    // Assignment order is fixed. An exception from one provider's get means the remaining fields
    // are not written.
    injectMethods(instance, methodsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectItemUser(instance, userProvider.get());
  }

  public FragmentOFArtist_MembersInjector(Provider<Methods> methodsProvider,
      Provider<DBHelper> dbHelperProvider, Provider<ItemUser> userProvider) {
    this.methodsProvider = methodsProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.userProvider = userProvider;
  }

  private final Provider<Methods> methodsProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<ItemUser> userProvider;

  public static void injectMethods(FragmentOFArtist instance, Methods methods) {
    instance.methods = methods;
  }

  /**
   * Uses direct field access, so dbHelper must not be private in FragmentOFArtist.
   */
  public static void injectDbHelper(FragmentOFArtist instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectItemUser(FragmentOFArtist instance, ItemUser user) {
    instance.user = user;
  }
}
