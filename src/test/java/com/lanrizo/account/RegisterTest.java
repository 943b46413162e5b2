/*
 * Tests the registration form shown after a served pincode. Valid input leads to the OTP screen
 * with the form's values in its arguments. Local checks refuse a bad e-mail or a short mobile
 * without calling the backend, and a backend refusal shows its reason. setUp reaches
 * RegisterFragment with pincode 411001 before each test. register fills both fields, submits and
 * runs the looper once, so messages from local checks can be read at once, while backend answers
 * still need until.
 */
package com.lanrizo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.fragment.OtpFragment;
import com.lanrizo.fragment.RegisterFragment;
import com.lanrizo.host.Host;
import com.lanrizo.util.PrefsHelper;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A new user registers with e-mail and mobile number after choosing the pincode. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String MOBILE = "9123456780";
    private ShopBackend backend;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        PigiApp.locatedPincode = "";
        // Croutons queued by an earlier test's activity would hold up this one's (one queue per JVM).
        Crouton.cancelAllCroutons();
        activity = Host.launch();
        ((EditText) activity.findViewById(R.id.edit_pincode)).setText("411001");
        activity.findViewById(R.id.enter_pigi).performClick();
        until(() -> Host.top(activity) instanceof RegisterFragment);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void newUserRegistersAndIsAskedForTheOtp() throws Exception {
        register("new@example.com", MOBILE);
        until(() -> Host.top(activity) instanceof OtpFragment);

        assertTrue(Host.top(activity) instanceof OtpFragment);
        Bundle args = Host.top(activity).getArguments();
        // The mobile number is passed under the key customer_name.
        assertEquals(MOBILE, args.getString("customer_name"));
        assertEquals("new@example.com", args.getString("email"));
        assertEquals("411001", args.getString("pinCode"));
        assertEquals(2, args.getInt("user_current_pincode_case"));
        assertNotNull(backend.lastOtp(MOBILE));
        // Registration also stores membership and wallet preferences as the strings "no" and "0".
        assertEquals("no", PrefsHelper.getString(activity, "is_member"));
        assertEquals("0", PrefsHelper.getString(activity, "userWalletCash"));
    }

    @Test
    public void badEmailOrShortMobileIsRefusedBeforeAnyRequest() throws Exception {
        // The validation message must already show after the single settle in register, with no
        // wait for the backend.
        register("not-an-email", MOBILE);
        assertTrue(Host.texts(activity).contains("Please enter valid email."));

        // Nine digits, one short of the ten required.
        register("new@example.com", "912345678");
        assertTrue(Host.texts(activity).contains("Mobile number must contain 10 digits."));

        assertTrue(Host.top(activity) instanceof RegisterFragment);
        // A null last OTP means the backend never issued a code for this number, so neither
        // attempt reached it.
        assertNull(backend.lastOtp(MOBILE));
    }

    @Test
    public void aRegistrationTheServerRefusesShowsItsReason() throws Exception {
        ((EditText) activity.findViewById(R.id.edit_referral)).setText("NOSUCH");
        register("new@example.com", MOBILE);
        until(() -> Host.texts(activity).contains("Invalid referral code"));

        assertTrue(Host.texts(activity).contains("Invalid referral code"));
        assertTrue(Host.top(activity) instanceof RegisterFragment);
    }

    private void register(String email, String mobile) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.edit_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(mobile);
        activity.findViewById(R.id.btn_register).performClick();
        // One settle lets the local validation run and show its message.
        Host.settle(1);
    }

    /** Lets the main looper run until the condition holds (the backend has answered), at most 20 seconds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Checks before each settle and gives up silently after 20 tries. The asserts that follow
        // report a timeout.
        for (int i = 0; i < 20 && !condition.call(); i++) {
            Host.settle(1);
        }
    }
}
