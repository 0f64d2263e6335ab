/*
 * Supplies an ItemAdvertise by calling the module's provideAdvertise on each get(); a null return
 * makes checkNotNullFromProvides throw a NullPointerException instead of injecting null.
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
public final class AppModule_ProvideAdvertiseFactory implements Factory<ItemAdvertise> {
  private AppModule module;

  @Override
  public ItemAdvertise get() {
    return provideAdvertise(module);
  }

  public static ItemAdvertise provideAdvertise(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdvertise());
  }
}
