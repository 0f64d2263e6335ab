/*
 * Binds the main content layout. inflate turns the layout resource into views and passes the root
 * to bind. bind requires one FrameLayout with id fragment beneath the RelativeLayout root.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlador.emaonline.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  private ContentMainBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout fragment) {
    this.rootView = rootView;
    this.fragment = fragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here. Inflation never attaches the root itself, so parent
   * must be non-null when attachToParent is true, because the root is then added by hand.
   */
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error thrown below.
    int id;
    missingId: {
      id = R.id.fragment;
      // Searched among the root's children only, so a FrameLayout that is the root itself would
      // not match.
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      return new ContentMainBinding((RelativeLayout) rootView, fragment);
    }
    // Reached only when the fragment lookup fails, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
