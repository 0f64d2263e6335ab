/*
 * Prepares FragmentPosts for Hilt injection. Attaching wraps the base context with this fragment,
 * a lazily built component manager supplies the component, and the subclass is injected one time.
 * getContext, the layout inflater and the default ViewModel factory build on that state, so attach
 * must come first.
 */
package com.ixlador.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FragmentPosts extends Fragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private boolean needsContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Once true it stays true, which keeps both attach paths from injecting twice.
   */
  private boolean injected = false;

  Hilt_FragmentPosts() {}

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    final ContextWrapper _contextWrapper = componentContext;
    // Skipped in effect on first attach because the wrapper is still null; later attaches must
    // come from the same activity or this fails.
    Preconditions.checkState(_contextWrapper == null || FragmentComponentManager.findActivity(_contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    ensureComponentContext();
    inject();
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      // Both lines read the base class context, avoiding recursion through the getContext
      // override.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Checked again inside the lock so two threads that both saw null do not each build a
        // manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      FragmentPosts_GeneratedInjector _injector = (FragmentPosts_GeneratedInjector) this.generatedComponent();
      FragmentPosts fragment = (FragmentPosts) UnsafeCasts.unsafeCast(this);
      _injector.inject(fragment);
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(Context context) {
    // Because the base onAttach(Context) calls onAttach(Activity) for an activity host, the
    // guarded calls below usually find nothing left to do.
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @Override
  public Context getContext() {
    // Returns null after detach only when the flag is false; otherwise the wrapper created earlier
    // is handed back.
    if (super.getContext() == null && !needsContextFix) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context tied to this fragment in place of the plain inflater context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
