package com.lanrizo.customize;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transition: the page leaving to the left slides away, the page coming in from the right
 * fades in and grows from 75 % while staying in place.
 */
public final class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1 || position > 1) {
            // Off screen on either side.
            view.setAlpha(0f);
        } else if (position <= 0) {
            // Current page moving left: default slide.
            view.setAlpha(1f);
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else {
            // Next page: fade in, cancel the slide and scale up from MIN_SCALE.
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
