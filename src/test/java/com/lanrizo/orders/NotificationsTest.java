/*
 * Exercises the notifications list, the toolbar's notification badge, incoming pushes and
 * push-token refresh against a local ShopBackend. setUp logs a user in and keeps the application
 * Context, which the tests use for preferences, the clipboard and the notification manager. One
 * test opens the list and copies a promo code, and another follows the badge as pushes arrive. A
 * third turns a push into a system notification and taps it, and the last hands the service a new
 * token. receivePush builds the Bundle a Firebase notification message carries and feeds it to a
 * fresh service instance, then lets the app's work finish.
 */
package com.lanrizo.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;

import com.google.firebase.messaging.RemoteMessage;
import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.fragment.NotificationsFragment;
import com.lanrizo.host.Host;
import com.lanrizo.util.PigiFirebaseMessagingService;
import com.lanrizo.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The notifications list, the badge, a push message and a new push token. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private ShopBackend backend;
    /**
     * The application Context, shared by preference reads and system services so values written by
     * the app are read from the same place.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        Host.logIn(backend, "9876543210", "400001", "1");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theListShowsTheNotificationsAndCopiesAPromoCode() throws Exception {
        // Seeding a stored count of 3 makes the check below show that opening the list resets it
        // to "0".
        PrefsHelper.putString(app, "notificount", "3");
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.rl_notifications).performClick();
        Host.settle(4);

        assertTrue(Host.top(activity) instanceof NotificationsFragment);
        assertEquals("0", PrefsHelper.getString(app, "notificount"));
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).contains("Fresh stock every morning."));
        // Row 0 is the promo notification, whose title and copy button are checked next.
        View promo = ((RecyclerView) Host.top(activity).getView().findViewById(R.id.rv_notifications)).getChildAt(0);
        assertEquals("Flat 50 off", ((TextView) promo.findViewById(R.id.tv_notification)).getText().toString());
        promo.findViewById(R.id.tv_copy).performClick();
        assertEquals("Code Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the promo code WELCOME50 itself on the clipboard, not the
        // notification's title.
        assertEquals("WELCOME50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theBadgeShowsTheServersUnreadCountAndHidesAtZero() throws Exception {
        MainActivity activity = Host.launch();
        TextView badge = activity.findViewById(R.id.txt_noti_count);
        // Before any push arrives the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());

        receivePush("simple");
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One push and a badge of "2" show the number comes from the server's unread count, not
        // from counting pushes here.
        assertEquals("2", badge.getText().toString());

        activity.findViewById(R.id.rl_notifications).performClick();
        Host.settle(4);
        // After the list has been opened, another push still raises the stored count to "1", yet
        // the badge stays hidden because the server now reports zero unread.
        receivePush("simple");
        assertEquals("1", PrefsHelper.getString(app, "notificount"));
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aPushShowsASystemNotificationWhoseTapOpensTheList() throws Exception {
        // Built directly rather than through Host.launch so the controller is kept for delivering
        // the tap as a new intent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle(4);

        receivePush("promo");
        assertEquals("1", PrefsHelper.getString(app, "notificount"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow records every notification posted; the push above produced the
        // first.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("general", notification.getChannelId());
        assertEquals("Sale today", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Everything 10% off", notification.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent unwraps the PendingIntent, and newIntent hands it to the running activity
        // as a tap on the notification would.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        controller.newIntent(tap);
        Host.settle(4);
        assertTrue(Host.top(controller.get()) instanceof NotificationsFragment);
    }

    @Test
    public void aNewPushTokenIsSentToTheShop() throws Exception {
        Host.launch();
        // setupService creates a service instance and runs its onCreate; onNewToken is then called
        // the way Firebase would on a token change.
        Robolectric.setupService(PigiFirebaseMessagingService.class).onNewToken("fcm-token-2");
        Host.settle(2);

        assertEquals("fcm-token-2", PrefsHelper.getString(app, "pushNotificationToken"));
        // Reading the backend's tokens for this mobile shows the token was sent to the shop, not
        // only stored in preferences.
        assertTrue(backend.deviceTokens("9876543210").contains("fcm-token-2"));
    }

    /** The host's part: Firebase hands the app a notification message. */
    private static void receivePush(String type) throws InterruptedException {
        Bundle message = new Bundle();
        // The gcm.n.* keys are the notification part of the message as Firebase lays it out; alert
        // and description carry the title and text checked in the tests.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.click_action", "MainActivity");
        message.putString("alert", "Sale today");
        message.putString("description", "Everything 10% off");
        message.putString("notification_type", type);
        Robolectric.setupService(PigiFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        // Three settles let the service's posting and any server call it makes finish before the
        // caller checks.
        Host.settle(3);
    }

}
