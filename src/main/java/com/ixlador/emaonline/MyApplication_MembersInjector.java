/*
 * Fills MyApplication's pref and user fields from two providers when Hilt injects the application
 * object.
 */
package com.ixlador.emaonline;

import com.ixlador.item.ItemUser;
import com.ixlador.utils.SharedPref;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class MyApplication_MembersInjector implements MembersInjector<MyApplication> {
  private final Provider<SharedPref> prefProvider;

  private final Provider<ItemUser> userProvider;

  public MyApplication_MembersInjector(Provider<SharedPref> prefProvider, Provider<ItemUser> userProvider) {
    this.prefProvider = prefProvider;
    this.userProvider = userProvider;
  }

  @Override
  public void injectMembers(MyApplication instance) {
    // Each provider's get() is called once per injection, pref before user; if one throws, the
    // fields after it stay unset.
    injectPref(instance, prefProvider.get());
    injectUser(instance, userProvider.get());
  }

  public static void injectPref(MyApplication instance, SharedPref pref) {
    instance.pref = pref;
  }

  public static void injectUser(MyApplication instance, ItemUser user) {
    instance.user = user;
  }
}
