/*
 * Minimal view binding whose getRoot returns the stored ScrollView root; it exposes no child views
 * or factory methods.
 */
package com.ixlador.emaonline.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
