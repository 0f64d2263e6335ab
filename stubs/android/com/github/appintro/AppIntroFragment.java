/*
 * Stand-in for the AppIntro library (not served by any registry): one intro slide showing a
 * title, an image and a description on a coloured background, with the given text colours and
 * fonts. Views are built in code.
 */
package com.github.appintro;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

/**
 * createInstance stores every argument in the fragment's arguments Bundle, and onCreateView reads
 * them back with requireArguments(), so a slide must be made through createInstance before it is
 * shown. The view is a vertical LinearLayout with 24dp padding: a 24sp title, an image that takes
 * the spare height by weight, and a 16sp description. A resource id of 0 skips that colour,
 * drawable or font, and a font that throws Resources.NotFoundException is ignored.
 */
public class AppIntroFragment extends Fragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_DESC = "desc";
    private static final String ARG_DRAWABLE = "drawable";
    private static final String ARG_BG_COLOR = "bg_color";
    private static final String ARG_TITLE_COLOR = "title_color";
    private static final String ARG_DESC_COLOR = "desc_color";
    private static final String ARG_TITLE_TYPEFACE = "title_typeface";
    private static final String ARG_DESC_TYPEFACE = "desc_typeface";

    public static AppIntroFragment createInstance(CharSequence title, CharSequence description,
                                                  @DrawableRes int imageDrawable,
                                                  @ColorRes int backgroundColorRes,
                                                  @ColorRes int titleColorRes,
                                                  @ColorRes int descriptionColorRes,
                                                  @FontRes int titleTypefaceFontRes,
                                                  @FontRes int descriptionTypefaceFontRes) {
        Bundle args = new Bundle();
        args.putCharSequence(ARG_TITLE, title);
        args.putCharSequence(ARG_DESC, description);
        args.putInt(ARG_DRAWABLE, imageDrawable);
        args.putInt(ARG_BG_COLOR, backgroundColorRes);
        args.putInt(ARG_TITLE_COLOR, titleColorRes);
        args.putInt(ARG_DESC_COLOR, descriptionColorRes);
        args.putInt(ARG_TITLE_TYPEFACE, titleTypefaceFontRes);
        args.putInt(ARG_DESC_TYPEFACE, descriptionTypefaceFontRes);
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int pad = Math.round(24 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        if (args.getInt(ARG_BG_COLOR) != 0) {
            layout.setBackgroundColor(ContextCompat.getColor(requireContext(), args.getInt(ARG_BG_COLOR)));
        }

        TextView title = new TextView(requireContext());
        title.setText(args.getCharSequence(ARG_TITLE));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        style(title, args.getInt(ARG_TITLE_COLOR), args.getInt(ARG_TITLE_TYPEFACE));
        layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView image = new ImageView(requireContext());
        if (args.getInt(ARG_DRAWABLE) != 0) {
            image.setImageResource(args.getInt(ARG_DRAWABLE));
        }
        image.setPadding(0, pad, 0, pad);
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView description = new TextView(requireContext());
        description.setText(args.getCharSequence(ARG_DESC));
        description.setGravity(Gravity.CENTER);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        style(description, args.getInt(ARG_DESC_COLOR), args.getInt(ARG_DESC_TYPEFACE));
        layout.addView(description, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private void style(TextView view, @ColorRes int colorRes, @FontRes int fontRes) {
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(requireContext(), colorRes));
        }
        if (fontRes != 0) {
            try {
                view.setTypeface(ResourcesCompat.getFont(requireContext(), fontRes));
            } catch (Resources.NotFoundException e) {
                // A font that cannot be loaded leaves the default typeface.
            }
        }
    }
}
