/*
 * Tests the drawer and toolbar around every screen of MainActivity. Sliding the drawer open moves
 * the header by the drawer's width, a drawer item opens its screen and closes the drawer, and back
 * returns to the category home. A user who logs in through the pincode, register and OTP screens
 * sees the cart badges count an added product and the notification badge follow a refresh
 * broadcast. frames draws the window and advances the clock, since the drawer's slide moves only
 * as frames are drawn.
 */
package com.lanrizo.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.fragment.CategoryFragment;
import com.lanrizo.fragment.OffersFragment;
import com.lanrizo.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The drawer and toolbar around every screen, and their badges. */
@RunWith(RobolectricTestRunner.class)
public class DrawerShellTest {
    private ShopBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        // Clearing the static pincode keeps a value left by an earlier test in the same process
        // from skipping or changing the pincode screen.
        PigiApp.locatedPincode = "";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void drawerSlidesOpenLeadsToAScreenAndBackGoesHome() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();

        activity.findViewById(R.id.rl_drawer_button).performClick();
        // Without drawn frames the drawer's slide would not move, and the open and offset checks
        // would see its start position.
        frames(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.leftDrawer));
        // The header is shifted right by the drawer's full width, to within half a pixel.
        assertEquals(activity.leftDrawer.getWidth(), activity.findViewById(R.id.rl_fragment_header).getTranslationX(), 0.5f);

        activity.findViewById(R.id.rl_offer).performClick();
        frames(activity);
        Host.settle(2);
        assertTrue(Host.top(activity) instanceof OffersFragment);
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.leftDrawer));

        // Back from the offers screen returns to the category screen, the home.
        activity.onBackPressed();
        Host.settle(2);
        assertTrue(Host.top(activity) instanceof CategoryFragment);
    }

    @Test
    public void badgesCountTheCartAndTheUnreadNotificationsOfAUserJustLoggedIn() throws Exception {
        // With no stored login the app starts on the pincode screen, which logInThroughTheScreens
        // fills in.
        MainActivity activity = Host.launch();
        logInThroughTheScreens(activity, "9876543210");

        // Only a shown Potato Chips label matches, and its add-to-cart button is a sibling in the
        // same parent.
        View chips = find(activity.getWindow().getDecorView(), "Potato Chips");
        ((View) chips.getParent()).findViewById(R.id.tvAddToCart).performClick();
        until(() -> activity.findViewById(R.id.txt_count).getVisibility() == View.VISIBLE);
        // The toolbar's cart badge and the drawer's My Cart badge both count the single added
        // product.
        assertBadge(activity, R.id.txt_count, "1");
        assertBadge(activity, R.id.txt_mycart_count, "1");

        // A push arrived: the messaging service asks the shell to refresh the notification badge.
        activity.sendBroadcast(new Intent("notification"));
        // The badge shows the unread count of 2 once the refresh the broadcast asked for has been
        // answered.
        until(() -> activity.findViewById(R.id.txt_noti_count).getVisibility() == View.VISIBLE);
        assertBadge(activity, R.id.txt_noti_count, "2");
    }

    private static void assertBadge(MainActivity activity, int id, String count) {
        TextView badge = activity.findViewById(id);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(count, badge.getText().toString());
    }

    private void logInThroughTheScreens(MainActivity activity, String mobile) throws Exception {
        ((EditText) activity.findViewById(R.id.edit_pincode)).setText("400001");
        activity.findViewById(R.id.enter_pigi).performClick();
        until(() -> activity.findViewById(R.id.edit_phone) != null);
        ((EditText) activity.findViewById(R.id.edit_email)).setText("user@example.com");
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(mobile);
        activity.findViewById(R.id.btn_register).performClick();
        until(() -> activity.findViewById(R.id.edit_otp) != null);
        ((EditText) activity.findViewById(R.id.edit_otp)).setText(backend.lastOtp(mobile));
        activity.findViewById(R.id.btn_otp).performClick();
        until(() -> Host.top(activity) instanceof CategoryFragment);
        assertTrue(Host.top(activity) instanceof CategoryFragment);
    }

    /** The host's part: the phone draws frames, which is what moves the drawer's slide. */
    private static void frames(MainActivity activity) {
        // Sixty draws, each followed by 16 ms of idle time, advance about 960 ms, enough for the
        // slide to settle.
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            activity.getWindow().getDecorView().draw(new Canvas(screen));
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
    }

    private static View find(View view, String text) {
        // The isShown check skips matching labels in hidden screens.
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
        // When the limit is reached it returns quietly, and the assertions that follow report the
        // actual values.
        for (int i = 0; i < 20 && !condition.call(); i++) {
            Host.settle(1);
        }
    }
}
