/*
 * Minimal view binding whose getRoot returns the stored LinearLayout root, with no child views or
 * factory methods exposed.
 */
package com.ixlador.emaonline.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutHomeArtistBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
