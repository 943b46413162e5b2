/*
 * Checks that launching with a stored login makes the app fetch the shop's settings into
 * preferences and its content pages into the local "cms" table. Because those fetches answer while
 * the main looper runs, the test polls with until before checking each stored value.
 */
package com.lanrizo.shell;

import static org.junit.Assert.assertEquals;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.host.Host;
import com.lanrizo.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** At start, a stored user's app fetches the shop's settings and pages. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {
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
    public void storedUserGetsTheShopsSettingsAndPagesAtStart() throws Exception {
        // Logging in before launch means the start sequence runs for a stored user.
        Host.logIn(backend, "9876543210", "400001", "1");

        MainActivity activity = Host.launch();
        // Waiting on both conditions keeps either check from running before its data has arrived.
        until(() -> !PrefsHelper.getString(activity, "contact_us").isEmpty() && AppDatabase.countRows(activity, "cms", null) == 3);

        assertEquals("1800-000-000", PrefsHelper.getString(activity, "contact_us"));
        assertEquals("500", PrefsHelper.getString(activity, "free_delivery_amount"));
        // The chargeable delivery amount is stored as an int and read with getInt2, unlike the
        // settings stored as strings.
        assertEquals(250, PrefsHelper.getInt2(activity, "chargeable_delivery_amount"));
        assertEquals("40", PrefsHelper.getString(activity, "charge1"));
        assertEquals("100", PrefsHelper.getString(activity, "max_wallet_price"));
        // Parsed as a float so the check holds whether the value is stored as "5" or "5.0".
        assertEquals(5f, Float.parseFloat(PrefsHelper.getString(activity, "bulk_discount")), 0f);
        assertEquals(3, AppDatabase.countRows(activity, "cms", null));
        // Page "6" is stored as the HTML the server sent.
        assertEquals("<h3>Terms</h3><p>Prices include taxes.</p>", AppDatabase.getCmsData(activity, "6"));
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
