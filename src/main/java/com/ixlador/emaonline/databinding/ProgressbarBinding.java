/*
 * Wraps a layout whose root view is itself the CircularProgressBar, so bind needs no child lookups
 * and both fields hold that one view.
 */
package com.ixlador.emaonline.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class ProgressbarBinding implements ViewBinding {
  @NonNull
  private final CircularProgressBar rootView;

  /**
   * Same object as rootView, not a separate child.
   */
  @NonNull
  public final CircularProgressBar progressBar;

  private ProgressbarBinding(@NonNull CircularProgressBar rootView,
      @NonNull CircularProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public CircularProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressbarBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView; a root of another type fails at the cast
    // below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CircularProgressBar progressBar = (CircularProgressBar) rootView;

    return new ProgressbarBinding((CircularProgressBar) rootView, progressBar);
  }
}
