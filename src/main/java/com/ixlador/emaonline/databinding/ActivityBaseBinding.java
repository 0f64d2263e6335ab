/*
 * Binds the activity_base layout, whose root is a DrawerLayout, to typed fields for its content
 * frame, navigation view, sliding panel and an embedded player layout. bind finds each child by
 * id, wraps the player view in its own binding, and throws an exception naming the first missing
 * id. drawerLayout and rootView refer to the same view.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.ixlador.emaonline.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A nested binding rather than a view, built in bind from the view found under
   * R.id.layouy_player.
   */
  @NonNull
  public final LayoutMusicPlayerBinding layouyPlayer;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  private ActivityBaseBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull LayoutMusicPlayerBinding layouyPlayer, @NonNull NavigationView navView,
      @NonNull SlidingUpPanelLayout slidingLayout) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.layouyPlayer = layouyPlayer;
    this.navView = navView;
    this.slidingLayout = slidingLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The root itself is the drawer; findChildViewById searches only below the root, so the root
      // is cast rather than looked up, and id is left unchanged.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.layouy_player;
      // Typed as a plain View because only this one view is needed here;
      // LayoutMusicPlayerBinding.bind then turns it into the nested binding stored in
      // layouyPlayer.
      View layouyPlayer = ViewBindings.findChildViewById(rootView, id);
      if (layouyPlayer == null) {
        break missingId;
      }
      // Runs before nav_view and sliding_layout are checked, so if this nested bind throws, those
      // later lookups never happen.
      LayoutMusicPlayerBinding binding_layouyPlayer = LayoutMusicPlayerBinding.bind(layouyPlayer);

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      SlidingUpPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as drawerLayout, so both fields hold the same
      // DrawerLayout.
      return new ActivityBaseBinding((DrawerLayout) rootView, contentFrame, drawerLayout,
          binding_layouyPlayer, navView, slidingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
