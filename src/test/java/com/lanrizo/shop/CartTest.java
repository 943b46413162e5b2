/*
 * Tests the cart screen of a launched app, with a backend started and a user logged in during
 * setUp and the backend stopped in tearDown. Products are added through their detail screens or
 * the offers list, and then the cart is opened. Each shown total is awaited as an exact string, so
 * any change in rounding or discount rates breaks these tests. Taps on cart rows go through
 * tapInRow, which scrolls the list first. The local cart database is then read to check what was
 * actually stored.
 */
package com.lanrizo.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;

import com.lanrizo.apimodel.MycartlocalResponseModel;
import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.CheckoutFragment;
import com.lanrizo.fragment.OffersFragment;
import com.lanrizo.fragment.ThankYouFragment;
import com.lanrizo.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The cart screen: quantities, removal, bulk and member discounts, and the check before checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private ShopBackend backend;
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
    public void cartChangesQuantitiesRemovesItemsAndProceedsWithItsTotals() throws Exception {
        Screen.openProduct(activity, "Basmati Rice");
        Screen.plus(activity, 1);
        Screen.plus(activity, 2);
        activity.onBackPressed();
        Host.settle(2);
        Screen.openProduct(activity, "Potato Chips");
        Screen.plus(activity, 1);
        // 2 x 120 + 20; two packages of one vendor earn the bulk rate of 5 %
        Screen.openCart(activity, "248.0/-");
        Screen.waitForTexts(activity, "₹ 260.0/-", "₹ -12.0/-");

        tapInRow(0, R.id.tv_counter_increment); // rice 2 -> 3: that vendor's rate grows to 5.2 %
        // The subtotal is 360 + 20 = 380. 5.2 % of 360 is 18.72, shown as -18.7, and 380 − 18.72 =
        // 361.28, shown as 361.3.
        Screen.waitForTexts(activity, "₹ 380.0/-", "₹ -18.7/-", "361.3/-");
        tapInRow(1, R.id.iv_delete);            // chips removed
        // Only the chips' 20 leaves the subtotal; the discount on rice is unchanged, and 360 −
        // 18.72 = 341.28.
        Screen.waitForTexts(activity, "₹ 360.0/-", "₹ -18.7/-", "341.3/-");

        // Reads the local cart store to confirm that the removal and the new count were saved, and
        // not just shown.
        ArrayList<MycartlocalResponseModel> cart = AppDatabase.getCartWithVendors(activity);
        assertEquals(1, cart.size());
        assertEquals("3", cart.get(0).getCount());
        Screen.checkout(activity, "₹ 361.28"); // 341.28 and 20 delivery
        assertTrue(Host.texts(activity).contains("₹ 341.28"));
    }

    /** A member's cart with an offer item: the offer price counts toward the bulk discount, and checkout opens. */
    @Test
    public void memberChecksOutAnOfferItemWithItsBulkDiscount() throws Exception {
        Screen.tap(activity, R.id.ivMenu);
        Screen.tap(activity, R.id.rl_membership);
        Screen.waitForTexts(activity, "₹ 0");
        Screen.tap(activity, R.id.txt_pay_first); // the free trial
        Screen.waitFor(activity, "thank you", () -> Host.top(activity) instanceof ThankYouFragment);
        Screen.tap(activity, R.id.ivMenu);
        Screen.tap(activity, R.id.rl_offer);
        Screen.waitFor(activity, "offers", () -> Host.top(activity) instanceof OffersFragment
                && ((RecyclerView) Host.top(activity).getView().findViewById(R.id.rv_offers)).getChildCount() > 0);
        // Only the first offer row is used. Its name is checked so that a change in offer order
        // fails here rather than in the totals.
        View cookies = ((RecyclerView) Host.top(activity).getView().findViewById(R.id.rv_offers)).getChildAt(0);
        TextView counter = cookies.findViewById(R.id.tv_counter_value);
        assertEquals("Butter Cookies", ((TextView) cookies.findViewById(R.id.tv_product_name)).getText().toString());
        // Each click is awaited before the next. The count is declared inside the loop so the
        // lambda gets its own effectively final value for every step.
        for (int i = 1; i <= 3; i++) {
            cookies.findViewById(R.id.tv_counter_increment).performClick();
            String count = String.valueOf(i);
            Screen.waitFor(activity, count + " cookies", () -> counter.getText().toString().equals(count));
        }

        // 3 x 32 at the offer price; three packages of one vendor earn 5.2 %
        Screen.openCart(activity, "91.0/-");
        // As a member, applying the discount shows Member Amount. 5.2 % of 96 is 4.992, shown as
        // -5.0, which leaves 91.008, shown as 91.0.
        Screen.tap(activity, "Apply membership discount");
        Screen.waitForTexts(activity, "Member Amount", "₹ 96.0/-", "₹ -5.0/-", "91.0/-");
        Screen.tap(activity, R.id.rl_bottom);
        Screen.waitFor(activity, "checkout", () -> Host.top(activity) instanceof CheckoutFragment);
    }

    /**
     * Scrolls the cart list so the row at this adapter position is laid out; without the settle,
     * findViewHolderForAdapterPosition can return null. It then clicks the view with the given id
     * in that row and settles, so the app can react before the caller waits.
     */
    private void tapInRow(int position, int id) throws InterruptedException {
        RecyclerView list = Host.top(activity).getView().findViewById(R.id.shlv_my_cart);
        list.scrollToPosition(position);
        Host.settle(1);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(id).performClick();
        Host.settle(2);
    }
}
