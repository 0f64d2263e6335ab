/*
 * Builds the DBHelper from two inputs, the Application and a SharedPref, each fetched from its own
 * provider when get() runs, and delegates to the module's provideDBHelper. SharedPref is the type
 * the DataStoreManager factory supplies, and a null helper throws NullPointerException.
 */
package com.ixlador.di.module;

import android.app.Application;

import com.ixlador.utils.DBHelper;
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
public final class AppModule_ProvideDatabaseFactory implements Factory<DBHelper> {
  private AppModule module;

  private Provider<Application> applicationProvider;

  private Provider<SharedPref> sharedPrefProvider;

  @Override
  public DBHelper get() {
    return provideDatabase(module, applicationProvider.get(), sharedPrefProvider.get());
  }

  public static DBHelper provideDatabase(AppModule instance, Application application,
      SharedPref sharedPref) {
    return Preconditions.checkNotNullFromProvides(instance.provideDBHelper(application, sharedPref));
  }
}
