/*
 * Implements ViewBinding by returning its private LinearLayout root field from getRoot; it has no
 * child-view fields.
 */
package com.ixlador.emaonline.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CurvedRatingBarBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
