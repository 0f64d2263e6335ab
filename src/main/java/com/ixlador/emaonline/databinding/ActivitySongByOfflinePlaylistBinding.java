/*
 * Binds the offline playlist screen, rooted in a CoordinatorLayout, to its collapsing app bar
 * parts (AppBarLayout, CollapsingToolbarLayout, Toolbar and two header images), four LinearLayout
 * action rows, a RecyclerView, an empty-state FrameLayout and a no-song TextView. bind resolves
 * these twelve children by id in a fixed order and builds the binding only when all are present.
 * inflate loads R.layout.activity_song_by_offline_playlist and hands its root to bind, and getRoot
 * returns the CoordinatorLayout.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlador.emaonline.R;

public final class ActivitySongByOfflinePlaylistBinding implements ViewBinding {
  public final CollapsingToolbarLayout collapsingPlay;

  /**
   * The fl_empty view is stored here as flEmpty, where the other bindings in this package call it
   * emptyLayout.
   */
  public final FrameLayout flEmpty;

  /**
   * A plain ImageView, while ivCollapsePlaylist2 is a RoundedImageView; bind casts each to its own
   * class, so changing either view's type in the layout makes bind throw ClassCastException.
   */
  public final ImageView ivCollapsePlaylist;

  public final RoundedImageView ivCollapsePlaylist2;

  public final LinearLayout llAdd2OffPlay;

  public final LinearLayout llAddQueue;

  public final LinearLayout llDelete;

  public final LinearLayout llEdit;

  /**
   * Looked up by R.id.mainappbar.
   */
  public final AppBarLayout mainAppBar;

  private final CoordinatorLayout rootView;

  public final RecyclerView rvSongByPlaylist;

  /**
   * The androidx.appcompat Toolbar, not the platform android.widget.Toolbar; the layout must use
   * the matching class or the cast in bind fails.
   */
  public final Toolbar toolbarPlaylist;

  public final TextView tvPlaylistNoSong;

  /**
   * The four LinearLayout parameters go, in order, to llAdd2OffPlay, llAddQueue, llDelete and
   * llEdit, matching the lookup order in bind.
   */
  private ActivitySongByOfflinePlaylistBinding(CoordinatorLayout paramCoordinatorLayout, CollapsingToolbarLayout paramCollapsingToolbarLayout, FrameLayout paramFrameLayout, ImageView paramImageView, RoundedImageView paramRoundedImageView, LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2, LinearLayout paramLinearLayout3, LinearLayout paramLinearLayout4, AppBarLayout paramAppBarLayout, RecyclerView paramRecyclerView, Toolbar paramToolbar, TextView paramTextView) {
    this.rootView = paramCoordinatorLayout;
    this.collapsingPlay = paramCollapsingToolbarLayout;
    this.flEmpty = paramFrameLayout;
    this.ivCollapsePlaylist = paramImageView;
    this.ivCollapsePlaylist2 = paramRoundedImageView;
    this.llAdd2OffPlay = paramLinearLayout1;
    this.llAddQueue = paramLinearLayout2;
    this.llDelete = paramLinearLayout3;
    this.llEdit = paramLinearLayout4;
    this.mainAppBar = paramAppBarLayout;
    this.rvSongByPlaylist = paramRecyclerView;
    this.toolbarPlaylist = paramToolbar;
    this.tvPlaylistNoSong = paramTextView;
  }

  /**
   * Each lookup runs only after the one before it succeeded, so a missing ll_delete, for example,
   * ends the chain after seven lookups with i equal to R.id.ll_delete.
   */
  public static ActivitySongByOfflinePlaylistBinding bind(View paramView) {
    int i = R.id.collapsing_play;
    CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)ViewBindings.findChildViewById(paramView, i);
    if (collapsingToolbarLayout != null) {
      i = R.id.fl_empty;
      FrameLayout frameLayout = (FrameLayout)ViewBindings.findChildViewById(paramView, i);
      if (frameLayout != null) {
        i = R.id.iv_collapse_playlist;
        ImageView imageView = (ImageView)ViewBindings.findChildViewById(paramView, i);
        if (imageView != null) {
          i = R.id.iv_collapse_playlist2;
          RoundedImageView roundedImageView = (RoundedImageView)ViewBindings.findChildViewById(paramView, i);
          if (roundedImageView != null) {
            i = R.id.ll_add_2_offplay;
            LinearLayout linearLayout1 = (LinearLayout)ViewBindings.findChildViewById(paramView, i);
            if (linearLayout1 != null) {
              i = R.id.ll_addQueue;
              LinearLayout linearLayout2 = (LinearLayout)ViewBindings.findChildViewById(paramView, i);
              if (linearLayout2 != null) {
                i = R.id.ll_delete;
                LinearLayout linearLayout3 = (LinearLayout)ViewBindings.findChildViewById(paramView, i);
                if (linearLayout3 != null) {
                  i = R.id.ll_edit;
                  LinearLayout linearLayout4 = (LinearLayout)ViewBindings.findChildViewById(paramView, i);
                  if (linearLayout4 != null) {
                    i = R.id.mainappbar;
                    AppBarLayout appBarLayout = (AppBarLayout)ViewBindings.findChildViewById(paramView, i);
                    if (appBarLayout != null) {
                      i = R.id.rv_song_by_playlist;
                      RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(paramView, i);
                      if (recyclerView != null) {
                        i = R.id.toolbar_playlist;
                        Toolbar toolbar = (Toolbar)ViewBindings.findChildViewById(paramView, i);
                        if (toolbar != null) {
                          i = R.id.tv_playlist_no_song;
                          TextView textView = (TextView)ViewBindings.findChildViewById(paramView, i);
                          if (textView != null)
                            return new ActivitySongByOfflinePlaylistBinding((CoordinatorLayout)paramView, collapsingToolbarLayout, frameLayout, imageView, roundedImageView, linearLayout1, linearLayout2, linearLayout3, linearLayout4, appBarLayout, recyclerView, toolbar, textView); 
                        } 
                      } 
                    } 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // The root is cast to CoordinatorLayout only on success; this path instead reports the first
    // missing child by its resource name.
    String str = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  public static ActivitySongByOfflinePlaylistBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    // attachToRoot is false so the CoordinatorLayout itself is returned and bound. It is then
    // added to the parent only when the flag is true, which needs a non-null parent.
    View view = paramLayoutInflater.inflate(R.layout.activity_song_by_offline_playlist, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(view); 
    return bind(view);
  }

  @Override
  public CoordinatorLayout getRoot() {
    return this.rootView;
  }
}
