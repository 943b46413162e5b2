/*
 * Tests the product detail screen for a logged-in user. It checks what the screen shows for rice
 * and how the + and − counter writes rows into the local cart. It also checks that an offer row
 * and a size without an offer are stored separately, and that the counter keeps its own count
 * after another product is removed in the cart. Each test starts a backend and logs in before
 * launching the activity, and stops the backend afterwards.
 */
package com.lanrizo.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;

import com.lanrizo.apimodel.MycartlocalResponseModel;
import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.ProductDetailFragment;
import com.lanrizo.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Product detail, opened from a product tap, with its counter writing the local cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    private ShopBackend backend;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        Host.logIn(backend, "9876543210", "400001", "1");
        activity = Host.launch();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void productTapShowsTheProductAndItsCounterFillsTheCart() throws Exception {
        Screen.openProduct(activity, "Basmati Rice");

        List<String> texts = Host.texts(activity);
        // The description, size and specification rows must show, and this product must have no
        // Warranty row.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "Long grain basmati rice.", "1 kg", "Grain", "Long", "Delivery in 1-2 days")));
        assertFalse("no warranty row: " + texts, texts.contains("Warranty"));
        Screen.plus(activity, 1);
        Screen.plus(activity, 2);
        // After + twice and − once, the counter and the stored row both hold 1.
        Screen.tap(activity, R.id.tv_counter_decrement);

        assertEquals("1", Screen.counter(activity));
        ArrayList<MycartlocalResponseModel> cart = AppDatabase.getCartWithVendors(activity);
        assertEquals(1, cart.size());
        assertEquals("1001", cart.get(0).getStock_detail_id());
        assertEquals("1", cart.get(0).getCount());
        assertEquals("1", cart.get(0).getVendorid());
        // The stored price is the normal 120, since the product was opened from home rather than
        // from offers.
        assertEquals(120.0, Double.parseDouble(cart.get(0).getProduct_price()), 0.001);
    }

    /**
     * From the offers list the rice offer opens here: + and − change its offer row. Its 5 kg size has
     * no offer and sells at its own price.
     */
    @Test
    public void openedFromOffersTheCounterChangesTheOfferRowAndASizeWithoutOfferSellsAtItsOwnPrice() throws Exception {
        Screen.tap(activity, R.id.ivMenu);
        Screen.tap(activity, R.id.rl_offer);
        // The same name opens the offer version when tapped from the offers list.
        Screen.openProduct(activity, "Basmati Rice");
        Screen.plus(activity, 1);
        Screen.plus(activity, 2);
        Screen.tap(activity, R.id.tv_counter_decrement);
        assertEquals("1", Screen.counter(activity));

        ((Spinner) Host.top(activity).getView().findViewById(R.id.spinner_size)).setSelection(1);
        Screen.waitForTexts(activity, "5 kg", "In Stock");
        Screen.plus(activity, 1);

        ArrayList<MycartlocalResponseModel> cart = AppDatabase.getCartWithVendors(activity);
        // The 1 kg offer row and the 5 kg plain row are stored as two entries, in the order they
        // were added.
        assertEquals(2, cart.size());
        assertEquals("1001", cart.get(0).getStock_detail_id());
        assertEquals("true", cart.get(0).getIs_offer());
        assertEquals("1", cart.get(0).getCount());
        assertEquals("1002", cart.get(1).getStock_detail_id());
        assertEquals("false", cart.get(1).getIs_offer());
        // The 5 kg size is stored at its own price of 550, with no offer flag.
        assertEquals(550.0, Double.parseDouble(cart.get(1).getProduct_price()), 0.001);
    }

    /** Back from the cart, where another product was removed, the counter still shows this product's count. */
    @Test
    public void counterKeepsThisProductsCountWhenTheCartChangesAnother() throws Exception {
        Screen.openProduct(activity, "Basmati Rice");
        Screen.plus(activity, 1);
        activity.onBackPressed();
        Host.settle(2);
        Screen.openProduct(activity, "Potato Chips");
        Screen.plus(activity, 1);
        // 140 is 120 + 20, since one package each earns no bulk discount.
        Screen.openCart(activity, "140.0/-");
        View rice = ((RecyclerView) Host.top(activity).getView().findViewById(R.id.shlv_my_cart)).getChildAt(0);
        assertEquals("Basmati Rice", ((TextView) rice.findViewById(R.id.tv_product_name)).getText().toString());
        // The rice row is removed, which leaves only the chips' 20.
        rice.findViewById(R.id.iv_delete).performClick();
        Screen.waitForTexts(activity, "20.0/-");

        // Back from the cart lands on the chips detail opened last, and its counter must still
        // read 1.
        activity.onBackPressed();
        Host.settle(2);

        assertTrue(Host.top(activity) instanceof ProductDetailFragment);
        assertEquals("1", Screen.counter(activity));
    }
}
