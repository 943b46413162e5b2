/*
 * Drives the OTP screen that follows registration. The right code logs the user in and opens home,
 * a wrong one shows the server's message, and resend is enabled only after the countdown. setUp
 * walks a fresh user through the pincode and registration screens, so every test starts on
 * OtpFragment with an OTP already issued for MOBILE. The backend records the last OTP per mobile
 * number, and the tests read it to type in the right code.
 */
package com.lanrizo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.CategoryFragment;
import com.lanrizo.fragment.OtpFragment;
import com.lanrizo.host.Host;
import com.lanrizo.util.PrefsHelper;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Logging in with the OTP sent to the mobile number, and asking for a new one. */
@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest {
    /**
     * The same number is registered in setUp and then looked up in the backend and the database by
     * the tests.
     */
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
        // The registration fields exist only after the backend accepts the pincode, so the wait is
        // for the phone field to appear.
        until(() -> activity.findViewById(R.id.edit_phone) != null);
        ((EditText) activity.findViewById(R.id.edit_email)).setText("new@example.com");
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(MOBILE);
        activity.findViewById(R.id.btn_register).performClick();
        until(() -> Host.top(activity) instanceof OtpFragment);
        // Stops setup early if registration did not reach the OTP screen.
        assertTrue(Host.top(activity) instanceof OtpFragment);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void rightOtpLogsTheUserInAndOpensHome() throws Exception {
        verify(backend.lastOtp(MOBILE));
        until(() -> Host.top(activity) instanceof CategoryFragment);

        assertTrue(Host.top(activity) instanceof CategoryFragment);
        // The token must be non-empty and identical in the database and preferences, and the user
        // row found by it must carry the registered mobile.
        String token = AppDatabase.getUserToken(activity);
        assertFalse(token.isEmpty());
        assertEquals(token, PrefsHelper.getString(activity, "userToken"));
        assertEquals("true", PrefsHelper.getString(activity, "isregister"));
        assertEquals("411001", AppDatabase.getPincode(activity));
        // The stored pincode case is 2, the same value RegisterFragment receives in its arguments
        // for this pincode.
        assertEquals(2, AppDatabase.getPincodeCase(activity));
        assertEquals(MOBILE, AppDatabase.getUserByToken(activity, token).get(0).getUsermobile());
        assertEquals("411001", ((TextView) activity.findViewById(R.id.txt_location)).getText().toString());
    }

    @Test
    public void wrongOtpShowsTheServersMessageAndStays() throws Exception {
        // The backend's refusal text "Invalid OTP" must appear while the screen stays on
        // OtpFragment and no token is stored.
        verify("000000");
        until(() -> Host.texts(activity).contains("Invalid OTP"));

        assertTrue(Host.top(activity) instanceof OtpFragment);
        assertTrue(Host.texts(activity).contains("Invalid OTP"));
        assertEquals("", AppDatabase.getUserToken(activity));
    }

    @Test
    public void resendAfterTheCountdownSendsANewOtp() throws Exception {
        TextView resend = activity.findViewById(R.id.txt_resend);
        // Resend starts disabled and must be enabled after 31 settle steps.
        assertFalse(resend.isEnabled());
        Host.settle(31);
        assertTrue(resend.isEnabled());
        String first = backend.lastOtp(MOBILE);

        resend.performClick();
        // Waits for both the new OTP in the backend and the toast, since either may arrive first.
        until(() -> !first.equals(backend.lastOtp(MOBILE)) && ShadowToast.getTextOfLatestToast() != null);

        assertNotEquals(first, backend.lastOtp(MOBILE));
        assertEquals("OTP sent", ShadowToast.getTextOfLatestToast());
        // Resending disables the button again, and the newly issued code still logs the user in.
        assertFalse(resend.isEnabled());
        verify(backend.lastOtp(MOBILE));
        until(() -> Host.top(activity) instanceof CategoryFragment);
        assertTrue(Host.top(activity) instanceof CategoryFragment);
    }

    /**
     * Types the code and submits it. The answer arrives asynchronously, so callers wait with
     * until.
     */
    private void verify(String otp) {
        ((EditText) activity.findViewById(R.id.edit_otp)).setText(otp);
        activity.findViewById(R.id.btn_otp).performClick();
    }

    /** Lets the main looper run until the condition holds (the backend has answered), at most 20 seconds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 20 && !condition.call(); i++) {
            Host.settle(1);
        }
    }
}
