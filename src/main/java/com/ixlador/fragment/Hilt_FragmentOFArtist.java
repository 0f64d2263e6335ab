/*
 * Makes FragmentOFArtist injectable when it attaches. Attaching creates, once, a wrapper over the
 * host context, then injects members through a component kept by a lazily built
 * FragmentComponentManager. The wrapper replaces the raw context in getContext and in inflation. A
 * second attach to another activity fails a precondition.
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

public abstract class Hilt_FragmentOFArtist extends Fragment implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    /**
     * Read from the host context in initComponentContext. A false value makes getContext return
     * null when the host context is null.
     */
    private boolean needsContextFix;
    /**
     * volatile lets the unlocked check in componentManager see a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock;
    /**
     * Flipped before the injector runs, so repeated onAttach calls, or one after a failed
     * injection, skip injecting.
     */
    private boolean injected;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // On reattach, the wrapper's activity must match the new one or this fails. On a first
        // attach there is no wrapper, so it passes.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should"
                        + " not be retained.");
        initComponentContext();
        injectMembers();
    }

    /**
     * The locked second null check keeps two concurrent first callers from building two managers.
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

    /** Creates the component manager. */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /** Injects this fragment's members once. */
    protected void injectMembers() {
        if (!injected) {
            injected = true;
            ((FragmentOFArtist_GeneratedInjector) generatedComponent()).inject((FragmentOFArtist) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectMembers();
    }

    Hilt_FragmentOFArtist() {
        componentManagerLock = new Object();
        injected = false;
    }
    /**
     * Returns null only for a null host context with needsContextFix false. Otherwise the wrapper
     * is created if needed and returned.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !needsContextFix) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
    /**
     * Clones the inflater with a wrapper for this fragment, so inflated views use its component
     * and the source inflater stays the same.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
