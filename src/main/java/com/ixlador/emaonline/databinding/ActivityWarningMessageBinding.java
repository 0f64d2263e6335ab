/*
 * Binds the warning-message layout. inflate turns the layout resource into views and hands the
 * root to bind. bind finds a confirm button and a text view by id and wraps them with the
 * LinearLayout root. A missing view stops binding with a NullPointerException naming its id.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixlador.emaonline.R;

public final class ActivityWarningMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final TextView text;

  private ActivityWarningMessageBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull TextView text) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarningMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent form: nothing is attached, and the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, then adds the root by hand; a null parent with
   * attachToParent true fails in addView.
   */
  @NonNull
  public static ActivityWarningMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_warning_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWarningMessageBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error thrown below.
    int id;
    missingId: {
      // Looked up first, so if both views are absent the error names btnConfirm.
      id = R.id.btnConfirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ActivityWarningMessageBinding((LinearLayout) rootView, btnConfirm, text);
    }
    // id holds the lookup that failed; getResourceName gives its full name, ending in :id/ and the
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
