/*
 * Binds activity_post, a ConstraintLayout root with a single WebView child, so callers get the
 * WebView without doing their own lookup. bind throws, naming the webView ID, if the child is
 * absent.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlador.emaonline.R;

@SuppressWarnings("all")
public final class ActivityPostBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The lookup result is cast to WebView, so a WebView subclass at this ID still binds.
     */
    @NonNull
    public final WebView webView;

    private ActivityPostBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the root is returned on its own.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the inflated root, never the parent, even when attached.
        return bind(root);
    }

    @NonNull
    public static ActivityPostBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root cast fails with ClassCastException if the layout's top view is not a
            // ConstraintLayout.
            return new ActivityPostBinding((ConstraintLayout) rootView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
