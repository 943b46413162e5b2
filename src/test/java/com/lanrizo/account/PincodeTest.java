/*
 * Covers the pincode screen for guests and logged-in users. A served pincode leads a guest to
 * registration, an unserved one keeps them on the screen with a message, and a logged-in user can
 * change the pincode from the drawer. A non-empty cart is emptied after a confirmation, and the
 * location button fills in a pincode from the phone's position. PostalGeocoder replaces
 * Geocoder.getFromLocation through the Robolectric shadow config, so only coordinates near
 * PUNE_LAT and PUNE_LNG resolve to a postal code. Setup starts the backend, clears
 * PigiApp.locatedPincode and cancels pending croutons, and teardown stops the backend.
 */
package com.lanrizo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.CategoryFragment;
import com.lanrizo.fragment.PincodeFragment;
import com.lanrizo.fragment.RegisterFragment;
import com.lanrizo.host.Host;
import com.lanrizo.ui.UiHelper;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Choosing the delivery pincode, typed or from the phone's location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PincodeTest.PostalGeocoder.class)
public class PincodeTest {
    /**
     * These coordinates serve as the GPS fix in the location test and as the centre the geocoder
     * shadow matches against.
     */
    private static final double PUNE_LAT = 18.5204;
    private static final double PUNE_LNG = 73.8567;
    private ShopBackend backend;

    /** The host's part: the phone's geocoder knows the postal code of one place, Pune (411001). */
    @Implements(Geocoder.class)
    public static class PostalGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            // Both coordinates must lie within 0.01 degrees of Pune. For example, latitude 18.525
            // passes (difference 0.0046), while 18.54 yields an empty list, meaning no address.
            // maxResults is ignored, so at most one address comes back.
            if (Math.abs(latitude - PUNE_LAT) < 0.01 && Math.abs(longitude - PUNE_LNG) < 0.01) {
                Address address = new Address(Locale.getDefault());
                address.setPostalCode("411001");
                found.add(address);
            }
            return found;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        PigiApp.locatedPincode = "";
        // Croutons queued by an earlier test's activity would hold up this one's (one queue per JVM).
        Crouton.cancelAllCroutons();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void guestWithAServedPincodeGoesOnToRegister() throws Exception {
        MainActivity activity = Host.launch();

        enterPincode(activity, "411001");
        until(() -> Host.top(activity) instanceof RegisterFragment);

        assertTrue(Host.top(activity) instanceof RegisterFragment);
        assertEquals("411001", Host.top(activity).getArguments().getString("pinCode"));
        // The pincode and its case reach RegisterFragment through its arguments.
        assertEquals(2, Host.top(activity).getArguments().getInt("user_current_pincode_case"));
    }

    @Test
    public void unservedPincodeKeepsTheGuestOnThePincodeScreen() throws Exception {
        MainActivity activity = Host.launch();

        enterPincode(activity, "999999");
        // The message is read from the app's own string resource, so the test follows any change
        // to its wording.
        String unserved = activity.getString(R.string.unavailable_pincode_pigi_service);
        until(() -> Host.texts(activity).contains(unserved));

        assertTrue(Host.top(activity) instanceof PincodeFragment);
        assertTrue(Host.texts(activity).contains(unserved));
    }

    @Test
    public void userChangesThePincodeFromTheDrawer() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.rl_location).performClick();
        // Opening the location screen from the drawer prefills the field with the user's current
        // pincode, 400001 from logIn.
        Host.settle(1);
        assertEquals("400001", ((EditText) activity.findViewById(R.id.edit_pincode)).getText().toString());

        enterPincode(activity, "411001");
        until(() -> Host.top(activity) instanceof CategoryFragment);

        assertTrue(Host.top(activity) instanceof CategoryFragment);
        assertEquals("411001", AppDatabase.getPincode(activity));
        assertEquals(2, AppDatabase.getPincodeCase(activity));
        assertEquals("411001", ((TextView) activity.findViewById(R.id.txt_location)).getText().toString());
    }

    @Test
    public void changingThePincodeWithACartEmptiesTheCartFirst() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        View chips = find(activity.getWindow().getDecorView(), "Potato Chips");
        ((View) chips.getParent()).findViewById(R.id.tvAddToCart).performClick();
        // The count is read from the app's cart store after the add-to-cart request is answered.
        until(() -> UiHelper.getCartItemCount(activity) == 1);
        assertEquals(1, UiHelper.getCartItemCount(activity));

        activity.findViewById(R.id.rl_location).performClick();
        // With one item in the cart, the drawer's location entry first asks for confirmation. Its
        // positive button must empty the cart and open the pincode screen.
        Host.settle(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(1);

        assertTrue(Host.top(activity) instanceof PincodeFragment);
        assertEquals(0, UiHelper.getCartItemCount(activity));
    }

    @Test
    public void locateMeFillsInThePostalCodeOfThePhonesLocation() throws Exception {
        MainActivity activity = Host.launch();
        Context app = RuntimeEnvironment.getApplication();
        // Fine location permission is granted on the application, so the app's permission check
        // passes before it reads the last known position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(PUNE_LAT);
        fix.setLongitude(PUNE_LNG);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled and its last known fix is placed at Pune, which PostalGeocoder turns into
        // 411001.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Any activity coming back with a result makes the app read the location again.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        Host.settle(1);

        // The location image reads the postal code into the pincode field, and the test then
        // submits it like a typed pincode.
        activity.findViewById(R.id.img_location).performClick();
        Host.settle(1);

        assertEquals("411001", ((EditText) activity.findViewById(R.id.edit_pincode)).getText().toString());
        activity.findViewById(R.id.enter_pigi).performClick();
        until(() -> Host.top(activity) instanceof RegisterFragment);
        assertTrue(Host.top(activity) instanceof RegisterFragment);
    }

    /**
     * Only fills in and submits the pincode. The backend check is asynchronous, so callers wait
     * afterwards.
     */
    private static void enterPincode(MainActivity activity, String pincode) {
        ((EditText) activity.findViewById(R.id.edit_pincode)).setText(pincode);
        activity.findViewById(R.id.enter_pigi).performClick();
    }

    /** Lets the main looper run until the condition holds (the backend has answered), at most 20 seconds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Checks before each settle and gives up silently after 20 tries, leaving the failure to
        // the asserts that follow.
        for (int i = 0; i < 20 && !condition.call(); i++) {
            Host.settle(1);
        }
    }

    /**
     * Depth-first search for the first shown TextView with exactly this text, or null when none
     * matches. The caller uses the parent of the match to reach the row's add-to-cart button.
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
}
