/*
 * Turns the report screen layout into one object holding typed references to its submit button,
 * text input, song image, rating bar and six song text views. Callers either inflate the layout
 * through inflate, which then calls bind, or pass an already inflated view to bind. bind finds
 * each child by resource id, stops at the first one that is absent, and otherwise builds the
 * binding through the private constructor. getRoot returns the outer LinearLayout.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixlador.emaonline.R;

public final class ActivityReportBinding implements ViewBinding {
  public final MaterialButton buttonReportSubmit;

  public final TextInputEditText etReport;

  public final RoundedImageView ivReportSong;

  /**
   * Private, so the root is reached only through getRoot; it is the view given to bind, cast to
   * LinearLayout.
   */
  private final LinearLayout rootView;

  public final RatingBar rbReportSong;

  public final TextView tvReportSongAvgRate;

  public final TextView tvReportSongCat;

  public final TextView tvReportSongDownloads;

  public final TextView tvReportSongDuration;

  public final TextView tvReportSongName;

  public final TextView tvReportSongViews;

  /**
   * Only bind calls this, so every argument has already been checked as non-null; the six TextView
   * arguments map in order to avg rate, category, downloads, duration, name and views.
   */
  private ActivityReportBinding(LinearLayout paramLinearLayout, MaterialButton paramMaterialButton, TextInputEditText paramTextInputEditText, RoundedImageView paramRoundedImageView, RatingBar paramRatingBar, TextView paramTextView1, TextView paramTextView2, TextView paramTextView3, TextView paramTextView4, TextView paramTextView5, TextView paramTextView6) {
    this.rootView = paramLinearLayout;
    this.buttonReportSubmit = paramMaterialButton;
    this.etReport = paramTextInputEditText;
    this.ivReportSong = paramRoundedImageView;
    this.rbReportSong = paramRatingBar;
    this.tvReportSongAvgRate = paramTextView1;
    this.tvReportSongCat = paramTextView2;
    this.tvReportSongDownloads = paramTextView3;
    this.tvReportSongDuration = paramTextView4;
    this.tvReportSongName = paramTextView5;
    this.tvReportSongViews = paramTextView6;
  }

  /**
   * Each lookup runs only if the previous view was found, and i is set to each id just before its
   * lookup, so when the chain stops i holds the id of the first missing view. A child of the wrong
   * class throws ClassCastException at its cast, and the root must be a LinearLayout for the final
   * cast.
   */
  public static ActivityReportBinding bind(View paramView) {
    int i = R.id.button_report_submit;
    MaterialButton materialButton = (MaterialButton)ViewBindings.findChildViewById(paramView, i);
    if (materialButton != null) {
      i = R.id.et_report;
      TextInputEditText textInputEditText = (TextInputEditText)ViewBindings.findChildViewById(paramView, i);
      if (textInputEditText != null) {
        i = R.id.iv_report_song;
        RoundedImageView roundedImageView = (RoundedImageView)ViewBindings.findChildViewById(paramView, i);
        if (roundedImageView != null) {
          i = R.id.rb_report_song;
          RatingBar ratingBar = (RatingBar)ViewBindings.findChildViewById(paramView, i);
          if (ratingBar != null) {
            i = R.id.tv_report_song_avg_rate;
            TextView textView1 = (TextView)ViewBindings.findChildViewById(paramView, i);
            if (textView1 != null) {
              i = R.id.tv_report_song_cat;
              TextView textView2 = (TextView)ViewBindings.findChildViewById(paramView, i);
              if (textView2 != null) {
                i = R.id.tv_report_song_downloads;
                TextView textView3 = (TextView)ViewBindings.findChildViewById(paramView, i);
                if (textView3 != null) {
                  i = R.id.tv_report_song_duration;
                  TextView textView4 = (TextView)ViewBindings.findChildViewById(paramView, i);
                  if (textView4 != null) {
                    i = R.id.tv_report_song_name;
                    TextView textView5 = (TextView)ViewBindings.findChildViewById(paramView, i);
                    if (textView5 != null) {
                      i = R.id.tv_report_song_views;
                      TextView textView6 = (TextView)ViewBindings.findChildViewById(paramView, i);
                      if (textView6 != null)
                        return new ActivityReportBinding((LinearLayout)paramView, materialButton, textInputEditText, roundedImageView, ratingBar, textView1, textView2, textView3, textView4, textView5, textView6); 
                    } 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // Reached only when a lookup returned null; for example, if et_report is absent, i still
    // equals R.id.et_report and the message ends with that id's full resource name.
    String str = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  public static ActivityReportBinding inflate(LayoutInflater paramLayoutInflater) {
    return inflate(paramLayoutInflater, null, false);
  }

  public static ActivityReportBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    // Always inflates with attachToRoot false and attaches by hand below, so the inflater returns
    // the layout's own root rather than the parent, which is what bind needs.
    View view = paramLayoutInflater.inflate(R.layout.activity_report, paramViewGroup, false);
    // When the flag is true the parent must not be null, since addView is called on it directly.
    if (paramBoolean)
      paramViewGroup.addView(view); 
    return bind(view);
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }
}
