/*
 * Minimal view binding whose getRoot returns the stored NestedScrollView root; it exposes no child
 * views or factory methods.
 */
package com.ixlador.emaonline.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class FragmentMyPlaylistBinding implements ViewBinding {
  @NonNull
  private NestedScrollView rootView;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
