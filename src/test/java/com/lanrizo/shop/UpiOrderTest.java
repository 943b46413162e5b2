/*
 * Drives one UPI checkout through the app under Robolectric, with a backend started before and
 * stopped after each test. After logging in and carting a product, the test picks UPI and waits
 * for the confirmation screen. Confirming without a receipt must show a toast and send no order.
 * After a receipt comes back through the Lassi picker, confirming again must place an order
 * awaiting verification and empty the cart.
 */
package com.lanrizo.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.CashOnDeliveryFragment;
import com.lanrizo.fragment.CategoryFragment;
import com.lanrizo.host.Host;
import com.lassi.presentation.builder.LassiMediaPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** UPI bank transfer: the order goes out only with the payment receipt attached. */
@RunWith(RobolectricTestRunner.class)
public class UpiOrderTest {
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
    public void upiOrderIsPlacedOnlyWithItsReceipt() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        Screen.openProduct(activity, "Potato Chips");
        Screen.plus(activity, 1);
        Screen.openCart(activity, "20.0/-");
        Screen.checkout(activity, "₹ 60.00");
        Screen.tap(activity, "Asha Rao");
        Screen.tap(activity, R.id.upiRadioButton);
        Screen.tap(activity, R.id.rl_bottom);
        Screen.waitFor(activity, "confirmation", () -> Host.top(activity) instanceof CashOnDeliveryFragment);
        assertTrue(Host.texts(activity).contains("₹ 59.80")); // 20 + 40 delivery, less 1 % of 20 for UPI

        Screen.tap(activity, R.id.tv_confirm_pay);
        assertEquals("Please upload the receipt first", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastOrderId());

        Screen.tap(activity, R.id.uploadFileLayout);
        // The upload tap starts the picker for a result; keeping this record lets the reply be
        // matched to that request later.
        ShadowActivity.IntentForResult lassi = shadowOf(activity).getNextStartedActivityForResult();
        // setup runs the picker's onCreate, which starts the system image chooser, so that
        // chooser's intent is the picker's next one started for result.
        LassiMediaPickerActivity picker = Robolectric.buildActivity(LassiMediaPickerActivity.class, lassi.intent).setup().get();
        File receipt = File.createTempFile("receipt", ".jpg");
        Files.write(receipt.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        // Answering the chooser with the temp file's URI makes the picker copy the file into its
        // cache and finish with RESULT_OK and selected_media.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(receipt)));
        // Robolectric finds the request code by this same Intent object, so passing lassi.intent
        // delivers the picker's result to MainActivity's original request.
        shadowOf(activity).receiveResult(lassi.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.settle(2);
        Screen.tap(activity, R.id.tv_confirm_pay);

        Screen.waitFor(activity, "home", () -> Host.top(activity) instanceof CategoryFragment);
        assertEquals("awaiting_verification", backend.paymentStatus(backend.lastOrderId()));
        Screen.waitFor(activity, "an empty cart", () -> AppDatabase.getCartWithVendors(activity).isEmpty());
    }
}
