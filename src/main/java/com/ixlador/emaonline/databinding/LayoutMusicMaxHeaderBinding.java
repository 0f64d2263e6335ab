/*
 * Binds the music max header layout: a LinearLayout root containing favourite and option icons, a
 * rounded song image, a top player row, and artist and title text. Only bind is offered, so the
 * layout must be inflated elsewhere and its root passed in. Each child is found by id, and a
 * missing one aborts with an exception that names it.
 */
package com.ixlador.emaonline.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlador.emaonline.R;

public final class LayoutMusicMaxHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as the root, because bind fills it by casting rootView rather than
   * by looking up a child.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivMaxFav;

  @NonNull
  public final ImageView ivMaxOption;

  @NonNull
  public final RoundedImageView ivMaxSong;

  @NonNull
  public final LinearLayout llTopPlayer;

  @NonNull
  public final TextView tvMaxArtist;

  @NonNull
  public final TextView tvMaxTitle;

  /**
   * The parameters come in a different order from the fields, with container after ivMaxSong, so a
   * call must follow this signature rather than the field list.
   */
  private LayoutMusicMaxHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMaxFav, @NonNull ImageView ivMaxOption,
      @NonNull RoundedImageView ivMaxSong, @NonNull LinearLayout container,
      @NonNull LinearLayout llTopPlayer,
      @NonNull TextView tvMaxArtist, @NonNull TextView tvMaxTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivMaxFav = ivMaxFav;
    this.ivMaxOption = ivMaxOption;
    this.ivMaxSong = ivMaxSong;
    this.llTopPlayer = llTopPlayer;
    this.tvMaxArtist = tvMaxArtist;
    this.tvMaxTitle = tvMaxTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMusicMaxHeaderBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_max_fav;
      ImageView ivMaxFav = ViewBindings.findChildViewById(rootView, id);
      if (ivMaxFav == null) {
        break missingId;
      }

      id = R.id.iv_max_option;
      ImageView ivMaxOption = ViewBindings.findChildViewById(rootView, id);
      if (ivMaxOption == null) {
        break missingId;
      }

      id = R.id.iv_max_song;
      RoundedImageView ivMaxSong = ViewBindings.findChildViewById(rootView, id);
      if (ivMaxSong == null) {
        break missingId;
      }

      // No lookup happens here and id is left unchanged, so this step can never be the cause of a
      // failure report; the cast needs the root to be a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.ll_topplayer;
      LinearLayout llTopPlayer = ViewBindings.findChildViewById(rootView, id);
      if (llTopPlayer == null) {
        break missingId;
      }

      id = R.id.tv_max_artist;
      TextView tvMaxArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxArtist == null) {
        break missingId;
      }

      id = R.id.tv_max_title;
      TextView tvMaxTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxTitle == null) {
        break missingId;
      }

      return new LayoutMusicMaxHeaderBinding((LinearLayout) rootView, ivMaxFav,
          ivMaxOption, ivMaxSong, container, llTopPlayer, tvMaxArtist, tvMaxTitle);
    }
    // For example, if ll_topplayer is absent, id still holds R.id.ll_topplayer, the two text views
    // are never searched, and the message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
