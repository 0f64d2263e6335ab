/*
 * Minimal view binding whose getRoot returns the stored RelativeLayout root, with no child views
 * or factory methods exposed.
 */
package com.ixlador.emaonline.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentAlbumsByArtBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
