/*
 * Binds the songs-by-category layout, rooted in a RelativeLayout, to an empty-state FrameLayout, a
 * nested progress bar binding and a RecyclerView. Unlike the other children, the progress bar view
 * is handed to ProgressbarBinding.bind and kept as that binding rather than as a view.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlador.emaonline.R;

public final class ActivitySongByCatBinding implements ViewBinding {
  public final FrameLayout emptyLayout;

  public final ProgressbarBinding progressbar;

  private final RelativeLayout rootView;

  public final RecyclerView rvSongByCat;

  private ActivitySongByCatBinding(RelativeLayout paramRelativeLayout, FrameLayout paramFrameLayout, ProgressbarBinding paramProgressbarBinding, RecyclerView paramRecyclerView) {
    this.rootView = paramRelativeLayout;
    this.emptyLayout = paramFrameLayout;
    this.progressbar = paramProgressbarBinding;
    this.rvSongByCat = paramRecyclerView;
  }

  public static ActivitySongByCatBinding bind(View paramView) {
    int i = R.id.fl_empty;
    FrameLayout frameLayout = (FrameLayout)ViewBindings.findChildViewById(paramView, i);
    if (frameLayout != null) {
      i = R.id.progressbar;
      // Fetched as a plain View with no cast, since it is passed on to ProgressbarBinding.bind
      // instead of being stored directly.
      View view = ViewBindings.findChildViewById(paramView, i);
      if (view != null) {
        // Called before the RecyclerView lookup, so whatever ProgressbarBinding.bind does with the
        // view happens even when rv_song_by_cat turns out to be missing.
        ProgressbarBinding progressbarBinding = ProgressbarBinding.bind(view);
        i = R.id.rv_song_by_cat;
        RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(paramView, i);
        if (recyclerView != null)
          return new ActivitySongByCatBinding((RelativeLayout)paramView, frameLayout, progressbarBinding, recyclerView); 
      } 
    } 
    String str = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  /**
   * Only this three-argument inflate exists, so callers must pass a parent, or null with false,
   * themselves.
   */
  public static ActivitySongByCatBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    View view = paramLayoutInflater.inflate(R.layout.activity_song_by_cat, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(view); 
    return bind(view);
  }

  @Override
  public RelativeLayout getRoot() {
    return this.rootView;
  }
}
