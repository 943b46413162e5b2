/*
 * Stops featured auto-scroll for as long as the featured pager is being touched and starts it
 * again on ACTION_UP or ACTION_CANCEL.
 */
package com.lanrizo.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class FeaturedTouchListener implements android.view.View.OnTouchListener {
    FeaturedTouchListener(BannerResponseCallback bannerresponsecallback) {
        super();
        callback = bannerresponsecallback;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            Log.d("resetAutoScroll", "  MotionEvent.ACTION_UP ");
            callback.fragment.startFeaturedAutoScroll();
        } else {
            Log.d("resetAutoScroll", (new StringBuilder("  MotionEvent>")).append(motionevent.getAction()).toString());
            if (callback.fragment.featuredHandler != null) {
                // A null token removes every pending post on featuredHandler, including the queued
                // FeaturedAutoScroller.
                callback.fragment.featuredHandler.removeCallbacksAndMessages(null);
                CategoryFragment.stopFeaturedAutoScroll(callback.fragment);
            }
        }
        // Returning false lets the pager receive the event too, so dragging still works.
        return false;
    }

    final BannerResponseCallback callback;
}
