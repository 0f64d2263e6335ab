/*
 * Gives ForgotPasswordActivity Hilt injection while it keeps extending PrimaryActivity with its
 * binding type. The constructor registers a context-available listener; when the activity's
 * onCreate dispatches it, the listener calls inject(). inject() obtains the component from the
 * lazily created ActivityComponentManager, casts it to the ForgotPassword entry point and hands
 * this instance over, so the injected fields are set from then on.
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

public abstract class Hilt_ForgotPasswordActivity<VDB extends ViewBinding> extends PrimaryActivity<VDB> implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void registerContextListener() {
    // Registered from the constructor, before any lifecycle callback has run, so the listener is
    // in place before the activity gains its context and the first onContextAvailable dispatch is
    // not missed.
    addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized(componentManagerLock) {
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

  // Runs the generated member injection only once.
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ForgotPasswordActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<ForgotPasswordActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  Hilt_ForgotPasswordActivity() {
    registerContextListener();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory from the superclass becomes the fallback inside Hilt's activity
    // ViewModel factory, which creates ViewModels Hilt knows about with injected dependencies.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
