/*
 * Checks AppDatabase's cart helpers against two Mycart rows of one product that differ only in
 * stock detail. It covers row counts by product and by stock, the stored count of one stock, the
 * summed count for the product, and that deleting one stock leaves the other.
 */
package com.lanrizo.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Hashtable;

/** The cart job keeps its rows in AppDatabase's Mycart table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CartDatabaseTest {

    private Context context;

    @Before
    public void setUp() {
        // Clearing the shared instance makes getInstance open the database for this test's
        // application instead of reusing one bound to an earlier test's.
        AppDatabase.instance = null;
        context = RuntimeEnvironment.getApplication();
    }

    private static Hashtable<String, String> cartRow(String productId, String stockDetailId, String count) {
        Hashtable<String, String> row = new Hashtable<>();
        row.put("product_id", productId);
        row.put("stock_detail_id", stockDetailId);
        row.put("vendorid", "2");
        row.put("count", count);
        row.put("is_offer", "false");
        return row;
    }

    /**
     * Values are passed already wrapped in single quotes, the form countRows receives them in; a
     * null stockDetailId leaves that key out, so only the product is matched.
     */
    private static HashMap<String, String> where(String productId, String stockDetailId) {
        HashMap<String, String> where = new HashMap<>();
        where.put("product_id", "'" + productId + "'");
        if (stockDetailId != null) {
            where.put("stock_detail_id", "'" + stockDetailId + "'");
        }
        return where;
    }

    @Test
    public void countsItemsPerProductAndStockAndDeletesOne() {
        AppDatabase.getInstance(context).insertValues(cartRow("7", "55", "2"), "Mycart");
        AppDatabase.getInstance(context).insertValues(cartRow("7", "56", "1"), "Mycart");

        assertEquals(2, AppDatabase.countRows(context, "Mycart", where("7", null)));
        assertEquals(1, AppDatabase.countRows(context, "Mycart", where("7", "55")));
        assertEquals("2", AppDatabase.getCartCountByStock(context, "7", "55"));
        // The expected sum over both stock rows of product 7 is 2 + 1 = 3, while
        // getCartCountByStock above returns only the 55 row's count.
        assertEquals("3", AppDatabase.getCartCount(context, "7", "2"));

        AppDatabase.deleteCartItem(context, "7", "55");

        assertEquals(0, AppDatabase.countRows(context, "Mycart", where("7", "55")));
        // With no matching row the count comes back as the string "0", not null.
        assertEquals("0", AppDatabase.getCartCountByStock(context, "7", "55"));
        assertEquals(1, AppDatabase.getCartItems(context).size());
        // Only the 55 row goes; the remaining item is the 56 one.
        assertEquals("56", AppDatabase.getCartItems(context).get(0).getStock_detail_id());
    }
}
