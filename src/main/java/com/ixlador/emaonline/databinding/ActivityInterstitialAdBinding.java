/*
 * Inflates activity_interstitial_ad under a ConstraintLayout root and binds six child views of
 * mixed widget types into public final fields. inflate hands its root to bind, which looks each
 * view up in field order and throws on the first one not present, naming it. Callers then read the
 * fields, and nothing here changes after construction.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixlador.emaonline.R;

/**
 * Holds only view references and is built solely through bind.
 */
@SuppressWarnings("all")
public final class ActivityInterstitialAdBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnClick;

    @NonNull
    public final MaterialCardView cardTimer;

    /**
     * fabClose and fabRetry share a type, so swapping their IDs in the layout would still bind
     * without error, just to the other button.
     */
    @NonNull
    public final FloatingActionButton fabClose;

    @NonNull
    public final FloatingActionButton fabRetry;

    /**
     * mediaContainer is typed only as FrameLayout, so any FrameLayout subclass at that ID is
     * accepted.
     */
    @NonNull
    public final FrameLayout mediaContainer;

    /**
     * tvTimer uses the plain TextView type, so any TextView subclass at tv_timer binds, including
     * Material ones.
     */
    @NonNull
    public final TextView tvTimer;

    private ActivityInterstitialAdBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnClick,
            @NonNull MaterialCardView cardTimer,
            @NonNull FloatingActionButton fabClose,
            @NonNull FloatingActionButton fabRetry,
            @NonNull FrameLayout mediaContainer,
            @NonNull TextView tvTimer) {
        this.rootView = rootView;
        this.btnClick = btnClick;
        this.cardTimer = cardTimer;
        this.fabClose = fabClose;
        this.fabRetry = fabRetry;
        this.mediaContainer = mediaContainer;
        this.tvTimer = tvTimer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInterstitialAdBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with parent null and attachToParent false, so the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInterstitialAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when present, only supplies layout params here. Attaching is deferred to
        // addView so that bind always gets the inflated root.
        View root = inflater.inflate(R.layout.activity_interstitial_ad, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInterstitialAdBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Lookups run in field order. If several IDs are absent, only the first one in this
        // sequence is reported.
        missingId: {
            id = R.id.btn_click;
            // The lookup is generic and its result is cast to the declared type at assignment, so
            // a view of the wrong type at btn_click throws ClassCastException instead of breaking
            // to the error path.
            MaterialButton btnClick = ViewBindings.findChildViewById(rootView, id);
            if (btnClick == null) {
                break missingId;
            }

            id = R.id.card_timer;
            MaterialCardView cardTimer = ViewBindings.findChildViewById(rootView, id);
            if (cardTimer == null) {
                break missingId;
            }

            // fabClose, fabRetry and mediaContainer are matched by their camelCase resource names
            // exactly as written, unlike the snake_case IDs around them.
            id = R.id.fabClose;
            FloatingActionButton fabClose = ViewBindings.findChildViewById(rootView, id);
            if (fabClose == null) {
                break missingId;
            }

            id = R.id.fabRetry;
            FloatingActionButton fabRetry = ViewBindings.findChildViewById(rootView, id);
            if (fabRetry == null) {
                break missingId;
            }

            id = R.id.mediaContainer;
            FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
            if (mediaContainer == null) {
                break missingId;
            }

            id = R.id.tv_timer;
            TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvTimer == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
            return new ActivityInterstitialAdBinding((ConstraintLayout) rootView, btnClick,
                    cardTimer, fabClose, fabRetry, mediaContainer, tvTimer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException carrying the resource name, not as a
        // lookup-specific exception type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
