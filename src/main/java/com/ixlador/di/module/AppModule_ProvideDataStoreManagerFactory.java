/*
 * Produces the SharedPref instance by fetching the Application from its provider and passing it to
 * the module's provideSharedPref. The static provideDataStoreManager can also be called directly
 * with both arguments, and on either path a null result throws rather than being injected.
 */
package com.ixlador.di.module;

import android.app.Application;

import com.ixlador.utils.SharedPref;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideDataStoreManagerFactory implements Factory<SharedPref> {
  private AppModule module;

  private Provider<Application> applicationProvider;

  @Override
  public SharedPref get() {
    return provideDataStoreManager(module, applicationProvider.get());
  }

  public static SharedPref provideDataStoreManager(AppModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPref(application));
  }
}
