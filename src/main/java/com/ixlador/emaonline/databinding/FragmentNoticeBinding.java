/*
 * Minimal view binding whose getRoot returns the stored ConstraintLayout root, with no child views
 * or factory methods exposed.
 */
package com.ixlador.emaonline.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentNoticeBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
