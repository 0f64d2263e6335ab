/*
 * Binds the activity_add_2_off_playlist layout, a LinearLayout root with four required children,
 * to typed fields. inflate builds the tree and hands its root to bind, and bind returns a binding
 * only if every child is found; otherwise it throws an exception naming the first missing id.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlador.emaonline.R;

public final class ActivityAdd2OffPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flEmpty;

  @NonNull
  public final LinearLayout llLocal;

  @NonNull
  public final LinearLayout llRecent;

  @NonNull
  public final RecyclerView rvAdd2offplay;

  private ActivityAdd2OffPlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flEmpty, @NonNull LinearLayout llLocal, @NonNull LinearLayout llRecent,
      @NonNull RecyclerView rvAdd2offplay) {
    this.rootView = rootView;
    this.flEmpty = flEmpty;
    this.llLocal = llLocal;
    this.llRecent = llRecent;
    this.rvAdd2offplay = rvAdd2offplay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdd2OffPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdd2OffPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate(inflater) reaches here with parent null and attachToParent false; in every case bind
    // receives the layout root, never the parent.
    View root = inflater.inflate(R.layout.activity_add_2_off_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdd2OffPlaylistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return, leaving id set to the lookup that failed.
    missingId: {
      // Order decides the report: with fl_empty present but both ll_local and rv_add_2_offplay
      // absent, id is R.id.ll_local when the block breaks, so the message names ll_local only.
      id = R.id.fl_empty;
      FrameLayout flEmpty = ViewBindings.findChildViewById(rootView, id);
      if (flEmpty == null) {
        break missingId;
      }

      id = R.id.ll_local;
      LinearLayout llLocal = ViewBindings.findChildViewById(rootView, id);
      if (llLocal == null) {
        break missingId;
      }

      id = R.id.ll_recent;
      LinearLayout llRecent = ViewBindings.findChildViewById(rootView, id);
      if (llRecent == null) {
        break missingId;
      }

      id = R.id.rv_add_2_offplay;
      RecyclerView rvAdd2offplay = ViewBindings.findChildViewById(rootView, id);
      if (rvAdd2offplay == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException instead of the
      // missing-view exception.
      return new ActivityAdd2OffPlaylistBinding((LinearLayout) rootView, flEmpty, llLocal, llRecent,
          rvAdd2offplay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
