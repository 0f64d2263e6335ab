/*
 * Fills the myUser field of any PrimaryActivity, whatever its ViewBinding type, from an ItemUser
 * provider.
 */
package com.ixlador.emaonline;

import androidx.viewbinding.ViewBinding;

import com.ixlador.item.ItemUser;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PrimaryActivity_MembersInjector<VDB extends ViewBinding> implements MembersInjector<PrimaryActivity<VDB>> {
  private final Provider<ItemUser> itemUserProvider;

  public PrimaryActivity_MembersInjector(Provider<ItemUser> itemUserProvider) {
    this.itemUserProvider = itemUserProvider;
  }

  @Override
  public void injectMembers(PrimaryActivity<VDB> instance) {
    injectItemUser(instance, itemUserProvider.get());
  }

  /**
   * The raw PrimaryActivity parameter accepts every VDB; the value goes into myUser, not a field
   * named itemUser.
   */
  public static void injectItemUser(PrimaryActivity instance, ItemUser itemUser) {
    instance.myUser = itemUser;
  }
}
