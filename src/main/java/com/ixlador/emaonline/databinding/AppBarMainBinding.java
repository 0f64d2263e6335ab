/*
 * Implements ViewBinding by returning a private CoordinatorLayout root field from getRoot; no
 * child views are exposed.
 */
package com.ixlador.emaonline.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
