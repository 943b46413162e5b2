/*
 * Places a cash-on-delivery order for a product that needs ID proof, and the order is refused
 * until an image is picked. The gallery pick is captured and answered through Robolectric's shadow
 * of the activity. After confirmation, the test checks the backend's payment status, the local
 * cart, the cart badge and a stored preference.
 */
package com.lanrizo.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.CashOnDeliveryFragment;
import com.lanrizo.fragment.CategoryFragment;
import com.lanrizo.host.Host;
import com.lanrizo.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** A cash-on-delivery order, with the ID proof its product asks for. */
@RunWith(RobolectricTestRunner.class)
public class CodOrderTest {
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
    public void cashOnDeliveryOrderIsPlacedWithItsIdProofAndEmptiesTheCart() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        Screen.openProduct(activity, "Cough Syrup");
        Screen.plus(activity, 1);
        Screen.openCart(activity, "110.0/-");
        // 150 is the syrup's 110 plus 40 delivery.
        Screen.checkout(activity, "₹ 150.00");
        Screen.waitForTexts(activity, "upload ID proof");
        Screen.tap(activity, "Asha Rao");
        Screen.tap(activity, "Cash On Delivery");
        Screen.tap(activity, R.id.rl_bottom);
        // Address and payment are both chosen, yet checkout is still refused until the ID proof is
        // uploaded.
        assertEquals("Please upload ID proof.", Screen.crouton());

        Screen.tap(activity, R.id.fl_upload_id_proof);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Gallery
        Host.settle(1);
        // The picker's intent is captured and answered with RESULT_OK and a file URI pointing to a
        // small temporary .jpg.
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        File image = File.createTempFile("idproof", ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Settling lets the app handle the picked image before Checkout is tapped again.
        Host.settle(2);
        Screen.tap(activity, R.id.rl_bottom);
        Screen.waitFor(activity, "confirmation", () -> Host.top(activity) instanceof CashOnDeliveryFragment);
        Screen.tap(activity, R.id.tv_confirm_pay);

        // Home comes only once the ID proof upload is accepted.
        Screen.waitFor(activity, "home", () -> Host.top(activity) instanceof CategoryFragment);
        // The backend records cod as this order's payment status.
        assertEquals("cod", backend.paymentStatus(backend.lastOrderId()));
        // The emptied cart is awaited rather than asserted at once. After that, the badge must be
        // hidden and the discount flag preference must read false.
        Screen.waitFor(activity, "an empty cart", () -> AppDatabase.getCartWithVendors(activity).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_count).getVisibility());
        assertEquals("false", PrefsHelper.getString(activity, "is_discount_Available"));
    }
}
