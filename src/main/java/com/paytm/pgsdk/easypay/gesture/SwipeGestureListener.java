/*
 * Routes vertical flings to EasypayBrowserFragment: it calls the fragment's c method when a fling
 * ends higher on screen than it began, and its b method otherwise.
 */
package com.paytm.pgsdk.easypay.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.paytm.pgsdk.easypay.actions.EasypayBrowserFragment;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public EasypayBrowserFragment listener;

    public SwipeGestureListener(EasypayBrowserFragment easypayFragment) {
        this.listener = easypayFragment;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Fling ended above where it started
        if (e1.getY() > e2.getY()) {
            this.listener.c();
        } else {
            this.listener.b();
        }
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
}
