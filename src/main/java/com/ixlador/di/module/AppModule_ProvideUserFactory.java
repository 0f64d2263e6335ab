/*
 * Supplies the ItemUser by calling the module's provideUser, with no dependencies. The static
 * provideUser does the null check, so get() and any direct caller fail the same way on a null
 * user.
 */
package com.ixlador.di.module;

import com.ixlador.item.ItemUser;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideUserFactory implements Factory<ItemUser> {
  private AppModule module;

  @Override
  public ItemUser get() {
    return provideUser(module);
  }

  public static ItemUser provideUser(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUser());
  }
}
