/*
 * Wraps the activity_offline_music layout, whose root is a CoordinatorLayout, and exposes its
 * child views as typed fields. Only the three-argument inflate exists here, so callers pass a
 * parent (or null) and the attach flag explicitly. bind resolves four children by ID and reuses
 * the root itself for the coordinatorLayout field.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixlador.emaonline.R;

@SuppressWarnings("all")
public final class ActivityOfflineMusicBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final ViewPager2 pager;

    /**
     * Refers to the same object as rootView and getRoot(), not to a separate child.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final Toolbar toolbar;

    private ActivityOfflineMusicBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appbar, @NonNull ViewPager2 pager,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull TabLayout tabs,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.pager = pager;
        this.coordinatorLayout = coordinatorLayout;
        this.tabs = tabs;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * There is no single-argument overload in this class, so pass null and false to get a detached
     * root.
     */
    @NonNull
    public static ActivityOfflineMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching, so bind receives the layout's own root; addView below
        // does any attaching afterwards.
        View root = inflater.inflate(R.layout.activity_offline_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOfflineMusicBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            // pager comes from R.id.container, not from an ID matching the field name.
            id = R.id.container;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // coordinatorLayout needs no lookup because the root is cast directly, so this step
            // never breaks to the error path. A non-CoordinatorLayout root throws
            // ClassCastException here, before tabs is checked.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // The toolbar is looked up under toolbar_offline, not under the field's name.
            id = R.id.toolbar_offline;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast root is passed twice, as rootView and as coordinatorLayout.
            return new ActivityOfflineMusicBinding((CoordinatorLayout) rootView, appbar, pager,
                    coordinatorLayout, tabs, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
