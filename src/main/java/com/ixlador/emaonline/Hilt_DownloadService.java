/*
 * Injects DownloadService's dependencies when the service is created. onCreate() calls inject()
 * before super.onCreate(), so the fields are set before control returns to the subclass. inject()
 * gets the service component through the lazily built ServiceComponentManager and casts it to the
 * service entry point.
 */
package com.ixlador.emaonline;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DownloadService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized(componentManagerLock) {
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

  // Runs the generated member injection only once.
  protected void inject() {
    if (!injected) {
      injected = true;
      ((DownloadService_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<DownloadService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  Hilt_DownloadService() {
  }

  @Override
  public void onCreate() {
    // No context listener exists here, so injection depends on this call alone, and a subclass
    // that overrides onCreate must call super.onCreate() before it touches injected fields.
    inject();
    super.onCreate();
  }
}
