/*
 * Inflates activity_payment_log and binds three children of its ConstraintLayout root into final
 * fields. inflate always inflates detached and attaches only when asked, before handing the root
 * to bind. bind checks the IDs in order and throws naming the first one that is missing, so an
 * instance never has a null field.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlador.emaonline.R;

@SuppressWarnings("all")
public final class ActivityPaymentLogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as FrameLayout, so a FrameLayout subclass at fl_empty also binds.
     */
    @NonNull
    public final FrameLayout flEmpty;

    @NonNull
    public final LinearLayout header;

    /**
     * The layout ID is recyclerView in camelCase. Renaming it in the layout without changing this
     * lookup makes bind throw.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private ActivityPaymentLogBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flEmpty, @NonNull LinearLayout header,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.flEmpty = flEmpty;
        this.header = header;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPaymentLogBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached binding whose root has no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPaymentLogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only supplies layout params. The root is attached separately so that bind
        // works on it rather than on the parent.
        View root = inflater.inflate(R.layout.activity_payment_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPaymentLogBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Order is fl_empty, header, recyclerView; the error names whichever of these is first
        // absent.
        missingId: {
            id = R.id.fl_empty;
            FrameLayout flEmpty = ViewBindings.findChildViewById(rootView, id);
            if (flEmpty == null) {
                break missingId;
            }

            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Fails with ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityPaymentLogBinding((ConstraintLayout) rootView, flEmpty, header,
                    recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
