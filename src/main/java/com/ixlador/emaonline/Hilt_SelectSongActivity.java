/*
 * Injects dependencies into a SelectSongActivity through Hilt's activity component. The
 * constructor registers a context-available listener that calls inject(). inject() gets the
 * component from a lazily built ActivityComponentManager and passes this instance to the matching
 * injector interface.
 */
package com.ixlador.emaonline;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SelectSongActivity<VDB extends ViewBinding> extends PrimaryActivity<VDB>
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked lock in componentManager() hands other threads a fully built
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Limits inject() to one run per instance, even if it is called again.
   */
  private boolean injected = false;

  private void registerInjectListener() {
    // Register a listener such that inject() will be called during onContextAvailable
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Checked again under the lock so two racing threads still create only one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SelectSongActivity_GeneratedInjector) this.generatedComponent()).inject(UnsafeCasts.<SelectSongActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  Hilt_SelectSongActivity() {
    super();
    // The listener fires while the activity's onCreate runs, so injected fields are set before
    // subclass code that follows super.onCreate().
    registerInjectListener();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the inherited factory so Hilt view models can be built, with the inherited factory as
    // fallback.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
