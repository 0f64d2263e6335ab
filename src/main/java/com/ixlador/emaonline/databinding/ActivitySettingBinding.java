/*
 * Binds the settings layout, whose root is a LinearLayout, to typed fields for four LinearLayout
 * rows, a ScrollView, two SwitchMaterial toggles and ten TextViews. Callers inflate
 * R.layout.activity_setting through inflate, or pass a view to bind. bind resolves seventeen child
 * ids one after another and constructs the binding only when all are present. Any absent child
 * ends the chain and raises a NullPointerException naming that id, so a layout edit that removes
 * or renames one of these ids breaks every caller of bind.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ixlador.emaonline.R;

public final class ActivitySettingBinding implements ViewBinding {
  public final LinearLayout linearTheme;

  public final LinearLayout llAdView;

  public final LinearLayout llConsent;

  /**
   * Bound to R.id.llvibrate, spelled without an underscore, unlike the other ll_ ids.
   */
  public final LinearLayout llVibrate;

  private final LinearLayout rootView;

  public final ScrollView scrollview;

  public final SwitchMaterial switchConsent;

  public final SwitchMaterial switchNoti;

  /**
   * Bound to R.id.textView6; the local variable named textView6 in bind is a different view,
   * tv_rateapp, which ends up in tvRateApp.
   */
  public final TextView textView6;

  /**
   * Likewise bound to R.id.textView7, which bind reads into its local textView2.
   */
  public final TextView textView7;

  public final TextView tvAbout;

  public final TextView tvMoreApp;

  public final TextView tvPrivacy;

  public final TextView tvRateApp;

  public final TextView tvShareApp;

  public final TextView tvShowPersonalized;

  public final TextView tvTheme;

  public final TextView txtTheme;

  /**
   * The ten TextView parameters are positional: the first two go to textView6 and textView7, and
   * the rest go in order from tvAbout to txtTheme. Swapping two arguments here would bind the
   * wrong view without any error, since they all share the type TextView.
   */
  private ActivitySettingBinding(LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2, LinearLayout paramLinearLayout3, LinearLayout paramLinearLayout4, LinearLayout paramLinearLayout5, ScrollView paramScrollView, SwitchMaterial paramSwitchMaterial1, SwitchMaterial paramSwitchMaterial2, TextView paramTextView1, TextView paramTextView2, TextView paramTextView3, TextView paramTextView4, TextView paramTextView5, TextView paramTextView6, TextView paramTextView7, TextView paramTextView8, TextView paramTextView9, TextView paramTextView10) {
    this.rootView = paramLinearLayout1;
    this.linearTheme = paramLinearLayout2;
    this.llAdView = paramLinearLayout3;
    this.llConsent = paramLinearLayout4;
    this.llVibrate = paramLinearLayout5;
    this.scrollview = paramScrollView;
    this.switchConsent = paramSwitchMaterial1;
    this.switchNoti = paramSwitchMaterial2;
    this.textView6 = paramTextView1;
    this.textView7 = paramTextView2;
    this.tvAbout = paramTextView3;
    this.tvMoreApp = paramTextView4;
    this.tvPrivacy = paramTextView5;
    this.tvRateApp = paramTextView6;
    this.tvShareApp = paramTextView7;
    this.tvShowPersonalized = paramTextView8;
    this.tvTheme = paramTextView9;
    this.txtTheme = paramTextView10;
  }

  /**
   * Seventeen lookups are nested one inside another, and i is reassigned before each. If, say,
   * switch_noti is missing, the chain exits after the seventh lookup with i equal to
   * R.id.switch_noti, and the message below names it. The root is cast to LinearLayout only once
   * every child is found.
   */
  public static ActivitySettingBinding bind(View paramView) {
    int i = R.id.linear_theme;
    LinearLayout linearLayout1 = (LinearLayout)ViewBindings.findChildViewById(paramView, i);
    if (linearLayout1 != null) {
      i = R.id.ll_adView;
      LinearLayout linearLayout2 = (LinearLayout)ViewBindings.findChildViewById(paramView, i);
      if (linearLayout2 != null) {
        i = R.id.ll_consent;
        LinearLayout linearLayout3 = (LinearLayout)ViewBindings.findChildViewById(paramView, i);
        if (linearLayout3 != null) {
          i = R.id.llvibrate;
          LinearLayout linearLayout4 = (LinearLayout)ViewBindings.findChildViewById(paramView, i);
          if (linearLayout4 != null) {
            // The ScrollView is found as a child of the root rather than being the root itself, so
            // getRoot returns the outer LinearLayout that contains it.
            i = R.id.scrollview;
            ScrollView scrollView = (ScrollView)ViewBindings.findChildViewById(paramView, i);
            if (scrollView != null) {
              i = R.id.switch_consent;
              SwitchMaterial switchMaterial1 = (SwitchMaterial)ViewBindings.findChildViewById(paramView, i);
              if (switchMaterial1 != null) {
                i = R.id.switch_noti;
                SwitchMaterial switchMaterial2 = (SwitchMaterial)ViewBindings.findChildViewById(paramView, i);
                if (switchMaterial2 != null) {
                  i = R.id.textView6;
                  TextView textView1 = (TextView)ViewBindings.findChildViewById(paramView, i);
                  if (textView1 != null) {
                    i = R.id.textView7;
                    TextView textView2 = (TextView)ViewBindings.findChildViewById(paramView, i);
                    if (textView2 != null) {
                      i = R.id.tv_about;
                      TextView textView3 = (TextView)ViewBindings.findChildViewById(paramView, i);
                      if (textView3 != null) {
                        i = R.id.tv_moreapp;
                        TextView textView4 = (TextView)ViewBindings.findChildViewById(paramView, i);
                        if (textView4 != null) {
                          i = R.id.tv_privacy;
                          TextView textView5 = (TextView)ViewBindings.findChildViewById(paramView, i);
                          if (textView5 != null) {
                            i = R.id.tv_rateapp;
                            TextView textView6 = (TextView)ViewBindings.findChildViewById(paramView, i);
                            if (textView6 != null) {
                              i = R.id.tv_shareapp;
                              TextView textView7 = (TextView)ViewBindings.findChildViewById(paramView, i);
                              if (textView7 != null) {
                                i = R.id.tv_show_personalized;
                                TextView textView8 = (TextView)ViewBindings.findChildViewById(paramView, i);
                                if (textView8 != null) {
                                  i = R.id.tv_theme;
                                  TextView textView9 = (TextView)ViewBindings.findChildViewById(paramView, i);
                                  if (textView9 != null) {
                                    i = R.id.txt_theme;
                                    TextView textView10 = (TextView)ViewBindings.findChildViewById(paramView, i);
                                    if (textView10 != null)
                                      return new ActivitySettingBinding((LinearLayout)paramView, linearLayout1, linearLayout2, linearLayout3, linearLayout4, scrollView, switchMaterial1, switchMaterial2, textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10); 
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
            } 
          } 
        } 
      } 
    } 
    // getResourceName turns the integer id into its full package:type/name string for the error
    // message.
    String str = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  public static ActivitySettingBinding inflate(LayoutInflater paramLayoutInflater) {
    return inflate(paramLayoutInflater, null, false);
  }

  public static ActivitySettingBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    // Passes the parent only so the root gets layout params from it; attaching is done separately
    // below so that bind receives the inflated root.
    View view = paramLayoutInflater.inflate(R.layout.activity_setting, paramViewGroup, false);
    // With true, the parent must be non-null or addView throws.
    if (paramBoolean)
      paramViewGroup.addView(view); 
    return bind(view);
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }
}
