/*
 * Runnable that advances the fragment's discount pager one animated page, wrapping to 0 when the
 * next index equals pageCount, and reposts itself on bannerHandler every 3000 ms.
 */
package com.lanrizo.fragment;

final class BannerAutoScroller implements Runnable {
BannerAutoScroller(CategoryFragment categoryfragment, int i) {
    super();
    fragment = categoryfragment;
    pageCount = i;
}

public final void run() {
    int i = fragment.discountPager.getCurrentItem();
    i++;
    if (i == pageCount) {
        i = 0;
    }
    fragment.discountPager.setCurrentItem(i, true);
    fragment.bannerHandler.postDelayed(this, 3000L);
}

final CategoryFragment fragment;
final int pageCount;
}
