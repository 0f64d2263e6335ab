/*
 * Owns the app-wide singleton component and injects MyApplication. The manager's supplier builds
 * the singleton component with an ApplicationContextModule that wraps this application. onCreate()
 * calls inject() before super.onCreate(), so the application's fields are set by the time the
 * subclass continues. Activity and service components rely on this application-level component.
 */
package com.ixlador.emaonline;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MyApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * The supplier runs only when generatedComponent() is first requested;
   * ApplicationComponentManager keeps the built component and returns it on every later call.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerMyApplication_HiltComponents_SingletonC.builder()
              .setApplicationContextModule(new ApplicationContextModule(Hilt_MyApplication.this))
              .build();
          }
        });

  private boolean injected = false;

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  // Runs the generated member injection only once.
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MyApplication_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<MyApplication>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
