/*
 * Binds the suggestion form layout. inflate turns the layout resource into views and passes the
 * root to bind. bind looks up eight required descendants by id: a submit button, title and
 * description edit texts, a rounded and a plain image view, two linear layouts and a song-name
 * text view. It then passes them, with the LinearLayout root, to the private constructor. The
 * first view not found stops binding with a NullPointerException naming its id.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlador.emaonline.R;

public final class ActivitySuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonSuggSubmit;

  @NonNull
  public final EditText etSuggDesc;

  @NonNull
  public final EditText etSuggTitle;

  @NonNull
  public final RoundedImageView ivSuggSong;

  @NonNull
  public final ImageView ivSuggSongFile;

  /**
   * A LinearLayout below the root and never the root itself, since the lookup searches only the
   * root's children.
   */
  @NonNull
  public final LinearLayout llSugg;

  @NonNull
  public final LinearLayout llSuggFile;

  @NonNull
  public final TextView tvSongName;

  private ActivitySuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonSuggSubmit, @NonNull EditText etSuggDesc,
      @NonNull EditText etSuggTitle, @NonNull RoundedImageView ivSuggSong,
      @NonNull ImageView ivSuggSongFile, @NonNull LinearLayout llSugg,
      @NonNull LinearLayout llSuggFile, @NonNull TextView tvSongName) {
    this.rootView = rootView;
    this.buttonSuggSubmit = buttonSuggSubmit;
    this.etSuggDesc = etSuggDesc;
    this.etSuggTitle = etSuggTitle;
    this.ivSuggSong = ivSuggSong;
    this.ivSuggSongFile = ivSuggSongFile;
    this.llSugg = llSugg;
    this.llSuggFile = llSuggFile;
    this.tvSongName = tvSongName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No-parent form: nothing is attached, and the root's layout_ attributes get no parent to turn
   * them into layout parameters.
   */
  @NonNull
  public static ActivitySuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater, so parent only lends layout parameters. The root is added
   * by hand when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ActivitySuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id before searching. After a break, id therefore names the first missing view,
   * and later views are left unsearched.
   */
  @NonNull
  public static ActivitySuggestionBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error thrown below.
    int id;
    missingId: {
      id = R.id.button_sugg_submit;
      // findChildViewById returns null when rootView is not a ViewGroup or no descendant has this
      // id. A view of another class fails with ClassCastException on assignment.
      MaterialButton buttonSuggSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSuggSubmit == null) {
        break missingId;
      }

      id = R.id.et_sugg_desc;
      EditText etSuggDesc = ViewBindings.findChildViewById(rootView, id);
      if (etSuggDesc == null) {
        break missingId;
      }

      id = R.id.et_sugg_title;
      EditText etSuggTitle = ViewBindings.findChildViewById(rootView, id);
      if (etSuggTitle == null) {
        break missingId;
      }

      id = R.id.iv_sugg_song;
      RoundedImageView ivSuggSong = ViewBindings.findChildViewById(rootView, id);
      if (ivSuggSong == null) {
        break missingId;
      }

      id = R.id.iv_sugg_song_file;
      ImageView ivSuggSongFile = ViewBindings.findChildViewById(rootView, id);
      if (ivSuggSongFile == null) {
        break missingId;
      }

      id = R.id.ll_sugg;
      LinearLayout llSugg = ViewBindings.findChildViewById(rootView, id);
      if (llSugg == null) {
        break missingId;
      }

      id = R.id.ll_sugg_file;
      LinearLayout llSuggFile = ViewBindings.findChildViewById(rootView, id);
      if (llSuggFile == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a LinearLayout.
      return new ActivitySuggestionBinding((LinearLayout) rootView, buttonSuggSubmit, etSuggDesc,
          etSuggTitle, ivSuggSong, ivSuggSongFile, llSugg, llSuggFile, tvSongName);
    }
    // Example: if only iv_sugg_song_file is absent, id holds that constant here, and the message
    // ends with :id/iv_sugg_song_file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
