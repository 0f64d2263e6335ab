/*
 * Implements ViewBinding with getRoot returning a private LinearLayout root field, and declares no
 * child-view fields.
 */
package com.ixlador.emaonline.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogForgetPasswordBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
