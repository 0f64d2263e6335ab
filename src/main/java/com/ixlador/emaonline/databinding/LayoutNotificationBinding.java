/*
 * Exposes a RelativeLayout as a binding root; getRoot returns the private rootView field.
 */
package com.ixlador.emaonline.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutNotificationBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
