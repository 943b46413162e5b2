/*
 * Opens "View all" of the home top offers rail, checks its two products, adds Butter Cookies with
 * + and checks the counter and the cart; after Back, the home card and the badge must show the
 * same count. A second test stops the backend before opening the list and expects the progress
 * indicator to be gone once the list screen is on top. Each test starts its own backend and logs
 * in before launching.
 */
package com.lanrizo.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.CategoryFragment;
import com.lanrizo.fragment.ViewAllProductsFragment;
import com.lanrizo.host.Host;
import com.lanrizo.ui.UiHelper;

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

/** "View all" of a home rail lists its products; + there adds to the cart and the home card follows. */
@RunWith(RobolectricTestRunner.class)
public class ViewAllProductsTest {
    /**
     * Started in setUp; the second test stops it early, and tearDown stops it again.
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
    public void topOffersListAddsToTheCartAndTheHomeCardFollows() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.tvViewAllTopOffers).performClick();
        settleUntil(() -> Host.top(activity) instanceof ViewAllProductsFragment);
        Fragment list = Host.top(activity);
        RecyclerView rows = list.getView().findViewById(R.id.rvViewAllProducts);
        // Waits for exactly the two top offer products.
        settleUntil(() -> rows.getChildCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_product_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Basmati Rice", "Butter Cookies"), names);
        View cookies = rows.getChildAt(1);
        cookies.findViewById(R.id.tv_counter_increment).performClick();
        // Waits for the row's own counter, since it updates after the click is handled.
        settleUntil(() -> "1".equals(((TextView) cookies.findViewById(R.id.tv_counter_value)).getText().toString()));
        assertEquals("1", ((TextView) cookies.findViewById(R.id.tv_counter_value)).getText().toString());
        // Product 104 with stock detail 1006 is Butter Cookies.
        assertEquals("1", AppDatabase.getCartCountByStock(activity, "104", "1006"));

        activity.onBackPressed();
        // The home rail is read after Back, once the home screen is in front again.
        RecyclerView topOffers = activity.findViewById(R.id.rvAllTopOffers);
        // Waits for the home screen on top and its Butter Cookies card showing 1, added from the
        // list and not from the card.
        settleUntil(() -> Host.top(activity) instanceof CategoryFragment && "1".equals(homeCount(topOffers)));
        assertTrue(Host.top(activity) instanceof CategoryFragment);
        assertEquals("1", homeCount(topOffers));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvCartCount)).getText().toString());
    }

    @Test
    public void aListThatCannotReachTheServerLetsGoOfItsProgress() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        // Stopping the backend before the click makes the list's request fail.
        backend.stop();
        activity.findViewById(R.id.tvViewAllTopOffers).performClick();
        // Waits until the list screen is on top and no progress indicator shows; the progress must
        // be dismissed even when the request fails.
        settleUntil(() -> Host.top(activity) instanceof ViewAllProductsFragment && !UiHelper.isProgressShowing());
        assertFalse(UiHelper.isProgressShowing());
    }

    /** The counter of the Butter Cookies card on the home screen's top offers rail. */
    private static String homeCount(RecyclerView topOffers) {
        // Position 1 is Butter Cookies; before it is laid out the lookup throws, which settleUntil
        // treats as not yet.
        return ((TextView) topOffers.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvCount)).getText().toString();
    }

    /** Runs the main looper until the outcome shows: network answers arrive in real time, later on a busy machine. */
    private static void settleUntil(Callable<Boolean> shown) throws Exception {
        // At most 100 settle steps, then it returns and the caller's assertion reports the
        // outcome.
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
