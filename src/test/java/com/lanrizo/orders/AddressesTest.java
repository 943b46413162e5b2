/*
 * Drives the My Address screen end to end in a Robolectric-hosted MainActivity against a local
 * ShopBackend, which setUp starts and logs a user into and tearDown stops. The single test walks
 * add, edit and delete in turn. After each step it checks the toast, the texts on screen and the
 * server's own list, fetched directly through ApiClient. The helpers view, row and type look up
 * views only in the fragment now on top, so each use must follow a Host.settle that lets the
 * navigation land. pickPlace answers the place picker's pending request the way the picker would.
 */
package com.lanrizo.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;

import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.maps.model.LatLng;
import com.lanrizo.apimodel.AddressListResponseModel;
import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.fragment.AddAddressFragment;
import com.lanrizo.fragment.AddressFragment;
import com.lanrizo.host.Host;
import com.lanrizo.network.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My Address from the drawer: add (with "locate me"), edit and delete an address. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {
    /**
     * A fresh backend per test, created in setUp and stopped in tearDown, so one test's addresses
     * never reach the next.
     */
    private ShopBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        // Logging in before any activity launches lets the test open the drawer straight away
        // instead of going through the sign-in screens.
        Host.logIn(backend, "9876543210", "400001", "1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anAddressIsAddedEditedAndDeleted() throws Exception {
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.rl_myaddress).performClick();
        Host.settle(4);
        assertTrue(Host.top(activity) instanceof AddressFragment);
        // Asha Rao is already on the server for this user, which is why the new address is later
        // read at index 1 and one address remains after the delete.
        assertTrue(Host.texts(activity).contains("Asha Rao"));

        view(activity, R.id.btn_add_address).performClick();
        Host.settle(2);
        assertTrue(Host.top(activity) instanceof AddAddressFragment);
        type(activity, R.id.et_full_name, "Ravi Rao");
        type(activity, R.id.et_address_line_1, "4 Hill Road");
        type(activity, R.id.et_address_line_2, "Bandra");
        type(activity, R.id.et_city, "Mumbai");
        type(activity, R.id.et_state, "Maharashtra");
        type(activity, R.id.et_zip, "400050");
        type(activity, R.id.et_mobile_number, "9123456789");
        // Locate me starts the place picker for a result, and pickPlace must come right after
        // because it answers the next recorded for-result start.
        view(activity, R.id.et_locate_me).performClick();
        pickPlace(activity, new PlaceEntity("Hill Road", "4 Hill Road, Bandra", new LatLng(19.05, 72.83)));
        view(activity, R.id.btn_save).performClick();
        Host.settle(4);
        assertEquals("Address added", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.top(activity) instanceof AddressFragment);
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).contains("Ravi Rao"));
        // Index 1 is the address just added, after Asha Rao at 0; the picked latitude 19.05 comes
        // back from the server as the string "19.05".
        AddressListResponseModel.Data added = serverAddresses(activity).get(1);
        assertEquals("19.05", added.getLatitude());

        // getChildAt counts laid-out rows, so child 1 matches list position 1 only while every row
        // fits on screen.
        row(activity, 1).findViewById(R.id.tv_edit).performClick();
        Host.settle(2);
        assertEquals("Ravi Rao", ((EditText) view(activity, R.id.et_full_name)).getText().toString());
        type(activity, R.id.et_city, "Pune");
        view(activity, R.id.btn_save).performClick();
        Host.settle(4);
        assertEquals("Address updated", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).contains("Pune"));
        // Checking the server as well as the screen shows the edit was sent, not just displayed.
        assertEquals("Pune", serverAddresses(activity).get(1).getCity());

        row(activity, 1).findViewById(R.id.tv_delete).performClick();
        // One settle lets the confirmation dialog appear before getLatestDialog reads it.
        Host.settle(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(4);
        assertEquals("Address deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(Host.texts(activity).toString(), Host.texts(activity).contains("Ravi Rao"));
        // Only the address the user started with is left.
        assertEquals(1, serverAddresses(activity).size());
    }

    /**
     * Searching the top fragment's view rather than the whole activity keeps ids repeated in
     * fragments lower in the back stack from matching.
     */
    private static View view(MainActivity activity, int id) {
        return Host.top(activity).getView().findViewById(id);
    }

    private static View row(MainActivity activity, int position) {
        return ((RecyclerView) view(activity, R.id.rv_address)).getChildAt(position);
    }

    private static void type(MainActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /** The host's part: the place picker hands back the chosen place, parcelled. */
    private static void pickPlace(MainActivity activity, PlaceEntity place) throws InterruptedException {
        // Takes the intent that the locate-me click started, so the result is routed to the same
        // request.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Parcel parcel = Parcel.obtain();
        // The place is parcelled and marshalled to a byte array under "selected_place", which is
        // the form the app reads back.
        place.writeToParcel(parcel, 0);
        Intent result = new Intent().putExtra("selected_place", parcel.marshall());
        // The bytes are already copied out by marshall, so the Parcel can go back to the pool
        // here.
        parcel.recycle();
        // receiveResult delivers RESULT_OK and the result intent to the activity's
        // onActivityResult for the picker's original request.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        Host.settle(1);
    }

    /**
     * Calls the API synchronously on the test thread with execute(), so the list is the server's
     * state at that moment, in the server's order.
     */
    private static List<AddressListResponseModel.Data> serverAddresses(MainActivity activity) throws Exception {
        return java.util.Arrays.asList(ApiClient.getInstance(activity).createApiService()
                .getAddressList("customeraddresslist").execute().body().getData());
    }

}
