/*
 * Runnable that advances the featured pager one animated page, wrapping to 0 when the next index
 * equals pageCount, and reposts itself on featuredHandler every 3000 ms.
 */
package com.lanrizo.fragment;

final class FeaturedAutoScroller implements Runnable {
FeaturedAutoScroller(CategoryFragment categoryfragment, int i) {
    super();
    fragment = categoryfragment;
    pageCount = i;
}

public final void run() {
    int i = fragment.featuredPager.getCurrentItem();
    i++;
    if (i == pageCount) {
        i = 0;
    }
    fragment.featuredPager.setCurrentItem(i, true);
    fragment.featuredHandler.postDelayed(this, 3000L);
}

final CategoryFragment fragment;
final int pageCount;
}
