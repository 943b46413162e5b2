/*
 * Checks that the drawer's Call, Rate and Share items hand off to other apps through intents
 * instead of opening screens in the app. The dial number comes from the settings fetched at start,
 * so the test first waits until contact_us has been stored.
 */
package com.lanrizo.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.host.Host;
import com.lanrizo.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Call the shop, rate the app and share it from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class CallRateShareTest {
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
    public void drawerCallsRatesAndSharesThroughThePhonesApps() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        // Without this wait the dial intent could be built before the shop's number is stored.
        until(() -> !PrefsHelper.getString(activity, "contact_us").isEmpty());

        activity.findViewById(R.id.rl_call).performClick();
        // getNextStartedActivity takes the oldest recorded start, so each check reads the intent
        // from the click just before it.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial URI is tel: followed by the stored contact number.
        assertEquals("tel:1800-000-000", call.getDataString());

        // Lets work queued by the previous click run before the next drawer item is pressed.
        Host.settle(1);
        activity.findViewById(R.id.rl_rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Opens the store page for the app's package id.
        assertEquals("market://details?id=com.lanrizo.app", rate.getDataString());

        Host.settle(1);
        activity.findViewById(R.id.rl_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share text starts with the activity's shared prefix and includes an Android link.
        assertTrue(text, text.startsWith(MainActivity.shareMessagePrefix) && text.contains("Android: http"));
    }

    /** Lets the main looper run until the condition holds (the backend has answered), at most 20 seconds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // When the limit is reached it returns quietly, and the assertions that follow report the
        // actual values.
        for (int i = 0; i < 20 && !condition.call(); i++) {
            Host.settle(1);
        }
    }
}
