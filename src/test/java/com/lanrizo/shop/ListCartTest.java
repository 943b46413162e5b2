/*
 * Checks that the counter on a row of the newly added and restocked list writes straight to the
 * local cart. Two increments and one decrement leave one unit of the first product, the screen
 * stays on the list, and the toolbar badge shows 1.
 */
package com.lanrizo.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;

import com.lanrizo.apimodel.MycartlocalResponseModel;
import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.ViewAllProductsFragment;
import com.lanrizo.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** + and − on the rows of a product list change the local cart and the cart badge. */
@RunWith(RobolectricTestRunner.class)
public class ListCartTest {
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
    public void plusAndMinusOnAListRowChangeTheCart() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        // Waiting for the product name on home ensures the content is loaded before the list's
        // link is tapped.
        Screen.waitForTexts(activity, "Cough Syrup");
        Screen.tap(activity, R.id.tvViewNewlyAddedRestocked);
        Screen.waitFor(activity, "the list", () -> Host.top(activity) instanceof ViewAllProductsFragment
                && ((RecyclerView) Host.top(activity).getView().findViewById(R.id.rvViewAllProducts)).getChildCount() > 0);
        // Only the first row is used. Its name is checked so that a change in list order fails
        // here.
        View row = ((RecyclerView) Host.top(activity).getView().findViewById(R.id.rvViewAllProducts)).getChildAt(0);
        TextView counter = row.findViewById(R.id.tv_counter_value);
        assertEquals("Cough Syrup", ((TextView) row.findViewById(R.id.tv_product_name)).getText().toString());

        row.findViewById(R.id.tv_counter_increment).performClick();
        // Each increment is awaited on the row's own counter before the next click.
        Screen.waitFor(activity, "1 in the row", () -> counter.getText().toString().equals("1"));
        row.findViewById(R.id.tv_counter_increment).performClick();
        Screen.waitFor(activity, "2 in the row", () -> counter.getText().toString().equals("2"));
        row.findViewById(R.id.tv_counter_decrement).performClick();
        // No wait on the counter follows the decrement; settling gives the app time to write the
        // cart and update the badge before the asserts.
        Host.settle(2);

        assertTrue(Host.top(activity) instanceof ViewAllProductsFragment);
        assertEquals("1", counter.getText().toString());
        ArrayList<MycartlocalResponseModel> cart = AppDatabase.getCartWithVendors(activity);
        assertEquals(1, cart.size());
        // The stored row is keyed by stock detail id 1013 for this product.
        assertEquals("1013", cart.get(0).getStock_detail_id());
        assertEquals("1", cart.get(0).getCount());
        // The activity's badge agrees with the single stored unit.
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_count)).getText().toString());
    }
}
