/*
 * Searches "daily" from the home box, checks the store row's texts, and opens the store screen,
 * whose tabs each list one sub-category's products. It then adds Potato Chips from the Snacks tab,
 * puts a row for the same product and stock under another vendor id straight into the cart table,
 * and taps + again. Only this store's row must rise to 2 while the other stays at 5.
 * productsOnPage and the + taps share listOnPage to find the shown page's list, and texts gathers
 * a row's visible texts.
 */
package com.lanrizo.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;

import com.google.android.material.tabs.TabLayout;
import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.ProductFragment;
import com.lanrizo.fragment.SearchFragment;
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
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;

/** A store found by search opens with one tab of products per sub-category. */
@RunWith(RobolectricTestRunner.class)
public class VendorStoreTest {
    /**
     * Started in setUp and stopped in tearDown.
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
    public void storeRowOpensSubCategoryTabsWithTheirProducts() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        AutoCompleteTextView box = activity.findViewById(R.id.etHomeSearch);
        box.setText("daily");
        Host.settle(1);
        // Submits the typed keyword with the keyboard action, which opens the search results
        // screen.
        box.onEditorAction(3); // the keyboard's search key
        settleUntil(() -> Host.top(activity) instanceof SearchFragment);
        RecyclerView results = Host.top(activity).getView().findViewById(R.id.rv_search_item);
        settleUntil(() -> results.getChildCount() > 0);
        View store = results.getChildAt(0);
        // texts lists the row's visible, non-empty texts depth first, so the expected list follows
        // the row's layout order.
        assertEquals(Arrays.asList("Daily Needs", "9 Station Road", "48", "Hours", "12 KM", "0"), texts(store));
        store.performClick();
        // Waits until the store screen is on top and its first page has products.
        settleUntil(() -> Host.top(activity) instanceof ProductFragment && !productsOnPage(Host.top(activity)).isEmpty());

        Fragment storeScreen = Host.top(activity);
        assertTrue(storeScreen instanceof ProductFragment);
        // The store screen uses its own tab layout id, not the one on the category screen.
        TabLayout tabs = storeScreen.getView().findViewById(R.id.tab_layout_product);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Staples", tabs.getTabAt(0).getText());
        assertEquals(Arrays.asList("Basmati Rice", "Toor Dal"), productsOnPage(storeScreen));

        tabs.getTabAt(1).select();
        settleUntil(() -> productsOnPage(storeScreen).contains("Potato Chips"));
        assertEquals("Snacks", tabs.getTabAt(1).getText());
        assertEquals(Arrays.asList("Potato Chips", "Butter Cookies"), productsOnPage(storeScreen));

        // + on a product that another store also has in the cart raises this store's row alone.
        View chips = listOnPage(storeScreen).getChildAt(0);
        // The first + adds a cart row for this store.
        chips.findViewById(R.id.tv_counter_increment).performClick();
        // Exactly one row is expected; its vendorid tells which store the row belongs to.
        settleUntil(() -> AppDatabase.queryRows(activity, "Mycart", null).size() == 1);
        String thisStore = AppDatabase.queryRows(activity, "Mycart", null).get(0).get("vendorid");
        // A second row for the same product and stock under a different vendor id, this store's id
        // with "0" appended, with count 5.
        Hashtable<String, String> otherStore = new Hashtable<>();
        otherStore.put("product_id", "103");
        otherStore.put("stock_detail_id", "1005");
        otherStore.put("vendorid", thisStore + "0");
        otherStore.put("is_offer", "false");
        otherStore.put("count", "5");
        AppDatabase.getInstance(activity).insertValues(otherStore, "Mycart");
        // The second + must find this store's row among two for the same product and stock.
        chips.findViewById(R.id.tv_counter_increment).performClick();
        settleUntil(() -> "2".equals(((TextView) chips.findViewById(R.id.tv_counter_value)).getText().toString()));
        // One more settle step after the counter shows 2, before the database is read.
        Host.settle(1);
        assertEquals("2", AppDatabase.getCartCountByStock(activity, "103", "1005", thisStore));
        // The other store's row keeps the count it was inserted with.
        assertEquals("5", AppDatabase.getCartCountByStock(activity, "103", "1005", thisStore + "0"));
    }

    /** The product names on the pager page now shown. */
    private static List<String> productsOnPage(Fragment screen) {
        // Only laid-out rows are read, so names off screen are missing.
        List<String> names = new ArrayList<>();
        RecyclerView list = listOnPage(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_product_name)).getText().toString());
        }
        return names;
    }

    /** The product list of the pager page now shown. */
    private static RecyclerView listOnPage(Fragment screen) {
        // Off-screen pages can also be child fragments; the one with a visible menu and a built
        // view is taken as shown.
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if (page.isMenuVisible() && page.getView() != null) {
                return page.getView().findViewById(R.id.recycle_parent_product);
            }
        }
        // An AssertionError, so that settleUntil treats it as not yet.
        throw new AssertionError("no page shown");
    }

    /**
     * Pre-order walk: a view that is not VISIBLE is skipped together with everything under it, and
     * empty texts are left out.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Runs the main looper until the outcome shows: network answers arrive in real time, later on a busy machine. */
    private static void settleUntil(Callable<Boolean> shown) throws Exception {
        // Up to 100 settle steps; when they run out it returns and the following assertion reports
        // the outcome.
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
