/*
 * Exposes a Toolbar as a binding root, returned from the private rootView field.
 */
package com.ixlador.emaonline.databinding;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
  private Toolbar rootView;

  @Override
  public Toolbar getRoot() {
    return rootView;
  }
}
