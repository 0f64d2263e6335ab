/*
 * Injects dependencies into a PlayerService through Hilt's service component. onCreate() calls
 * inject() before the framework's own onCreate work, and inject() reaches the component through a
 * lazily created ServiceComponentManager.
 */
package com.ixlador.emaonline;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PlayerService extends Service implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked lock below hands other threads a fully built manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Limits injection to one run per instance.
   */
  private boolean injected = false;

  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((PlayerService_GeneratedInjector) this.generatedComponent()).inject(UnsafeCasts.<PlayerService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  Hilt_PlayerService() {
    super();
  }

  @Override
  public void onCreate() {
    // Injects first so fields are set before super.onCreate() and any subclass code that follows
    // it.
    inject();
    super.onCreate();
  }
}
