/*
 * Binds the verification-code layout, whose root is a ScrollView. inflate turns the layout
 * resource into views and passes the root to bind. bind looks up two buttons, a code input field,
 * a linear layout and two text views by id, and passes them to the private constructor. A missing
 * view stops binding with a NullPointerException that names the first id not found, in lookup
 * order.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.ixlador.emaonline.R;

public final class ActivityVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonLogin;

  @NonNull
  public final MaterialButton buttonSendCode;

  /**
   * In bind, a view of another class with this id fails with ClassCastException rather than being
   * stored.
   */
  @NonNull
  public final TextInputEditText etLoginCode;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvTip;

  private ActivityVerificationCodeBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonLogin, @NonNull MaterialButton buttonSendCode,
      @NonNull TextInputEditText etLoginCode, @NonNull LinearLayout ll1, @NonNull TextView tv,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.buttonSendCode = buttonSendCode;
    this.etLoginCode = etLoginCode;
    this.ll1 = ll1;
    this.tv = tv;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No-parent form: nothing is attached, and the root gets no layout parameters from a parent.
   */
  @NonNull
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, then adds the root by hand if asked. parent must be non-null
   * in that case, or addView throws.
   */
  @NonNull
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationCodeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error thrown below.
    int id;
    missingId: {
      id = R.id.button_login;
      // findChildViewById searches only the children of rootView and their subtrees, and returns
      // null if rootView is not a ViewGroup.
      MaterialButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.button_send_code;
      MaterialButton buttonSendCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendCode == null) {
        break missingId;
      }

      id = R.id.et_login_code;
      TextInputEditText etLoginCode = ViewBindings.findChildViewById(rootView, id);
      if (etLoginCode == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ScrollView.
      return new ActivityVerificationCodeBinding((ScrollView) rootView, buttonLogin, buttonSendCode,
          etLoginCode, ll1, tv, tvTip);
    }
    // Example: with both buttons present but et_login_code absent, id holds R.id.et_login_code,
    // and ll1, tv and tv_tip are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
