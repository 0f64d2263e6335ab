/*
 * Binds the activity_forgotpass layout, whose root is a RelativeLayout, to typed fields for seven
 * required children, including a send button and an email input. inflate builds the tree and hands
 * its root to bind. bind searches the children by id in a fixed order and either returns a
 * complete binding or throws naming the first id it could not find. Fields are final and set once
 * by the private constructor.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlador.emaonline.R;

public final class ActivityForgotpassBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonForgotSend;

  /**
   * Typed as AppCompatEditText, so a plain EditText under et_forgot_email would fail the cast in
   * bind with ClassCastException.
   */
  @NonNull
  public final AppCompatEditText etForgotEmail;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tv1;

  private ActivityForgotpassBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonForgotSend, @NonNull AppCompatEditText etForgotEmail,
      @NonNull ImageView iv, @NonNull LinearLayout ll1, @NonNull RelativeLayout rl,
      @NonNull TextView tv, @NonNull TextView tv1) {
    this.rootView = rootView;
    this.buttonForgotSend = buttonForgotSend;
    this.etForgotEmail = etForgotEmail;
    this.iv = iv;
    this.ll1 = ll1;
    this.rl = rl;
    this.tv = tv;
    this.tv1 = tv1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotpassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotpassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off keeps the layout root as the value handed to bind; addView
    // below attaches it only when asked.
    View root = inflater.inflate(R.layout.activity_forgotpass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotpassBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break leaves this block with id set to the lookup that failed, skipping the return.
    missingId: {
      // With the button present but et_forgot_email missing, id is R.id.et_forgot_email when the
      // block breaks, and the message names it.
      id = R.id.button_forgot_send;
      Button buttonForgotSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonForgotSend == null) {
        break missingId;
      }

      id = R.id.et_forgot_email;
      AppCompatEditText etForgotEmail = ViewBindings.findChildViewById(rootView, id);
      if (etForgotEmail == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast needs the root to be a
      // RelativeLayout.
      return new ActivityForgotpassBinding((RelativeLayout) rootView, buttonForgotSend, etForgotEmail,
          iv, ll1, rl, tv, tv1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The throw replaces a null field, so no binding is ever returned with a required view
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
