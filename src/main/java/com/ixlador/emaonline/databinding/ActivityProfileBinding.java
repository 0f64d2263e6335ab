/*
 * Inflates activity_profile and resolves twenty-two child views under its LinearLayout root into
 * public final fields, covering cards, images, text views, nested LinearLayouts and one untyped
 * View. The inflate overloads produce the root and hand it to bind, which walks the IDs in the
 * fixed sequence shown and throws as soon as one is absent, naming that ID. Every field is
 * therefore non-null in any instance, with no partly bound state.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlador.emaonline.R;

/**
 * Constructed only through bind, which passes the views in this parameter order; the constructor
 * itself checks nothing.
 */
@SuppressWarnings("all")
public final class ActivityProfileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialCardView cardHelp;

    @NonNull
    public final MaterialCardView cardInviteFriend;

    @NonNull
    public final MaterialCardView cardNotice;

    @NonNull
    public final MaterialCardView cardPaymentLog;

    @NonNull
    public final MaterialCardView cardSub;

    @NonNull
    public final MaterialCardView cardSupport;

    @NonNull
    public final ImageView imgInsta;

    /**
     * The layout must use RoundedImageView or a subclass at iv_profile, because a plain ImageView
     * there fails the cast when bind assigns it.
     */
    @NonNull
    public final RoundedImageView ivProfile;

    /**
     * This binding also looks up an ll_adView ID, the same one the profile edit binding uses. Each
     * binding searches only the tree passed to its own bind.
     */
    @NonNull
    public final LinearLayout llAdView;

    @NonNull
    public final LinearLayout llProfEmail;

    @NonNull
    public final LinearLayout llProfPhone;

    @NonNull
    public final LinearLayout llProfReferral;

    @NonNull
    public final LinearLayout llProfSub;

    @NonNull
    public final TextView textViewNotlog;

    @NonNull
    public final TextView tvProfEmail;

    @NonNull
    public final TextView tvProfFname;

    @NonNull
    public final TextView tvProfMobile;

    @NonNull
    public final TextView tvProfReferral;

    @NonNull
    public final TextView tvProfSub;

    @NonNull
    public final TextView txtAppVersion;

    @NonNull
    public final TextView txtLogout;

    /**
     * Declared as plain View, so any widget type at view_prof_phone satisfies it and no cast can
     * fail for this field.
     */
    @NonNull
    public final View viewProfPhone;

    /**
     * Takes twenty-two views plus the root. Many parameters share a type, for example eight
     * TextViews, so swapping two arguments would compile silently and mis-assign fields.
     */
    private ActivityProfileBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialCardView cardHelp,
            @NonNull MaterialCardView cardInviteFriend,
            @NonNull MaterialCardView cardNotice,
            @NonNull MaterialCardView cardPaymentLog,
            @NonNull MaterialCardView cardSub,
            @NonNull MaterialCardView cardSupport,
            @NonNull ImageView imgInsta,
            @NonNull RoundedImageView ivProfile,
            @NonNull LinearLayout llAdView,
            @NonNull LinearLayout llProfEmail,
            @NonNull LinearLayout llProfPhone,
            @NonNull LinearLayout llProfReferral,
            @NonNull LinearLayout llProfSub,
            @NonNull TextView textViewNotlog,
            @NonNull TextView tvProfEmail,
            @NonNull TextView tvProfFname,
            @NonNull TextView tvProfMobile,
            @NonNull TextView tvProfReferral,
            @NonNull TextView tvProfSub,
            @NonNull TextView txtAppVersion,
            @NonNull TextView txtLogout,
            @NonNull View viewProfPhone) {
        this.rootView = rootView;
        this.cardHelp = cardHelp;
        this.cardInviteFriend = cardInviteFriend;
        this.cardNotice = cardNotice;
        this.cardPaymentLog = cardPaymentLog;
        this.cardSub = cardSub;
        this.cardSupport = cardSupport;
        this.imgInsta = imgInsta;
        this.ivProfile = ivProfile;
        this.llAdView = llAdView;
        this.llProfEmail = llProfEmail;
        this.llProfPhone = llProfPhone;
        this.llProfReferral = llProfReferral;
        this.llProfSub = llProfSub;
        this.textViewNotlog = textViewNotlog;
        this.tvProfEmail = tvProfEmail;
        this.tvProfFname = tvProfFname;
        this.tvProfMobile = tvProfMobile;
        this.tvProfReferral = tvProfReferral;
        this.tvProfSub = tvProfSub;
        this.txtAppVersion = txtAppVersion;
        this.txtLogout = txtLogout;
        this.viewProfPhone = viewProfPhone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false), which yields a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout's own LinearLayout root,
        // which bind needs; addView below handles attaching.
        View root = inflater.inflate(R.layout.activity_profile, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // With twenty-two lookups, only the first absent ID in this order is reported. A layout
        // missing several views reveals them one per run.
        missingId: {
            id = R.id.card_help;
            // The generic lookup casts to the declared type at assignment, so a view of the wrong
            // class at card_help throws ClassCastException instead of reaching the named-ID error.
            MaterialCardView cardHelp = ViewBindings.findChildViewById(rootView, id);
            if (cardHelp == null) {
                break missingId;
            }

            id = R.id.card_invite_friend;
            MaterialCardView cardInviteFriend = ViewBindings.findChildViewById(rootView, id);
            if (cardInviteFriend == null) {
                break missingId;
            }

            id = R.id.card_notice;
            MaterialCardView cardNotice = ViewBindings.findChildViewById(rootView, id);
            if (cardNotice == null) {
                break missingId;
            }

            id = R.id.card_payment_log;
            MaterialCardView cardPaymentLog = ViewBindings.findChildViewById(rootView, id);
            if (cardPaymentLog == null) {
                break missingId;
            }

            id = R.id.card_sub;
            MaterialCardView cardSub = ViewBindings.findChildViewById(rootView, id);
            if (cardSub == null) {
                break missingId;
            }

            id = R.id.card_support;
            MaterialCardView cardSupport = ViewBindings.findChildViewById(rootView, id);
            if (cardSupport == null) {
                break missingId;
            }

            id = R.id.img_insta;
            ImageView imgInsta = ViewBindings.findChildViewById(rootView, id);
            if (imgInsta == null) {
                break missingId;
            }

            id = R.id.iv_profile;
            RoundedImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
            if (ivProfile == null) {
                break missingId;
            }

            // ll_adView is mixed case, and the lookup matches that exact resource name.
            id = R.id.ll_adView;
            LinearLayout llAdView = ViewBindings.findChildViewById(rootView, id);
            if (llAdView == null) {
                break missingId;
            }

            id = R.id.ll_prof_email;
            LinearLayout llProfEmail = ViewBindings.findChildViewById(rootView, id);
            if (llProfEmail == null) {
                break missingId;
            }

            id = R.id.ll_prof_phone;
            LinearLayout llProfPhone = ViewBindings.findChildViewById(rootView, id);
            if (llProfPhone == null) {
                break missingId;
            }

            id = R.id.ll_prof_referral;
            LinearLayout llProfReferral = ViewBindings.findChildViewById(rootView, id);
            if (llProfReferral == null) {
                break missingId;
            }

            id = R.id.ll_prof_sub;
            LinearLayout llProfSub = ViewBindings.findChildViewById(rootView, id);
            if (llProfSub == null) {
                break missingId;
            }

            // textView_notlog is matched as written, including its mixed case.
            id = R.id.textView_notlog;
            TextView textViewNotlog = ViewBindings.findChildViewById(rootView, id);
            if (textViewNotlog == null) {
                break missingId;
            }

            id = R.id.tv_prof_email;
            TextView tvProfEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvProfEmail == null) {
                break missingId;
            }

            id = R.id.tv_prof_fname;
            TextView tvProfFname = ViewBindings.findChildViewById(rootView, id);
            if (tvProfFname == null) {
                break missingId;
            }

            id = R.id.tv_prof_mobile;
            TextView tvProfMobile = ViewBindings.findChildViewById(rootView, id);
            if (tvProfMobile == null) {
                break missingId;
            }

            id = R.id.tv_prof_referral;
            TextView tvProfReferral = ViewBindings.findChildViewById(rootView, id);
            if (tvProfReferral == null) {
                break missingId;
            }

            id = R.id.tv_prof_sub;
            TextView tvProfSub = ViewBindings.findChildViewById(rootView, id);
            if (tvProfSub == null) {
                break missingId;
            }

            id = R.id.txt_app_version;
            TextView txtAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (txtAppVersion == null) {
                break missingId;
            }

            id = R.id.txt_logout;
            TextView txtLogout = ViewBindings.findChildViewById(rootView, id);
            if (txtLogout == null) {
                break missingId;
            }

            id = R.id.view_prof_phone;
            // The type is inferred as View here, so this step can fail only when the ID is absent,
            // never on type.
            View viewProfPhone = ViewBindings.findChildViewById(rootView, id);
            if (viewProfPhone == null) {
                break missingId;
            }

            // The cast root and all twenty-two views are passed in the constructor's parameter
            // order. Transposing two same-typed views here would bind the wrong view to a field
            // without any error.
            return new ActivityProfileBinding((LinearLayout) rootView, cardHelp, cardInviteFriend,
                    cardNotice, cardPaymentLog, cardSub, cardSupport, imgInsta, ivProfile, llAdView,
                    llProfEmail, llProfPhone, llProfReferral, llProfSub, textViewNotlog, tvProfEmail,
                    tvProfFname, tvProfMobile, tvProfReferral, tvProfSub, txtAppVersion, txtLogout,
                    viewProfPhone);
        }
        // Builds the message from the ID name, so a missing card_help is reported by a name ending
        // in id/card_help.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers catching other exception types will not
        // intercept a layout mismatch.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
