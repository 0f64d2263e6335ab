/*
 * Minimal view binding whose getRoot returns the stored CoordinatorLayout root; it exposes no
 * child views, inflate or bind methods.
 */
package com.ixlador.emaonline.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
