/*
 * Supplies a NotificationManager built by the module's provideNotificationManager from the
 * Application that its provider returns.
 */
package com.ixlador.di.module;

import android.app.Application;
import android.app.NotificationManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private AppModule module;

  private Provider<Application> applicationProvider;

  @Override
  public NotificationManager get() {
    // The Application is fetched from the provider at call time, not at construction, so the
    // factory holds only the provider; a null manager from the module fails in
    // checkNotNullFromProvides.
    return provideNotificationManager(module, applicationProvider.get());
  }

  public static NotificationManager provideNotificationManager(AppModule instance,
      Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationManager(application));
  }
}
