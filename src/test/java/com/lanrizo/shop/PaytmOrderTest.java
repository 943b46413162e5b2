/*
 * Takes an order for one bag of chips up to the confirmation screen, with Paytm Wallet chosen, in
 * setUp. It then checks two outcomes. A transaction set up with PaytmPGService.payNextTransaction
 * and marked paid through Screen.payAtTheGateway ends at home, with the order paid and the cart
 * empty. A transaction without those steps leaves a pending status dialog, the order pending and
 * the cart row in place.
 */
package com.lanrizo.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.CashOnDeliveryFragment;
import com.lanrizo.fragment.CategoryFragment;
import com.lanrizo.host.Host;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An order paid online through Paytm; only the shop's confirmed status finishes it. */
@RunWith(RobolectricTestRunner.class)
public class PaytmOrderTest {
    private ShopBackend backend;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        Host.logIn(backend, "9876543210", "400001", "1");
        activity = Host.launch();
        Screen.openProduct(activity, "Potato Chips");
        Screen.plus(activity, 1);
        Screen.openCart(activity, "20.0/-");
        // 60 is the chips' 20 plus 40 delivery.
        Screen.checkout(activity, "₹ 60.00");
        Screen.tap(activity, "Asha Rao");
        Screen.tap(activity, "Paytm Wallet");
        Screen.tap(activity, R.id.rl_bottom);
        Screen.waitFor(activity, "confirmation", () -> Host.top(activity) instanceof CashOnDeliveryFragment);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void paymentTheGatewayConfirmsFinishesTheOrder() throws Exception {
        PaytmPGService.payNextTransaction();
        // Clicked directly rather than through Screen.tap, so the looper is not settled before
        // payAtTheGateway steps it one task at a time.
        Host.top(activity).getView().findViewById(R.id.tv_confirm_pay).performClick();
        Screen.payAtTheGateway(backend);

        Screen.waitFor(activity, "home", () -> Host.top(activity) instanceof CategoryFragment);
        // The backend must report the last order as paid, and after that the success toast and the
        // empty cart are checked.
        assertEquals("paid", backend.paymentStatus(backend.lastOrderId()));
        assertEquals("Your order has been placed successfully.", ShadowToast.getTextOfLatestToast());
        Screen.waitFor(activity, "an empty cart", () -> AppDatabase.getCartWithVendors(activity).isEmpty());
    }

    @Test
    public void unpaidTransactionLeavesTheOrderUnpaidAndTheCartFull() throws Exception {
        // Screen.tap is fine here, since no gateway step has to run in between.
        Screen.tap(activity, R.id.tv_confirm_pay);

        // The status shows in an AlertDialog, and the wait needs that dialog to be both the latest
        // one and showing.
        Screen.waitFor(activity, "the status dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing();
        });
        TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.statusText);
        assertEquals("Status: (402) PENDING", status.getText().toString());
        assertEquals("pending", backend.paymentStatus(backend.lastOrderId()));
        assertTrue(Host.top(activity) instanceof CashOnDeliveryFragment);
        // The single chips row stays in the local cart.
        assertEquals(1, AppDatabase.getCartWithVendors(activity).size());
    }
}
