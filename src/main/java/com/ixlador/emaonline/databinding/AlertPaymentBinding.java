/*
 * Binds the payment alert layout. inflate turns the layout resource into views and hands the root
 * to bind. bind finds a material checkbox and a material text view by id and wraps them with the
 * ConstraintLayout root. A missing view ends binding with a NullPointerException naming its id.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import com.ixlador.emaonline.R;

public final class AlertPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox chConfirm;

  @NonNull
  public final MaterialTextView txtDesc;

  private AlertPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox chConfirm, @NonNull MaterialTextView txtDesc) {
    this.rootView = rootView;
    this.chConfirm = chConfirm;
    this.txtDesc = txtDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent form: nothing is attached, and the root's layout_ attributes get no parent to turn
    // them into layout parameters.
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater, then adds the root by hand when attachToParent is true,
   * which needs a non-null parent.
   */
  @NonNull
  public static AlertPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertPaymentBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error thrown below.
    int id;
    missingId: {
      id = R.id.ch_confirm;
      // Searched first, so when both views are absent the message names ch_confirm.
      MaterialCheckBox chConfirm = ViewBindings.findChildViewById(rootView, id);
      if (chConfirm == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      MaterialTextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new AlertPaymentBinding((ConstraintLayout) rootView, chConfirm, txtDesc);
    }
    // Example: with ch_confirm present and txt_desc absent, id holds R.id.txt_desc here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
