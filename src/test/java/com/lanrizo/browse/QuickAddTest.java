/*
 * For one single-variant card on each of three home rails, taps Add, + and − twice, and after each
 * tap checks the card's counter, the cart count in the local database and the toolbar badge. Then
 * Add on a card with two sizes must open the product detail screen with a toast and leave the cart
 * empty. tap clicks a button on a card and waits until shows finds the expected state; shows tells
 * the Add state from the counter state by which of the two views is visible. card looks a card up
 * again on each call rather than holding one view.
 */
package com.lanrizo.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.ProductDetailFragment;
import com.lanrizo.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Add, + and − on the product cards of the home rails. */
@RunWith(RobolectricTestRunner.class)
public class QuickAddTest {
    /**
     * Started in setUp; the test logs in against it before launching.
     */
    private ShopBackend backend;
    /**
     * Set in the test and read by card and badge.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void addPlusAndMinusOnEachRailKeepTheCartAndBadge() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        activity = Host.launch();
        // One single-variant card per rail: its position, product id and stock detail id.
        Object[][] cards = {
                {R.id.rvRecommendedProducts, 1, "103", "1005"}, // Potato Chips
                {R.id.rvAllTopOffers, 1, "104", "1006"}, // Butter Cookies
                {R.id.rvNewlyAddedRestocked, 0, "109", "1013"}, // Cough Syrup
        };
        // Each row holds rail id, position, product id and stock detail id, in the order the casts
        // below read them.
        for (Object[] c : cards) {
            int rail = (int) c[0];
            int position = (int) c[1];
            String product = (String) c[2];
            String stock = (String) c[3];
            // Waits until this rail has a card laid out at the position; card returns null before
            // that.
            settleUntil(() -> card(rail, position) != null);
            tap(rail, position, R.id.tvAddToCart, "1");
            // The cart count for the product and stock comes back as a String.
            assertEquals("1", AppDatabase.getCartCountByStock(activity, product, stock));
            assertEquals("1", badge());
            tap(rail, position, R.id.tvPlus, "2");
            assertEquals("2", AppDatabase.getCartCountByStock(activity, product, stock));
            assertEquals("2", badge());
            // Two − taps take the count from 2 to 1, then leave the card back in its Add state.
            tap(rail, position, R.id.tvMinus, "1");
            tap(rail, position, R.id.tvMinus, null);
            // After the last − the cart count and badge both read 0.
            assertEquals("0", AppDatabase.getCartCountByStock(activity, product, stock));
            assertEquals("0", badge());
        }

        // Basmati Rice at position 0 has two sizes, so Add cannot pick a variant on its own.
        card(R.id.rvRecommendedProducts, 0).findViewById(R.id.tvAddToCart).performClick(); // Basmati Rice comes in two sizes
        settleUntil(() -> Host.top(activity) instanceof ProductDetailFragment);
        assertEquals("Please select size/weight/colour.", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.top(activity) instanceof ProductDetailFragment);
        // No cart items remain, either from the rails above or from this tap.
        assertEquals(0, AppDatabase.getCartItems(activity).size());
    }

    /**
     * Null when the rail has not laid out that position.
     */
    private View card(int rail, int position) {
        RecyclerView list = activity.findViewById(rail);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the card's button and waits for its counter to show the count (or the Add button, for null). */
    private void tap(int rail, int position, int button, String count) throws Exception {
        // card is looked up afresh here and in the wait, since the rail may rebind its views after
        // the count changes.
        card(rail, position).findViewById(button).performClick();
        settleUntil(() -> shows(card(rail, position), count));
        // Repeats the check, so running out of settle steps still fails here.
        assertTrue(shows(card(rail, position), count));
    }

    /**
     * For a null count the card must show Add and hide the counter group; otherwise Add is hidden,
     * the counter group visible and its text equal to count.
     */
    private static boolean shows(View card, String count) {
        if (count == null) {
            return card.findViewById(R.id.tvAddToCart).getVisibility() == View.VISIBLE
                    && card.findViewById(R.id.gpCount).getVisibility() != View.VISIBLE;
        }
        return card.findViewById(R.id.tvAddToCart).getVisibility() != View.VISIBLE
                && card.findViewById(R.id.gpCount).getVisibility() == View.VISIBLE
                && count.equals(((TextView) card.findViewById(R.id.tvCount)).getText().toString());
    }

    /**
     * The toolbar cart badge text.
     */
    private String badge() {
        return ((TextView) activity.findViewById(R.id.tvCartCount)).getText().toString();
    }

    /** Runs the main looper until the outcome shows: network answers arrive in real time, later on a busy machine. */
    private static void settleUntil(Callable<Boolean> shown) throws Exception {
        // At most 100 steps; when they run out it returns and the caller's assertion reports the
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
