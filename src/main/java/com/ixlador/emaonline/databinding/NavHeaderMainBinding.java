/*
 * Holds typed references to the views of a layout whose root is a ConstraintLayout, filled in only
 * by the static bind method. bind looks up each required child under the root in a fixed order and
 * casts the root itself into rootContainer. It then either builds the instance through the private
 * constructor or throws a NullPointerException naming the first view it could not find. The fields
 * are final, so a binding never changes after bind returns.
 */
package com.ixlador.emaonline.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlador.emaonline.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final LinearLayout llHeader;

  /**
   * Same object as rootView, taken by casting the root rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView tvAvailableAt;

  @NonNull
  public final TextView tvName;

  /**
   * Private; only bind calls it, after every view has been found non-null.
   */
  private NavHeaderMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constLayout, @NonNull ImageView imageView,
      @NonNull ImageView ivHeader, @NonNull LinearLayout llHeader,
      @NonNull ConstraintLayout rootContainer, @NonNull TextView tvAvailableAt,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.constLayout = constLayout;
    this.imageView = imageView;
    this.ivHeader = ivHeader;
    this.llHeader = llHeader;
    this.rootContainer = rootContainer;
    this.tvAvailableAt = tvAvailableAt;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup overwrites id first, so the exception names the earliest missing view. For
   * example, if constLayout, imageView and ivHeader are found but llHeader is not, the message
   * names llHeader's resource, and tvAvailableAt and tvName are never checked.
   */
  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.constLayout;
      ConstraintLayout constLayout = ViewBindings.findChildViewById(rootView, id);
      if (constLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivHeader;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so a root of another type throws ClassCastException
      // here, after the first four lookups have passed.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.tvAvailableAt;
      TextView tvAvailableAt = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableAt == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and rootContainer hold
      // one object.
      return new NavHeaderMainBinding((ConstraintLayout) rootView, constLayout, imageView, ivHeader,
          llHeader, rootContainer, tvAvailableAt, tvName);
    }
    // Reached only through break; getResourceName turns id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
