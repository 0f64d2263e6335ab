/*
 * Binds the music options row: a LinearLayout root with five action icons for playlist, download,
 * rate, share and volume, plus three plain views tied to download, playlist and rate. bind takes
 * an already inflated root and finds the eight children by id in a fixed order. It either returns
 * a binding with every field set or throws, naming the first child it could not find.
 */
package com.ixlador.emaonline.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlador.emaonline.R;

public final class LayoutMusicOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMusicAddToPlaylist;

  @NonNull
  public final ImageView ivMusicDownload;

  @NonNull
  public final ImageView ivMusicRate;

  @NonNull
  public final ImageView ivMusicShare;

  @NonNull
  public final ImageView ivMusicVolume;

  /**
   * The three view fields are typed only as View, so callers get no widget-specific methods on
   * them.
   */
  @NonNull
  public final View viewMusicDownload;

  @NonNull
  public final View viewMusicPlaylist;

  @NonNull
  public final View viewMusicRate;

  private LayoutMusicOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMusicAddToPlaylist, @NonNull ImageView ivMusicDownload,
      @NonNull ImageView ivMusicRate, @NonNull ImageView ivMusicShare,
      @NonNull ImageView ivMusicVolume, @NonNull View viewMusicDownload,
      @NonNull View viewMusicPlaylist, @NonNull View viewMusicRate) {
    this.rootView = rootView;
    this.ivMusicAddToPlaylist = ivMusicAddToPlaylist;
    this.ivMusicDownload = ivMusicDownload;
    this.ivMusicRate = ivMusicRate;
    this.ivMusicShare = ivMusicShare;
    this.ivMusicVolume = ivMusicVolume;
    this.viewMusicDownload = viewMusicDownload;
    this.viewMusicPlaylist = viewMusicPlaylist;
    this.viewMusicRate = viewMusicRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The lookup order sets which id is reported: the icons first, then the three plain views, each
   * in the same order as the field list.
   */
  @NonNull
  public static LayoutMusicOptionsBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_music_add2playlist;
      ImageView ivMusicAddToPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicAddToPlaylist == null) {
        break missingId;
      }

      id = R.id.iv_music_download;
      ImageView ivMusicDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicDownload == null) {
        break missingId;
      }

      id = R.id.iv_music_rate;
      ImageView ivMusicRate = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicRate == null) {
        break missingId;
      }

      id = R.id.iv_music_share;
      ImageView ivMusicShare = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicShare == null) {
        break missingId;
      }

      id = R.id.iv_music_volume;
      ImageView ivMusicVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicVolume == null) {
        break missingId;
      }

      id = R.id.view_music_download;
      View viewMusicDownload = ViewBindings.findChildViewById(rootView, id);
      if (viewMusicDownload == null) {
        break missingId;
      }

      id = R.id.view_music_playlist;
      View viewMusicPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (viewMusicPlaylist == null) {
        break missingId;
      }

      // This is the last check. Passing it means all eight children exist, and the root is then
      // cast to LinearLayout, which throws ClassCastException if the root is another type.
      id = R.id.view_music_rate;
      View viewMusicRate = ViewBindings.findChildViewById(rootView, id);
      if (viewMusicRate == null) {
        break missingId;
      }

      return new LayoutMusicOptionsBinding((LinearLayout) rootView, ivMusicAddToPlaylist,
          ivMusicDownload, ivMusicRate, ivMusicShare, ivMusicVolume, viewMusicDownload,
          viewMusicPlaylist, viewMusicRate);
    }
    // Example: with iv_music_rate missing, the break leaves id at R.id.iv_music_rate, so share,
    // volume and the three views go unsearched and the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
