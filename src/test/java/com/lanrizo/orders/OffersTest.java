/*
 * Checks that the offers list opened from the drawer shows an offer at its offer price, and that
 * its + and − buttons write through to the local "Mycart" table. The single test adds the first
 * offer twice, reads the cart row, then removes it twice. The row view is kept across clicks, so
 * the counter is read from the same on-screen row each time.
 */
package com.lanrizo.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.OffersFragment;
import com.lanrizo.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/** The offers list from the drawer; + and − put an offer into the cart and take it out. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    private ShopBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        Host.logIn(backend, "9876543210", "400001", "1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anOfferGoesIntoTheCartAtItsOfferPrice() throws Exception {
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.rl_offer).performClick();
        Host.settle(4);
        assertTrue(Host.top(activity) instanceof OffersFragment);
        // Row 0 of the list is the Butter Cookies offer.
        View cookies = ((RecyclerView) Host.top(activity).getView().findViewById(R.id.rv_offers)).getChildAt(0);
        assertEquals("Butter Cookies", text(cookies, R.id.tv_product_name));
        assertEquals("Rs. 32", text(cookies, R.id.tv_offer_price));

        // Each click is followed by a settle so the counter and the cart table update before the
        // next click.
        cookies.findViewById(R.id.tv_counter_increment).performClick();
        Host.settle(2);
        cookies.findViewById(R.id.tv_counter_increment).performClick();
        Host.settle(2);
        assertEquals("2", text(cookies, R.id.tv_counter_value));
        // queryRows returns each cart row as a map of column name to string value; row 0 is the
        // only line.
        HashMap<String, String> line = AppDatabase.queryRows(activity, "Mycart", new ArrayList<String>()).get(0);
        assertEquals("2", line.get("count"));
        // The cart stores the offer price 32, shown as "Rs. 32", and marks the line as an offer
        // with its offer id 1.
        assertEquals("32", line.get("price"));
        assertEquals("true", line.get("is_offer"));
        assertEquals("1", line.get("product_offer_id"));

        cookies.findViewById(R.id.tv_counter_decrement).performClick();
        Host.settle(1);
        cookies.findViewById(R.id.tv_counter_decrement).performClick();
        Host.settle(1);
        assertEquals("0", text(cookies, R.id.tv_counter_value));
        // Taking the count down to 0 removes the line from the table rather than keeping a row
        // with count 0.
        assertEquals(0, AppDatabase.queryRows(activity, "Mycart", new ArrayList<String>()).size());
    }

    /**
     * Reads a TextView's current text inside one list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

}
