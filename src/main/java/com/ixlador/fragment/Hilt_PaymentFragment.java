/*
 * Attach runs initContext() and then inject(), which casts the component to
 * PaymentFragment_GeneratedInjector and passes itself in as a PaymentFragment. getContext returns
 * the wrapper built at attach, and the default ViewModel factory comes from
 * DefaultViewModelFactories. The component manager behind all of this is created on first request,
 * guarded by a lock.
 */
package com.ixlador.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.DialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Adds the fragment's Hilt component, one-time member injection and a component-aware context to
 * the PaymentFragment dialog.
 */
public abstract class Hilt_PaymentFragment extends DialogFragment implements GeneratedComponentManagerHolder {
  /**
   * Created by componentManager() on first call; volatile so the unlocked null check is reliable
   * across threads.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * One-way flag: once true, inject() does nothing, so repeated or doubled onAttach calls inject
   * only once.
   */
  private boolean injected = false;

  private ContextWrapper contextWrapper;

  /**
   * Captured together with contextWrapper; getContext() returns null only when this is false and
   * the host context is null.
   */
  private boolean contextFixed;

  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // An earlier attach left a wrapper; this attach must be to that same activity, else checkState
    // fails.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,  "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }

  /**
   * Returns the generated {@link FragmentComponentManager}.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the generated {@link FragmentComponentManager}.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    // Past this check the flag is set and the component is cast to the injector, which requires
    // this object to be a PaymentFragment at runtime.
    if (!injected) {
      injected = true;
      ((PaymentFragment_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<PaymentFragment>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  Hilt_PaymentFragment() {}

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The inherited factory is passed to DefaultViewModelFactories, whose result is what
    // ViewModels here use by default.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Views inflated for the dialog get a context tied to this fragment's component.
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }
}
