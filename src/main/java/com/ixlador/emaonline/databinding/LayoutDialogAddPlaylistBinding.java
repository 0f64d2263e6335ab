/*
 * Minimal view binding for a dialog layout whose getRoot returns the stored MaterialCardView root;
 * it exposes no child views or factory methods.
 */
package com.ixlador.emaonline.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class LayoutDialogAddPlaylistBinding implements ViewBinding {
  @NonNull
  private MaterialCardView rootView;

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }
}
