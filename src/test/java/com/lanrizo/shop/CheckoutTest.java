/*
 * Walks one logged-in order from the cart to the cash-on-delivery confirmation. Along the way it
 * checks the messages that block checkout, in order, then a refused promo code and an accepted
 * one. Finally it checks the order JSON handed to the confirmation fragment as its "json"
 * argument. The backend is started in setUp and stopped in tearDown, and login happens inside the
 * test.
 */
package com.lanrizo.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.fragment.CashOnDeliveryFragment;
import com.lanrizo.host.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checkout: address, delivery charge, promo code and payment method, handed on as the order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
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
    public void checkoutTakesAddressPromoCodeAndPaymentMethodIntoTheOrder() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        Screen.openProduct(activity, "Basmati Rice");
        Screen.plus(activity, 1);
        Screen.plus(activity, 2);
        activity.onBackPressed();
        Host.settle(2);
        Screen.openProduct(activity, "Potato Chips");
        Screen.plus(activity, 1);
        Screen.openCart(activity, "248.0/-");
        // 260 less the bulk discount of 12, plus 40 delivery for each of the two vendors under 250
        Screen.checkout(activity, "₹ 328.00");
        // The subtotal after discount and the 80 delivery line are both shown, separately from the
        // total.
        assertTrue(Host.texts(activity).containsAll(java.util.Arrays.asList("₹ 248.00", "+ 80")));

        // Checkout is tapped twice while incomplete. Payment method is asked for before the
        // shipping address, so once Cash On Delivery is chosen, the refusal moves on to the
        // address.
        Screen.tap(activity, R.id.rl_bottom);
        assertEquals("Please select payment method.", Screen.crouton());
        Screen.tap(activity, "Cash On Delivery");
        Screen.tap(activity, R.id.rl_bottom);
        assertEquals("Please select shipping address.", Screen.crouton());
        Screen.tap(activity, "Asha Rao");
        Screen.tap(activity, "PromoCode");
        applyPromo(activity, "WELCOME50");
        // The refusal is awaited through the crouton text rather than read at once, because it
        // depends on the backend's answer.
        Screen.waitFor(activity, "refusal", () -> Screen.crouton().equals("Add items worth 40 more to use this promo code"));
        applyPromo(activity, "SAVE10");
        // SAVE10 brings the total from 328.00 down to 302.00, which is 26 less.
        Screen.waitForTexts(activity, "₹ 302.00");
        Screen.tap(activity, R.id.rl_bottom);

        Screen.waitFor(activity, "confirmation", () -> Host.top(activity) instanceof CashOnDeliveryFragment);
        assertTrue(Host.texts(activity).contains("₹ 302.00"));
        // The confirmation fragment receives the order as a JSON string argument. Its fields carry
        // the chosen address id, the code, the payment type ("0" for Cash On Delivery here) and
        // the total, plus one vendor entry for each of the two vendors.
        JSONObject order = new JSONObject(Host.top(activity).getArguments().getString("json"));
        assertEquals("1", order.getString("delivery_address_id"));
        assertEquals("SAVE10", order.getString("promo_code"));
        assertEquals("0", order.getString("payment_type"));
        assertEquals("302.00", order.getString("total_amount"));
        assertEquals(2, order.getJSONArray("vendor").length());
    }

    /**
     * Writes the code into the promo field of the fragment on top and taps Apply; callers wait for
     * the outcome themselves.
     */
    private static void applyPromo(MainActivity activity, String code) throws InterruptedException {
        ((EditText) Host.top(activity).getView().findViewById(R.id.edit_promo)).setText(code);
        Screen.tap(activity, R.id.tv_apply);
    }
}
