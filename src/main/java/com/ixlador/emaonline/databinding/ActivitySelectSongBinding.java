/*
 * Binds the select-song layout: a LinearLayout root holding an empty-state FrameLayout, a
 * RecyclerView and a TextView. inflate loads the layout and passes it to bind, which finds the
 * three children by id in a fixed order and fails on the first one missing.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlador.emaonline.R;

public final class ActivitySelectSongBinding implements ViewBinding {
  /**
   * Looked up by R.id.fl_empty, not by a name matching the field.
   */
  public final FrameLayout emptyLayout;

  private final LinearLayout rootView;

  public final RecyclerView rvSelect;

  public final TextView tvSelectAdd;

  private ActivitySelectSongBinding(LinearLayout paramLinearLayout, FrameLayout paramFrameLayout, RecyclerView paramRecyclerView, TextView paramTextView) {
    this.rootView = paramLinearLayout;
    this.emptyLayout = paramFrameLayout;
    this.rvSelect = paramRecyclerView;
    this.tvSelectAdd = paramTextView;
  }

  /**
   * The nested checks mean i always names the last id tried; for example, if rv_select is missing
   * the chain stops with i equal to R.id.rv_select and the exception names that resource.
   */
  public static ActivitySelectSongBinding bind(View paramView) {
    int i = R.id.fl_empty;
    FrameLayout frameLayout = (FrameLayout)ViewBindings.findChildViewById(paramView, i);
    if (frameLayout != null) {
      i = R.id.rv_select;
      RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(paramView, i);
      if (recyclerView != null) {
        i = R.id.tv_select_add;
        TextView textView = (TextView)ViewBindings.findChildViewById(paramView, i);
        if (textView != null)
          return new ActivitySelectSongBinding((LinearLayout)paramView, frameLayout, recyclerView, textView); 
      } 
    } 
    String str = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  public static ActivitySelectSongBinding inflate(LayoutInflater paramLayoutInflater) {
    return inflate(paramLayoutInflater, null, false);
  }

  public static ActivitySelectSongBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    // attachToRoot is false so the call returns the inflated root itself; the boolean then decides
    // whether it is added to the parent, which must then be non-null.
    View view = paramLayoutInflater.inflate(R.layout.activity_select_song, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(view); 
    return bind(view);
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }
}
