/*
 * Binds the splash layout. inflate turns the layout resource into views and passes the root to
 * bind. bind uses the root as both rootView and constraintLayout, and looks up an image view and
 * two material text views by id. Any missing view stops binding with a NullPointerException naming
 * its id.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.ixlador.emaonline.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind casts the root into both fields, because the child lookup
   * never matches the root itself.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView textDesc;

  @NonNull
  public final MaterialTextView textView;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView image,
      @NonNull MaterialTextView textDesc, @NonNull MaterialTextView textView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.image = image;
    this.textDesc = textDesc;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the root's own layout_ attributes get no
   * parent to turn them into layout parameters.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater whatever attachToParent says, then adds the root by hand; a null
   * parent with attachToParent true fails in addView.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error thrown below.
    int id;
    missingId: {
      // Taken by cast rather than by lookup, so this throws ClassCastException if the layout root
      // is not a ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text_desc;
      MaterialTextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.textView;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, constraintLayout, image,
          textDesc, textView);
    }
    // id still holds the failed lookup. For example, if only text_desc is absent, the message
    // names text_desc, and textView is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
