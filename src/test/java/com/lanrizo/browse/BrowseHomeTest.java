/*
 * Checks that taps on the home screen open the right screens. A category segment opens
 * SameCategoryFragment with its subcategories and products, a banner opens its category, and a
 * recommended product opens its detail. Two quick taps on a segment must add only one fragment.
 * Each test logs in, launches, then waits with settleUntil for the lists and the banner pager to
 * fill before tapping. bannerPage holds the pager with a touch-down so it stays put, then finds
 * the child view at the wanted item.
 */
package com.lanrizo.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.fragment.CategoryFragment;
import com.lanrizo.fragment.ProductDetailFragment;
import com.lanrizo.fragment.SameCategoryFragment;
import com.lanrizo.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.Callable;

/** The home screen's segments, banners and rails open what they show. */
@RunWith(RobolectricTestRunner.class)
public class BrowseHomeTest {
    private ShopBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void segmentBannerAndRailProductOpenTheirScreens() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        RecyclerView segments = activity.findViewById(R.id.rvCategories);
        RecyclerView recommended = activity.findViewById(R.id.rvRecommendedProducts);
        ViewPager banners = activity.findViewById(R.id.vpDiscount);
        // Two segments, two recommended products and five pager items must all be in place before
        // views are taken by position.
        settleUntil(() -> segments.getChildCount() == 2 && recommended.getChildCount() == 2 && banners.getAdapter().getCount() == 5);

        segments.getLayoutManager().findViewByPosition(1).performClick(); // Health
        settleUntil(() -> Host.top(activity) instanceof SameCategoryFragment && Host.texts(activity).contains("Toothbrush"));
        assertTrue(Host.top(activity) instanceof SameCategoryFragment);
        List<String> texts = Host.texts(activity);
        assertTrue(texts.toString(), texts.contains("Personal Care") && texts.contains("Medicines") && texts.contains("Toothbrush"));
        // Back returns to CategoryFragment, which the next step's views belong to.
        activity.onBackPressed();
        settleUntil(() -> Host.top(activity) instanceof CategoryFragment);

        // The seed's second banner leads to the Snacks category.
        bannerPage(banners, 2).findViewById(R.id.imageView).performClick();
        // The Snacks screen must list Potato Chips and not Basmati Rice, showing only that
        // category's products.
        settleUntil(() -> Host.top(activity) instanceof SameCategoryFragment && Host.texts(activity).contains("Potato Chips"));
        assertTrue(Host.top(activity) instanceof SameCategoryFragment);
        texts = Host.texts(activity);
        assertTrue(texts.toString(), texts.contains("Snacks") && texts.contains("Potato Chips"));
        assertFalse(texts.toString(), texts.contains("Basmati Rice"));
        activity.onBackPressed();
        settleUntil(() -> Host.top(activity) instanceof CategoryFragment);

        recommended.getLayoutManager().findViewByPosition(1).performClick(); // Potato Chips
        // Waits for the description text, which appears only once the detail answer is shown.
        settleUntil(() -> Host.texts(activity).contains("Salted potato chips."));
        assertTrue(Host.top(activity) instanceof ProductDetailFragment);
        texts = Host.texts(activity);
        assertTrue(texts.toString(), texts.contains("Potato Chips") && texts.contains("Salted potato chips."));
    }

    @Test
    public void aDoubleTapOnASegmentOpensItOnce() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        RecyclerView segments = activity.findViewById(R.id.rvCategories);
        settleUntil(() -> segments.getChildCount() == 2);

        View health = segments.getLayoutManager().findViewByPosition(1);
        // The two clicks come with no looper run between them, yet the fragment manager must end
        // with exactly one SameCategoryFragment.
        health.performClick();
        health.performClick();
        settleUntil(() -> Host.top(activity) instanceof SameCategoryFragment && Host.texts(activity).contains("Toothbrush"));

        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SameCategoryFragment).count());
    }

    /** Holds the banner pager (which stops its auto-scroll), moves it to the page and returns that page's view. */
    private static View bannerPage(ViewPager pager, int item) throws InterruptedException {
        // A down event with no matching up leaves the pager in a touch state. Its coordinates
        // (1,1) only need to fall inside the pager.
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pager.setCurrentItem(item, false);
        Host.settle(1);
        // Pages sit side by side at paddingLeft + item * (content width + page margin). For
        // example, a 400-pixel pager with no padding or margin puts item 2 at left 800.
        int pageWidth = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight() + pager.getPageMargin();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager's child index need not match the item, so the page is matched by its left
            // edge.
            if (page.getLeft() == pager.getPaddingLeft() + item * pageWidth) {
                return page;
            }
        }
        // Reached when no child sits at that offset, for example when the page was not laid out.
        throw new AssertionError("no banner page at " + item);
    }

    /** Runs the main looper until the outcome shows: network answers arrive in real time, later on a busy machine. */
    private static void settleUntil(Callable<Boolean> shown) throws Exception {
        // Up to 100 settle steps, returning as soon as the check passes. Unlike until, exceptions
        // and assertion errors from the check count as "not yet". It never fails on its own, so
        // the assertions that follow catch a timeout.
        for (int i = 0; i < 100; i++) {
            try {
                if (shown.call()) {
                    return;
                }
            } catch (RuntimeException | AssertionError notYet) {
                // the screen isn't built yet
            }
            Host.settle(1);
        }
    }

}
