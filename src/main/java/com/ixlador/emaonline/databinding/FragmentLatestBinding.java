/*
 * Minimal view binding whose getRoot returns the stored SwipeRefreshLayout root, with no child
 * views, inflate or bind methods exposed.
 */
package com.ixlador.emaonline.databinding;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentLatestBinding implements ViewBinding {
  @NonNull
  private SwipeRefreshLayout rootView;

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }
}
