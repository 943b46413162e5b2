/*
 * Checks that logging out from the drawer, once the dialog is confirmed, takes a logged-in user
 * who has one cart item back to the pincode screen. It also checks that the stored token, cart
 * count, registration flag and cart badge are cleared. setUp starts the backend through Host and
 * clears PigiApp.locatedPincode, so a pincode located by an earlier test in the same JVM does not
 * carry over. tearDown stops the backend. The helpers find a visible label in the view tree and
 * pump the main looper until a condition holds.
 */
package com.lanrizo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.PincodeFragment;
import com.lanrizo.host.Host;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Logging out from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private ShopBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        PigiApp.locatedPincode = "";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void logoutForgetsTheUserAndTheCartAndAsksForThePincode() throws Exception {
        // Logging in before launch makes the activity open on the home screen with products, not
        // on the pincode screen.
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        View chips = find(activity.getWindow().getDecorView(), "Potato Chips");
        ((View) chips.getParent()).findViewById(R.id.tvAddToCart).performClick();
        // Adding to the cart goes through the backend, so the badge shows only after the answer is
        // processed. The assert below confirms that the wait succeeded and did not just run out.
        until(() -> activity.findViewById(R.id.txt_count).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_count).getVisibility());

        activity.findViewById(R.id.rl_logout).performClick();
        // One settle lets the confirmation dialog show before its positive button is pressed.
        Host.settle(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> Host.top(activity) instanceof PincodeFragment);
        Host.settle(1);

        assertTrue(Host.top(activity) instanceof PincodeFragment);
        // The token must be empty both in the database and in the preference copy, and isregister
        // is stored as the string "false".
        assertEquals("", AppDatabase.getUserToken(activity));
        assertEquals(0, UiHelper.getCartItemCount(activity));
        assertEquals("", PrefsHelper.getString(activity, "userToken"));
        assertEquals("false", PrefsHelper.getString(activity, "isregister"));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_count).getVisibility());
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the label exactly,
     * returning null when none matches. Here it finds the product name, whose parent row holds the
     * add-to-cart button.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper run until the condition holds (the backend has answered), at most 20 seconds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each settle, so a condition that already holds costs no
        // time. After 20 tries the loop ends without failing, and the asserts that follow report
        // the timeout.
        for (int i = 0; i < 20 && !condition.call(); i++) {
            Host.settle(1);
        }
    }
}
