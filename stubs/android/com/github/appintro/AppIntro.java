/*
 * Stand-in for the AppIntro library (not served by any registry): an activity that shows the
 * added slides in a ViewPager, with a Skip button, a page counter and a Next button that becomes
 * Done on the last slide. Skip calls onSkipPressed(current slide); Done calls onIntroFinished().
 * Views are built in code.
 */
package com.github.appintro;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private TextView skipButton;
    private TextView doneButton;
    private ImageButton nextButton;
    private TextView indicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateBottomBar();
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        FrameLayout bar = new FrameLayout(this);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        skipButton = new TextView(this);
        skipButton.setText("SKIP");
        skipButton.setTextColor(Color.WHITE);
        skipButton.setPadding(pad, pad, pad, pad);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed(currentSlide());
            }
        });
        bar.addView(skipButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        bar.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        nextButton = new ImageButton(this);
        nextButton.setBackgroundColor(Color.TRANSPARENT);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });
        bar.addView(nextButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        doneButton = new TextView(this);
        doneButton.setText("DONE");
        doneButton.setTextColor(Color.WHITE);
        doneButton.setPadding(pad, pad, pad, pad);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIntroFinished();
            }
        });
        bar.addView(doneButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        updateBottomBar();
    }

    /** Adds a slide after the ones already added. */
    protected void addSlide(Fragment fragment) {
        slides.add(fragment);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateBottomBar();
        }
    }

    protected void setImageNextButton(Drawable image) {
        nextButton.setImageDrawable(image);
    }

    /** true shows the status bar over the intro, false makes the intro full screen. */
    protected void showStatusBar(boolean show) {
        if (show) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected void setStatusBarColorRes(@ColorRes int color) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
    }

    protected void setNavBarColorRes(@ColorRes int color) {
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, color));
    }

    /** Called when the user presses Done on the last slide. */
    protected void onIntroFinished() {
    }

    /** Called when the user presses Skip, with the slide then shown. */
    protected void onSkipPressed(@Nullable Fragment currentFragment) {
    }

    @Nullable
    private Fragment currentSlide() {
        return slides.isEmpty() ? null : slides.get(pager.getCurrentItem());
    }

    private void updateBottomBar() {
        int count = slides.size();
        int position = pager.getCurrentItem();
        boolean last = count == 0 || position >= count - 1;
        // The page counter is plain text, such as "2 / 5" on the second of five slides, where the
        // AppIntro library by default draws a row of dots; with no slides the text is empty.
        indicator.setText(count == 0 ? "" : (position + 1) + " / " + count);
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
        skipButton.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    }
}
