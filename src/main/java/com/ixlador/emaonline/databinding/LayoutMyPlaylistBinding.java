/*
 * Exposes a MaterialCardView as a binding root; getRoot returns the private rootView field as it
 * stands.
 */
package com.ixlador.emaonline.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class LayoutMyPlaylistBinding implements ViewBinding {
  private MaterialCardView rootView;

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }
}
