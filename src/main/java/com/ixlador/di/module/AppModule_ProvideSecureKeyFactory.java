/*
 * Supplies an ItemAdvertise through the module's provideDefaultAdvertise. This is a different
 * module method from the one AppModule_ProvideAdvertiseFactory calls, so the two factories of the
 * same type draw on separate module methods; null results throw.
 */
package com.ixlador.di.module;

import com.ixlador.item.ItemAdvertise;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideSecureKeyFactory implements Factory<ItemAdvertise> {
  private AppModule module;

  @Override
  public ItemAdvertise get() {
    return provideSecureKey(module);
  }

  public static ItemAdvertise provideSecureKey(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultAdvertise());
  }
}
