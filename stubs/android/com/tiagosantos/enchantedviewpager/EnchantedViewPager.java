/*
 * Stand-in for the EnchantedViewPager library (not served by any registry): a ViewPager whose
 * side pages shrink (useScale) and/or fade (useAlpha), the current page at full size. Pages are
 * found by the tag ENCHANTED_VIEWPAGER_POSITION + position that the adapter sets on each page.
 */
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {

    public static final String ENCHANTED_VIEWPAGER_POSITION = "ENCHANTED_VIEWPAGER_POSITION";

    private static final float SIDE_SCALE = 0.9f;
    private static final float SIDE_ALPHA = 0.5f;

    private boolean scale;
    private boolean alpha;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                applyToPages(position, positionOffset);
            }
        });
    }

    /** Side pages are drawn smaller than the current one. */
    public void useScale() {
        scale = true;
        applyToPages(getCurrentItem(), 0f);
    }

    /** Side pages are drawn faded. */
    public void useAlpha() {
        alpha = true;
        applyToPages(getCurrentItem(), 0f);
    }

    /**
     * The page at position moves away by offset (0..1) while the next one comes in; every other
     * page is a side page.
     */
    private void applyToPages(int position, float offset) {
        if (!scale && !alpha) {
            return;
        }
        String current = ENCHANTED_VIEWPAGER_POSITION + position;
        String next = ENCHANTED_VIEWPAGER_POSITION + (position + 1);
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            Object tag = page.getTag();
            if (current.equals(tag)) {
                applyDistance(page, offset);
            } else if (next.equals(tag)) {
                applyDistance(page, 1f - offset);
            } else {
                applyDistance(page, 1f);
            }
        }
    }

    /** distance 0 is the current page, 1 a side page. */
    private void applyDistance(View page, float distance) {
        if (scale) {
            float s = 1f - (1f - SIDE_SCALE) * distance;
            page.setScaleX(s);
            page.setScaleY(s);
        }
        if (alpha) {
            page.setAlpha(1f - (1f - SIDE_ALPHA) * distance);
        }
    }
}
