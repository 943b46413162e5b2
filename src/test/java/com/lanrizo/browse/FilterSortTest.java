/*
 * Checks sorting and filtering on a sub-category tab of the Grocery and second category screens.
 * setUp logs in and launches once per test, and openCategory and filter share that activity. One
 * test sorts Snacks from high to low price, then narrows by brand. The other applies a colour
 * filter, leaves, reopens the same category and applies a size filter, expecting the colour not to
 * carry over. filter opens the filter screen, picks a row by its label, applies it and waits until
 * the category screen is back with a changed list.
 */
package com.lanrizo.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;

import com.google.android.material.tabs.TabLayout;
import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.fragment.SameCategoryFragment;
import com.lanrizo.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Sorting and filtering a sub-category tab; each filter screen opens without earlier choices. */
@RunWith(RobolectricTestRunner.class)
public class FilterSortTest {
    /**
     * Started in setUp before login and stopped in tearDown.
     */
    private ShopBackend backend;
    /**
     * Launched once per test and read by openCategory and filter to find views and the top
     * fragment.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        Host.logIn(backend, "9876543210", "400001", "1");
        activity = Host.launch();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void sortByPriceThenFilterByBrandReplaceTheTabsProducts() throws Exception {
        // Tile 0 of the offers rail is Grocery; tab 1 is Snacks.
        Fragment category = openCategory(0); // Grocery
        ((TabLayout) category.getView().findViewById(R.id.tab_layout_product_gird)).getTabAt(1).select(); // Snacks
        settleUntil(() -> productsOnPage(category).contains("Potato Chips"));
        assertEquals(Arrays.asList("Potato Chips", "Butter Cookies"), productsOnPage(category));

        // Opens the sort dialog; one settle step lets it show before ShadowDialog returns the most
        // recently shown dialog.
        category.getView().findViewById(R.id.rl_sortby).performClick();
        Host.settle(1);
        Dialog sortBy = ShadowDialog.getLatestDialog();
        ((RadioButton) sortBy.findViewById(R.id.rb_price_htl)).setChecked(true);
        // Done applies the checked high-to-low option; with Butter Cookies first, Snacks' two
        // products swap places.
        sortBy.findViewById(R.id.btn_done).performClick();
        // The wait is on the first name changing, since the sorted list arrives after the click.
        settleUntil(() -> productsOnPage(category).get(0).equals("Butter Cookies"));
        assertEquals(Arrays.asList("Butter Cookies", "Potato Chips"), productsOnPage(category));

        // Picking Lays in the brand tab leaves Potato Chips alone on the page.
        filter(category, R.id.rl_by_brand, R.id.rv_by_brand, "Lays");
        assertEquals(Arrays.asList("Potato Chips"), productsOnPage(category));
    }

    @Test
    public void aColourChosenInAnEarlierFilterDoesNotNarrowTheNextOne() throws Exception {
        Fragment health = openCategory(1);
        // Tile 1's category narrowed to Blue shows only Toothbrush.
        filter(health, R.id.rl_by_color, R.id.rv_by_color, "Blue");
        assertEquals(Arrays.asList("Toothbrush"), productsOnPage(health));
        // Back leaves the category screen; two settle steps let the pop finish before the rail is
        // tapped again.
        activity.onBackPressed();
        Host.settle(2);

        // Reopening builds a new category screen, so the variable is reassigned.
        health = openCategory(1);
        // Hand Sanitizer alone after 50 ml shows the earlier Blue choice did not also apply;
        // intersected with it, the list would differ.
        filter(health, R.id.rl_by_size, R.id.rv_by_size, "50 ml");
        assertEquals(Arrays.asList("Hand Sanitizer"), productsOnPage(health));
    }

    /**
     * Taps the given tile, waits until a category screen is on top with products on its shown
     * page, and returns that screen.
     */
    private Fragment openCategory(int tile) throws Exception {
        RecyclerView offers = activity.findViewById(R.id.rvCategoriesOffer);
        settleUntil(() -> offers.getChildCount() == 2);
        offers.getLayoutManager().findViewByPosition(tile).performClick();
        settleUntil(() -> Host.top(activity) instanceof SameCategoryFragment && !productsOnPage(Host.top(activity)).isEmpty());
        Fragment category = Host.top(activity);
        assertTrue(category instanceof SameCategoryFragment);
        return category;
    }

    /** Opens the filter screen of the list, picks the option in the tab and applies it. */
    private void filter(Fragment list, int tab, int options, String option) throws Exception {
        // Opens the filter screen over the category screen, which stays the fragment held for the
        // later checks.
        list.getView().findViewById(R.id.rl_filter).performClick();
        // The filter screen opens its tabs once the options arrive.
        settleUntil(() -> activity.findViewById(R.id.fl_filter_by) != null && ((ViewGroup) activity.findViewById(R.id.fl_filter_by)).getChildCount() > 0);
        // The tab argument is the view id of a filter tab, such as by brand or by colour.
        activity.findViewById(tab).performClick();
        Host.settle(1);
        // The options list lives in the filter screen, now the top fragment, under the id passed
        // as options.
        RecyclerView rows = Host.top(activity).getView().findViewById(options);
        View row = null;
        // The loop does not stop at a match, so the last row with that label is chosen; the option
        // must be among the rows already laid out, or row stays null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (option.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_select)).getText().toString())) {
                row = rows.getChildAt(i);
            }
        }
        row.performClick();
        // Names before applying, so the wait below can tell the new list from the old one.
        List<String> before = productsOnPage(list);
        activity.findViewById(R.id.tv_apply_filter).performClick();
        // Waits until the same category screen instance is back in the container and its list
        // differs; a filter that left the list unchanged would wait out every step.
        settleUntil(() -> list == activity.getSupportFragmentManager().findFragmentById(R.id.container) && !productsOnPage(list).equals(before));
        assertEquals(list, activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** The product names on the pager page now shown. */
    private static List<String> productsOnPage(Fragment screen) {
        // The page whose menu is visible and whose view exists is taken as the one shown;
        // off-screen pages are skipped.
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if (page.isMenuVisible() && page.getView() != null) {
                List<String> names = new ArrayList<>();
                RecyclerView list = page.getView().findViewById(R.id.recycle_parent_product);
                // Only laid-out rows are counted, so names off screen are not read.
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    names.add(((TextView) row.findViewById(R.id.tv_product_name)).getText().toString());
                }
                return names;
            }
        }
        // An AssertionError, so that settleUntil keeps waiting instead of failing.
        throw new AssertionError("no page shown");
    }

    /** Runs the main looper until the outcome shows: network answers arrive in real time, later on a busy machine. */
    private static void settleUntil(Callable<Boolean> shown) throws Exception {
        // Up to 100 settle steps; when they run out it returns, and the next assertion decides.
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
