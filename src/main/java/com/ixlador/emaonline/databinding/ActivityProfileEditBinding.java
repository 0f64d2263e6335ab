/*
 * Inflates activity_profile_edit and binds its LinearLayout root together with seven children into
 * final fields. Both inflate overloads end in bind, which either builds the whole set or throws
 * naming the first absent ID, so no half-filled binding escapes. The five text input fields share
 * one type, so their IDs and argument positions are what distinguish them.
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
import com.google.android.material.textfield.TextInputEditText;
import com.ixlador.emaonline.R;

@SuppressWarnings("all")
public final class ActivityProfileEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton buttonProfUpdate;

    /**
     * The TextInputEditText fields share a type, so swapping two IDs in the layout, or two
     * arguments in bind, would bind without error to the wrong field.
     */
    @NonNull
    public final TextInputEditText editTextProfeditCpassword;

    @NonNull
    public final TextInputEditText editTextProfeditEmail;

    @NonNull
    public final TextInputEditText editTextProfeditName;

    @NonNull
    public final TextInputEditText editTextProfeditPassword;

    @NonNull
    public final TextInputEditText editTextProfeditPhone;

    /**
     * ll_adView is also resolved by the profile binding, and each instance finds it in its own
     * inflated tree.
     */
    @NonNull
    public final LinearLayout llAdView;

    /**
     * Parameter order must match both the field assignments and the argument order in bind, since
     * five parameters have the same type.
     */
    private ActivityProfileEditBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton buttonProfUpdate,
            @NonNull TextInputEditText editTextProfeditCpassword,
            @NonNull TextInputEditText editTextProfeditEmail,
            @NonNull TextInputEditText editTextProfeditName,
            @NonNull TextInputEditText editTextProfeditPassword,
            @NonNull TextInputEditText editTextProfeditPhone,
            @NonNull LinearLayout llAdView) {
        this.rootView = rootView;
        this.buttonProfUpdate = buttonProfUpdate;
        this.editTextProfeditCpassword = editTextProfeditCpassword;
        this.editTextProfeditEmail = editTextProfeditEmail;
        this.editTextProfeditName = editTextProfeditName;
        this.editTextProfeditPassword = editTextProfeditPassword;
        this.editTextProfeditPhone = editTextProfeditPhone;
        this.llAdView = llAdView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies a null parent and false, so the result is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout's root even when
        // a parent is given. The parent then only contributes layout params.
        View root = inflater.inflate(R.layout.activity_profile_edit, parent, false);
        if (attachToParent) {
            // Attaching happens only here, and it needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileEditBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // IDs are checked from button_prof_update to ll_adView, and the first absent one ends the
        // block.
        missingId: {
            id = R.id.button_prof_update;
            MaterialButton buttonProfUpdate = ViewBindings.findChildViewById(rootView, id);
            if (buttonProfUpdate == null) {
                break missingId;
            }

            id = R.id.editText_profedit_cpassword;
            // A view of another type at editText_profedit_cpassword throws ClassCastException on
            // assignment rather than reaching the named-ID error.
            TextInputEditText editTextProfeditCpassword = ViewBindings.findChildViewById(rootView, id);
            if (editTextProfeditCpassword == null) {
                break missingId;
            }

            id = R.id.editText_profedit_email;
            TextInputEditText editTextProfeditEmail = ViewBindings.findChildViewById(rootView, id);
            if (editTextProfeditEmail == null) {
                break missingId;
            }

            id = R.id.editText_profedit_name;
            TextInputEditText editTextProfeditName = ViewBindings.findChildViewById(rootView, id);
            if (editTextProfeditName == null) {
                break missingId;
            }

            id = R.id.editText_profedit_password;
            TextInputEditText editTextProfeditPassword = ViewBindings.findChildViewById(rootView, id);
            if (editTextProfeditPassword == null) {
                break missingId;
            }

            id = R.id.editText_profedit_phone;
            TextInputEditText editTextProfeditPhone = ViewBindings.findChildViewById(rootView, id);
            if (editTextProfeditPhone == null) {
                break missingId;
            }

            // ll_adView is matched with its exact mixed-case resource name.
            id = R.id.ll_adView;
            LinearLayout llAdView = ViewBindings.findChildViewById(rootView, id);
            if (llAdView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException before any
            // binding is returned.
            return new ActivityProfileEditBinding((LinearLayout) rootView, buttonProfUpdate,
                    editTextProfeditCpassword, editTextProfeditEmail, editTextProfeditName,
                    editTextProfeditPassword, editTextProfeditPhone, llAdView);
        }
        // The resource name replaces the raw integer, so a missing editText_profedit_email is
        // reported with a name ending in id/editText_profedit_email.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown NullPointerException carries the missing view's resource name in its message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
