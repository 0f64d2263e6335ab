/*
 * Binds the offline songs layout, a RelativeLayout root with an empty-state FrameLayout and a
 * RecyclerView. inflate loads it, and bind looks up both children by id and builds the binding
 * only when both are found.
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

public final class ActivitySongByOfflineBinding implements ViewBinding {
  public final FrameLayout emptyLayout;

  private final RelativeLayout rootView;

  public final RecyclerView rvSongByOffline;

  private ActivitySongByOfflineBinding(RelativeLayout paramRelativeLayout, FrameLayout paramFrameLayout, RecyclerView paramRecyclerView) {
    this.rootView = paramRelativeLayout;
    this.emptyLayout = paramFrameLayout;
    this.rvSongByOffline = paramRecyclerView;
  }

  public static ActivitySongByOfflineBinding bind(View paramView) {
    // Uses the same fl_empty id as other layouts; here it is stored as emptyLayout.
    int i = R.id.fl_empty;
    FrameLayout frameLayout = (FrameLayout)ViewBindings.findChildViewById(paramView, i);
    if (frameLayout != null) {
      i = R.id.rv_song_by_offline;
      RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(paramView, i);
      // If either lookup fails, i holds that id and the exception below names it, for example
      // R.id.rv_song_by_offline when the list is missing.
      if (recyclerView != null)
        return new ActivitySongByOfflineBinding((RelativeLayout)paramView, frameLayout, recyclerView); 
    } 
    String str = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  public static ActivitySongByOfflineBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    // Inflates unattached and adds the view to the parent only when the flag is true, which then
    // requires a non-null parent.
    View view = paramLayoutInflater.inflate(R.layout.activity_song_by_offline, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(view); 
    return bind(view);
  }

  @Override
  public RelativeLayout getRoot() {
    return this.rootView;
  }
}
