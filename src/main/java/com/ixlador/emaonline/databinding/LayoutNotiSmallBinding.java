/*
 * Exposes a LinearLayout as a binding root, returned from the private rootView field.
 */
package com.ixlador.emaonline.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutNotiSmallBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
