/*
 * Wraps the views of the dialog_payment_success layout, a MaterialCardView holding a back button,
 * an image and two text views, so callers reach them through final fields instead of repeated
 * lookups. Callers either inflate the layout, which then binds it, or bind a root that is already
 * inflated. bind looks up each child by id and throws if any is absent, so a returned binding has
 * all four fields set.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.ixlador.emaonline.R;

public final class DialogPaymentSuccessBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView txtMessage;

  @NonNull
  public final MaterialTextView txtRef;

  private DialogPaymentSuccessBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnBack, @NonNull ImageView image,
      @NonNull MaterialTextView txtMessage, @NonNull MaterialTextView txtRef) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.image = image;
    this.txtMessage = txtMessage;
    this.txtRef = txtRef;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and without attaching the result to anything.
   */
  @NonNull
  public static DialogPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand when asked, so if
    // attachToParent is true, parent must not be null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_payment_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must itself be a MaterialCardView, as the final cast shows; otherwise a
   * ClassCastException follows after all four lookups succeed.
   */
  @NonNull
  public static DialogPaymentSuccessBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.txt_message;
      MaterialTextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txt_ref;
      MaterialTextView txtRef = ViewBindings.findChildViewById(rootView, id);
      if (txtRef == null) {
        break missingId;
      }

      return new DialogPaymentSuccessBinding((MaterialCardView) rootView, btnBack, image,
          txtMessage, txtRef);
    }
    // Turns the numeric id left in id into its resource name for the message, so a missing txt_ref
    // reports the full name of R.id.txt_ref.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
