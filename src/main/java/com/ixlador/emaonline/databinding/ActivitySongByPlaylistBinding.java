/*
 * Binds the playlist-songs screen layout. inflate turns the layout resource into views and passes
 * the root to bind. bind looks up nine required descendants by id and hands them, with the root,
 * to the private constructor. The progress bar view is not kept directly: it is handed to
 * ProgressbarBinding.bind, and that result is stored as a nested binding. All fields are final, so
 * after inflate or bind returns, each field points to the same view for the life of the binding.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlador.emaonline.R;

public final class ActivitySongByPlaylistBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingPlay;

  @NonNull
  public final FrameLayout flEmpty;

  @NonNull
  public final ImageView ivCollapsePlaylist;

  @NonNull
  public final RoundedImageView ivCollapsePlaylist2;

  @NonNull
  public final AppBarLayout mainAppbar;

  /**
   * A nested binding built from the progressbar view, rather than the view itself.
   */
  @NonNull
  public final ProgressbarBinding progressbar;

  @NonNull
  public final RecyclerView rvSongByPlaylist;

  @NonNull
  public final Toolbar toolbarPlaylist;

  @NonNull
  public final TextView tvPlaylistNoSong;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view;
   * that is what backs the NonNull marks on the fields.
   */
  private ActivitySongByPlaylistBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingPlay, @NonNull FrameLayout flEmpty,
      @NonNull ImageView ivCollapsePlaylist, @NonNull RoundedImageView ivCollapsePlaylist2,
      @NonNull AppBarLayout mainAppbar, @NonNull ProgressbarBinding progressbar,
      @NonNull RecyclerView rvSongByPlaylist, @NonNull Toolbar toolbarPlaylist,
      @NonNull TextView tvPlaylistNoSong) {
    this.rootView = rootView;
    this.collapsingPlay = collapsingPlay;
    this.flEmpty = flEmpty;
    this.ivCollapsePlaylist = ivCollapsePlaylist;
    this.ivCollapsePlaylist2 = ivCollapsePlaylist2;
    this.mainAppbar = mainAppbar;
    this.progressbar = progressbar;
    this.rvSongByPlaylist = rvSongByPlaylist;
    this.toolbarPlaylist = toolbarPlaylist;
    this.tvPlaylistNoSong = tvPlaylistNoSong;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attachToRoot false, so parent only supplies layout parameters for the
   * root. The root is then added by hand when attachToParent is true, and in that case parent must
   * be non-null or addView throws. This class has no one-argument overload.
   */
  @NonNull
  public static ActivitySongByPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_song_by_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before it searches, so after a break id holds the first view found
   * missing. The lookup order therefore decides which view is reported when several are absent.
   */
  @NonNull
  public static ActivitySongByPlaylistBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error thrown below.
    int id;
    missingId: {
      id = R.id.collapsing_play;
      // findChildViewById searches the children of rootView and their subtrees, and returns null
      // if rootView is not a ViewGroup. A view of the wrong class fails with ClassCastException on
      // assignment.
      CollapsingToolbarLayout collapsingPlay = ViewBindings.findChildViewById(rootView, id);
      if (collapsingPlay == null) {
        break missingId;
      }

      id = R.id.fl_empty;
      FrameLayout flEmpty = ViewBindings.findChildViewById(rootView, id);
      if (flEmpty == null) {
        break missingId;
      }

      id = R.id.iv_collapse_playlist;
      ImageView ivCollapsePlaylist = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapsePlaylist == null) {
        break missingId;
      }

      id = R.id.iv_collapse_playlist2;
      RoundedImageView ivCollapsePlaylist2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapsePlaylist2 == null) {
        break missingId;
      }

      id = R.id.mainappbar;
      AppBarLayout mainappbar = ViewBindings.findChildViewById(rootView, id);
      if (mainappbar == null) {
        break missingId;
      }

      id = R.id.progressbar;
      View progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }
      // Reached only once the progressbar view is known to be non-null.
      ProgressbarBinding binding_progressbar = ProgressbarBinding.bind(progressbar);

      id = R.id.rv_song_by_playlist;
      RecyclerView rvSongByPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (rvSongByPlaylist == null) {
        break missingId;
      }

      id = R.id.toolbar_playlist;
      Toolbar toolbarPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPlaylist == null) {
        break missingId;
      }

      id = R.id.tv_playlist_no_song;
      TextView tvPlaylistNoSong = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaylistNoSong == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a CoordinatorLayout.
      return new ActivitySongByPlaylistBinding((CoordinatorLayout) rootView, collapsingPlay,
          flEmpty, ivCollapsePlaylist, ivCollapsePlaylist2, mainappbar, binding_progressbar,
          rvSongByPlaylist, toolbarPlaylist, tvPlaylistNoSong);
    }
    // getResourceName returns the full resource name. For example, when only fl_empty is absent,
    // the message ends in a package name followed by :id/fl_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
