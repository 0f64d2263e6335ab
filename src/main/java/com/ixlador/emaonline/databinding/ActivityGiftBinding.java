/*
 * Inflates the activity_gift layout and resolves five child views by ID into final fields, so
 * callers get typed access without repeating lookups. Both inflate overloads end in bind, which
 * checks each required view in a fixed order and stops at the first one that is absent. The object
 * holds only these references, so it stays tied to the view tree it was built from.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.ixlador.emaonline.R;

/**
 * Instances come only from bind because the constructor is private, and every field is non-null
 * once construction succeeds.
 */
@SuppressWarnings("all")
public final class ActivityGiftBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialTextView btnCopy;

    @NonNull
    public final MaterialButton btnInviteFriend;

    /**
     * btnReferral is typed as MaterialTextView, not a button class, so the layout must put a
     * MaterialTextView or a subclass at btn_referral, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final MaterialTextView btnReferral;

    @NonNull
    public final MaterialTextView txtCredit;

    @NonNull
    public final MaterialTextView txtTipCredit;

    private ActivityGiftBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialTextView btnCopy,
            @NonNull MaterialButton btnInviteFriend,
            @NonNull MaterialTextView btnReferral,
            @NonNull MaterialTextView txtCredit,
            @NonNull MaterialTextView txtTipCredit) {
        this.rootView = rootView;
        this.btnCopy = btnCopy;
        this.btnInviteFriend = btnInviteFriend;
        this.btnReferral = btnReferral;
        this.txtCredit = txtCredit;
        this.txtTipCredit = txtTipCredit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGiftBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the inflated root gets no layout params from a parent and is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGiftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, and a given parent only supplies layout params.
        // Attaching is done by the explicit addView below so that bind receives the inflated root;
        // inflating with attachToRoot true would return the parent instead.
        View root = inflater.inflate(R.layout.activity_gift, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGiftBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // The labeled block lets each failed lookup jump straight to the error path after it,
        // skipping the constructor call.
        missingId: {
            id = R.id.btn_copy;
            MaterialTextView btnCopy = ViewBindings.findChildViewById(rootView, id);
            if (btnCopy == null) {
                break missingId;
            }

            id = R.id.btn_invite_friend;
            MaterialButton btnInviteFriend = ViewBindings.findChildViewById(rootView, id);
            if (btnInviteFriend == null) {
                break missingId;
            }

            id = R.id.btn_referral;
            MaterialTextView btnReferral = ViewBindings.findChildViewById(rootView, id);
            if (btnReferral == null) {
                break missingId;
            }

            id = R.id.txt_credit;
            MaterialTextView txtCredit = ViewBindings.findChildViewById(rootView, id);
            if (txtCredit == null) {
                break missingId;
            }

            id = R.id.txt_tip_credit;
            MaterialTextView txtTipCredit = ViewBindings.findChildViewById(rootView, id);
            if (txtTipCredit == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout, and any other root type throws
            // ClassCastException here.
            return new ActivityGiftBinding((LinearLayout) rootView, btnCopy, btnInviteFriend,
                    btnReferral, txtCredit, txtTipCredit);
        }
        // getResourceName turns the numeric id into its full resource name, so a missing btn_copy
        // is reported by a name ending in id/btn_copy rather than as a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
