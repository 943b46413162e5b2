/*
 * Keeps the discount pager looping over a list padded at both ends. The selected page is stored in
 * featurePage, and on each scroll-state change a padded end page is swapped without animation for
 * the real page that holds the same item.
 */
package com.lanrizo.fragment;

import androidx.viewpager.widget.ViewPager;

final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    BannerPageChangeListener(BannerResponseCallback bannerresponsecallback, int i) {
        super();
        callback = bannerresponsecallback;
        lastIndex = i;
    }

    public final void onPageSelected(int i) {
        callback.fragment.featurePage = i;
    }

    public final void onPageScrolled(int i, float f, int j) {
    }

    public final void onPageScrollStateChanged(int i) {
        // Example: three banners padded to five pages give lastIndex 4, so page 0 jumps to 3 and
        // page 4 jumps to 1.
        if (callback.fragment.featurePage == 0) {
            callback.fragment.discountPager.setCurrentItem(lastIndex - 1, false);
        }
        if (callback.fragment.featurePage == lastIndex) {
            callback.fragment.discountPager.setCurrentItem(1, false);
        }
    }

    final BannerResponseCallback callback;
    final int lastIndex;
}
