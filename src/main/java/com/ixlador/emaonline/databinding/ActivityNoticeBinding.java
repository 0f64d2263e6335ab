/*
 * Binds the activity_notice layout, a LinearLayout root holding a ViewPager2 and a TabLayout,
 * through the usual inflate-then-bind path. Inflation yields the root, and bind resolves both
 * children and throws, naming the first one that is absent.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixlador.emaonline.R;

@SuppressWarnings("all")
public final class ActivityNoticeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * pager is resolved from R.id.container, so the field name and the layout ID differ; searching
     * the layout for pager will not find it.
     */
    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TabLayout tabs;

    private ActivityNoticeBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 pager,
            @NonNull TabLayout tabs) {
        this.rootView = rootView;
        this.pager = pager;
        this.tabs = tabs;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_notice, parent, false);
        // When attaching, parent must be non-null. The view is added after inflation so that the
        // binding wraps the inflated root, not the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNoticeBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // container is checked before tabs, so if both are absent the error names container.
        missingId: {
            id = R.id.container;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // rootView must itself be a LinearLayout, and a different root type fails here with
            // ClassCastException.
            return new ActivityNoticeBinding((LinearLayout) rootView, pager, tabs);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
