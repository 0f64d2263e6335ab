/*
 * Adds Hilt injection and a component-aware context to the FragmentSearchSong subclass. Either
 * onAttach overload wraps the host context once and then injects the subclass once through the
 * fragment component, which a lazily built FragmentComponentManager supplies. getContext and
 * onGetLayoutInflater return component-wrapped contexts, and the default ViewModel factory goes
 * through Hilt's fragment factory.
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

public abstract class Hilt_FragmentSearchSong extends Fragment implements GeneratedComponentManagerHolder {

    private ContextWrapper componentContext;
    /**
     * Stores the isFragmentGetContextFixDisabled result read with the wrapper; while it is false,
     * getContext returns null for a detached fragment.
     */
    private boolean contextFixEnabled;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    /**
     * Both onAttach overloads call injectFragment, so this flag holds injection to one run.
     */
    private boolean injected = false;

    private void initContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // A null wrapper marks the first attach; afterwards the saved wrapper's activity must be
        // this one or checkState throws, so reattaching to a new activity fails.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer test skips the lock once built, and the inner test
        // keeps two racing threads from each creating a manager; volatile publishes the value.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectFragment() {
        if (!injected) {
            // The flag is set first, so repeat calls return at once; the casts assume this object
            // is a FragmentSearchSong.
            injected = true;
            ((FragmentSearchSong_GeneratedInjector) generatedComponent()).inject((FragmentSearchSong) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    Hilt_FragmentSearchSong() {
    }

    @Override
    public Context getContext() {
        // Detached with the flag false gives null; otherwise the wrapper is made if missing and
        // returned.
        if (super.getContext() == null && !contextFixEnabled) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater onto a wrapped context lets views inflated for this fragment
        // resolve through its component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
