/*
 * Exposes a ConstraintLayout as a binding root; getRoot returns the private rootView field as it
 * stands.
 */
package com.ixlador.emaonline.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutOfflineSongsBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
