/*
 * Exposes a NestedScrollView field as the root that getRoot returns for this ViewBinding.
 */
package com.ixlador.emaonline.databinding;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivitySearchBinding implements ViewBinding {
  private NestedScrollView rootView;

  @Override
  public NestedScrollView getRoot() {
    return this.rootView;
  }
}
