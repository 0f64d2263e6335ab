/*
 * Binds the activity_auth layout to typed fields: a ViewPager2, a TabLayout and the LinearLayout
 * root. bind looks up the two children by id, takes the root directly, and throws an exception
 * naming the first id it cannot find.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixlador.emaonline.R;

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 container;

  /**
   * Same object as rootView, exposed under its own name.
   */
  @NonNull
  public final LinearLayout wrapper;

  @NonNull
  public final TabLayout tabs;

  private ActivityAuthBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 container,
      @NonNull LinearLayout wrapper, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.container = container;
    this.wrapper = wrapper;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      ViewPager2 container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // wrapper is the root itself, and findChildViewById only searches below the root, so it is
      // taken by cast instead of a lookup; id is not updated here because this step cannot fail.
      LinearLayout wrapper = (LinearLayout) rootView;

      // If tabs is missing, id has already moved from R.id.container to R.id.tabs, so the message
      // names tabs.
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new ActivityAuthBinding((LinearLayout) rootView, container, wrapper, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
