/*
 * Implements ViewBinding by returning its private LinearLayout root field from getRoot; no child
 * views are exposed.
 */
package com.ixlador.emaonline.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
