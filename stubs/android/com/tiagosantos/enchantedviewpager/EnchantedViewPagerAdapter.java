/*
 * Stand-in for the EnchantedViewPager library (not served by any registry): the base PagerAdapter
 * for an EnchantedViewPager, holding the list of page items. Subclasses tag each page view with
 * EnchantedViewPager.ENCHANTED_VIEWPAGER_POSITION + position.
 */
package com.tiagosantos.enchantedviewpager;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class EnchantedViewPagerAdapter extends PagerAdapter {

    private final List<?> pageItems;

    public EnchantedViewPagerAdapter(List<?> items) {
        this.pageItems = items;
    }

    /** One page per item of the list. */
    @Override
    public int getCount() {
        return pageItems.size();
    }
}
