/*
 * Stores the featured pager's selected page in offerPage. On each scroll-state change it swaps a
 * padded end page without animation for the real page showing the same item, so the featured
 * carousel loops.
 */
package com.lanrizo.fragment;

import androidx.viewpager.widget.ViewPager;

final class FeaturedPageChangeListener implements ViewPager.OnPageChangeListener {
    FeaturedPageChangeListener(BannerResponseCallback bannerresponsecallback, int i) {
        super();
        callback = bannerresponsecallback;
        lastIndex = i;
    }

    public final void onPageSelected(int i) {
        callback.fragment.offerPage = i;
    }

    public final void onPageScrolled(int i, float f, int j) {
    }

    public final void onPageScrollStateChanged(int i) {
        // Four items padded to six pages give lastIndex 5: page 0 jumps to 4 and page 5 jumps to
        // 1.
        if (callback.fragment.offerPage == 0) {
            callback.fragment.featuredPager.setCurrentItem(lastIndex - 1, false);
        }
        if (callback.fragment.offerPage == lastIndex) {
            callback.fragment.featuredPager.setCurrentItem(1, false);
        }
    }

    final BannerResponseCallback callback;
    final int lastIndex;
}
