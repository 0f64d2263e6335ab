/*
 * Holds typed references to the views of a layout whose root is a RelativeLayout, so callers read
 * fields instead of looking views up by ID. Instances come only from the static bind method. It
 * finds each required child under the given root, binds two included sub-layouts through their own
 * binding classes, and hands everything to the private constructor. If any lookup yields null,
 * bind stops at that view and throws a NullPointerException naming its resource. Once built, every
 * field is final and non-null.
 */
package com.ixlador.emaonline.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerControlView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.ixlador.emaonline.R;

import ir.garvitix.curvedratingbar.RatingBar;

public final class LayoutMusicPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the binding object for the included sub-layout found under its own ID, built by
   * LayoutMusicOptionsBinding.bind rather than kept as a raw view.
   */
  @NonNull
  public final LayoutMusicOptionsBinding bottomPlayLayout;

  @NonNull
  public final ConstraintLayout constCover;

  /**
   * Same object as rootView: bind casts the root itself into this field instead of looking it up.
   */
  @NonNull
  public final RelativeLayout crlRoot;

  @NonNull
  public final ImageView ivElement;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivMusicBg;

  @NonNull
  public final ImageView ivVolumeDown;

  @NonNull
  public final ImageView ivVolumeUp;

  @NonNull
  public final LinearLayout llAdView;

  /**
   * Like bottomPlayLayout, a nested binding built from the view found under its ID, not the view
   * itself.
   */
  @NonNull
  public final LayoutMusicMaxHeaderBinding llMaxHeader;

  /**
   * Typed as a plain View, so callers must cast it for anything beyond View methods.
   */
  @NonNull
  public final View pagerWrapper;

  @NonNull
  public final PlayerControlView playerView;

  @NonNull
  public final RatingBar rbMusic;

  @NonNull
  public final RelativeLayout rl;

  /**
   * Has the same type as playerView, but the two come from separate lookups under different IDs.
   */
  @NonNull
  public final PlayerControlView rlMinHeader;

  @NonNull
  public final RelativeLayout rlSmall;

  @NonNull
  public final ArcSeekBar seekbarVolume;

  @NonNull
  public final View vBgLike;

  @NonNull
  public final ViewPager2 viewPagerSong;

  /**
   * Private, so bind is the only way to build an instance; it stores the arguments unchanged and
   * checks nothing, relying on bind having rejected nulls.
   */
  private LayoutMusicPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutMusicOptionsBinding bottomPlayLayout,
      @NonNull ConstraintLayout constCover, @NonNull RelativeLayout crlRoot,
      @NonNull ImageView ivElement, @NonNull ImageView ivLike, @NonNull ImageView ivMusicBg,
      @NonNull ImageView ivVolumeDown, @NonNull ImageView ivVolumeUp,
      @NonNull LinearLayout llAdView, @NonNull LayoutMusicMaxHeaderBinding llMaxHeader,
      @NonNull View pagerWrapper, @NonNull PlayerControlView playerView, @NonNull RatingBar rbMusic,
      @NonNull RelativeLayout rl, @NonNull PlayerControlView rlMinHeader,
      @NonNull RelativeLayout rlSmall, @NonNull ArcSeekBar seekbarVolume, @NonNull View vBgLike,
      @NonNull ViewPager2 viewPagerSong) {
    this.rootView = rootView;
    this.bottomPlayLayout = bottomPlayLayout;
    this.constCover = constCover;
    this.crlRoot = crlRoot;
    this.ivElement = ivElement;
    this.ivLike = ivLike;
    this.ivMusicBg = ivMusicBg;
    this.ivVolumeDown = ivVolumeDown;
    this.ivVolumeUp = ivVolumeUp;
    this.llAdView = llAdView;
    this.llMaxHeader = llMaxHeader;
    this.pagerWrapper = pagerWrapper;
    this.playerView = playerView;
    this.rbMusic = rbMusic;
    this.rl = rl;
    this.rlMinHeader = rlMinHeader;
    this.rlSmall = rlSmall;
    this.seekbarVolume = seekbarVolume;
    this.vBgLike = vBgLike;
    this.viewPagerSong = viewPagerSong;
  }

  /**
   * Returns the view given to bind, the same object held in crlRoot.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Expects rootView to be the inflated root of this layout. ViewBindings.findChildViewById
   * searches the views beneath rootView, and the first null ends the labeled block. The lookups
   * run in a fixed order and id is overwritten before each one, so the message names the earliest
   * missing view. For example, if bottom_palyLayout2 and const_cover are found but iv_element is
   * not, id still holds iv_element when the block is left, and later views are never checked.
   */
  @NonNull
  public static LayoutMusicPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_palyLayout2;
      View bottomPlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlayLayout == null) {
        break missingId;
      }
      // The nested binding is built right after its lookup and before later views are checked, so
      // its bind runs even when a later view is missing and this method throws.
      LayoutMusicOptionsBinding binding_bottomPlayLayout = LayoutMusicOptionsBinding.bind(bottomPlayLayout);

      id = R.id.const_cover;
      ConstraintLayout constCover = ViewBindings.findChildViewById(rootView, id);
      if (constCover == null) {
        break missingId;
      }

      // The root is cast directly rather than looked up, so a root that is not a RelativeLayout
      // fails here with ClassCastException instead of the missing-view exception.
      RelativeLayout crlRoot = (RelativeLayout) rootView;

      id = R.id.iv_element;
      ImageView ivElement = ViewBindings.findChildViewById(rootView, id);
      if (ivElement == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_music_bg;
      ImageView ivMusicBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicBg == null) {
        break missingId;
      }

      id = R.id.iv_volume_down;
      ImageView ivVolumeDown = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeDown == null) {
        break missingId;
      }

      id = R.id.iv_volume_up;
      ImageView ivVolumeUp = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeUp == null) {
        break missingId;
      }

      id = R.id.ll_adView;
      LinearLayout llAdView = ViewBindings.findChildViewById(rootView, id);
      if (llAdView == null) {
        break missingId;
      }

      id = R.id.ll_max_header;
      View llMaxHeader = ViewBindings.findChildViewById(rootView, id);
      if (llMaxHeader == null) {
        break missingId;
      }
      // Binds the second included sub-layout the same way, again before the remaining lookups.
      LayoutMusicMaxHeaderBinding binding_llMaxHeader = LayoutMusicMaxHeaderBinding.bind(llMaxHeader);

      id = R.id.pager_wrapper;
      View pagerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (pagerWrapper == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerControlView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rb_music;
      RatingBar rbMusic = ViewBindings.findChildViewById(rootView, id);
      if (rbMusic == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.rl_min_header;
      PlayerControlView rlMinHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlMinHeader == null) {
        break missingId;
      }

      id = R.id.rl_small;
      RelativeLayout rlSmall = ViewBindings.findChildViewById(rootView, id);
      if (rlSmall == null) {
        break missingId;
      }

      id = R.id.seekbar_volume;
      ArcSeekBar seekbarVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekbarVolume == null) {
        break missingId;
      }

      id = R.id.vBgLike;
      View vBgLike = ViewBindings.findChildViewById(rootView, id);
      if (vBgLike == null) {
        break missingId;
      }

      id = R.id.viewPager_song;
      ViewPager2 viewPagerSong = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerSong == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView field,
      // so rootView and crlRoot hold the same object.
      return new LayoutMusicPlayerBinding((RelativeLayout) rootView, binding_bottomPlayLayout,
          constCover, crlRoot, ivElement, ivLike, ivMusicBg, ivVolumeDown, ivVolumeUp, llAdView,
          binding_llMaxHeader, pagerWrapper, playerView, rbMusic, rl, rlMinHeader, rlSmall,
          seekbarVolume, vBgLike, viewPagerSong);
    }
    // Reached only through break; getResourceName turns the numeric id into its package:type/entry
    // name, so the message identifies the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
