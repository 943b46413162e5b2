/*
 * Walks from a logged-in launch through a home category offer tile into the sub-category tab
 * screen, then checks the tab titles and the product names that each tab's page lists. Each test
 * gets a backend started in setUp and stopped in tearDown, so no state carries between runs. Every
 * step waits on the screen itself rather than on a fixed delay. productsOnPage reads the page
 * whose menu is visible, and settleUntil polls a condition between settle steps.
 */
package com.lanrizo.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** A category tile opens its sub-categories as tabs, each listing its products. */
@RunWith(RobolectricTestRunner.class)
public class CategoryProductsTest {
    /**
     * Started fresh before the test and stopped after it; the test only logs in against it.
     */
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
    public void categoryTileOpensSubCategoryTabsWithTheirProducts() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        RecyclerView offers = activity.findViewById(R.id.rvCategoriesOffer);
        // Waits until both offer tiles are laid out, because findViewByPosition returns null for a
        // position not yet laid out and the click would then throw.
        settleUntil(() -> offers.getChildCount() == 2);
        offers.getLayoutManager().findViewByPosition(0).performClick(); // Grocery, Up to 20% off
        // Both halves are needed: the fragment can be on top before its first page has products,
        // and productsOnPage throws while no page view exists, which settleUntil counts as not
        // yet.
        settleUntil(() -> Host.top(activity) instanceof SameCategoryFragment && !productsOnPage(Host.top(activity)).isEmpty());

        Fragment category = Host.top(activity);
        assertTrue(category instanceof SameCategoryFragment);
        TabLayout tabs = category.getView().findViewById(R.id.tab_layout_product_gird);
        // The three tabs are the category's sub-categories, the first being Staples.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Staples", tabs.getTabAt(0).getText());
        // Most viewed first.
        assertEquals(Arrays.asList("Basmati Rice", "Toor Dal"), productsOnPage(category));

        // The wait is on Green Tea appearing, since the page's list fills only after its products
        // arrive.
        tabs.getTabAt(2).select();
        settleUntil(() -> productsOnPage(category).contains("Green Tea"));
        assertEquals("Beverages", tabs.getTabAt(2).getText());
        assertEquals(Arrays.asList("Green Tea"), productsOnPage(category));

        // A swipe selects the tab of the page it shows.
        ((ViewPager) category.getView().findViewById(R.id.pager_product_grid)).setCurrentItem(1);
        settleUntil(() -> productsOnPage(category).contains("Potato Chips"));
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(Arrays.asList("Potato Chips", "Butter Cookies"), productsOnPage(category));
    }

    /** The product names on the pager page now shown. */
    private static List<String> productsOnPage(Fragment screen) {
        // The child fragment list can hold pages kept alive off screen; the one with a visible
        // menu and a built view is taken as the shown page.
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if (page.isMenuVisible() && page.getView() != null) {
                List<String> names = new ArrayList<>();
                RecyclerView list = page.getView().findViewById(R.id.recycle_parent_product);
                // getChildCount counts only laid-out rows, so a list longer than the screen yields
                // just its visible names.
                for (int i = 0; i < list.getChildCount(); i++) {
                    names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_product_name)).getText().toString());
                }
                return names;
            }
        }
        // Thrown as an AssertionError so that settleUntil catches it and keeps waiting.
        throw new AssertionError("no page shown");
    }

    /** Runs the main looper until the outcome shows: network answers arrive in real time, later on a busy machine. */
    private static void settleUntil(Callable<Boolean> shown) throws Exception {
        // At most 100 rounds of one settle step each; when they run out the method returns without
        // failing, and the assertion that follows reports the outcome.
        for (int i = 0; i < 100; i++) {
            try {
                if (shown.call()) {
                    return;
                }
            } catch (RuntimeException | AssertionError notYet) {
                // the screen isn't built yet
            }
            // Settles once more between checks, so a condition already true costs no step.
            Host.settle(1);
        }
    }

}
