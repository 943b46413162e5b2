/*
 * Tests the My Orders screens against a local ShopBackend, placing orders directly through
 * ApiService so no checkout screen is needed. The first test finds the new order in the list,
 * opens its items, and cancels and then deletes an item. After each step it checks the toast, the
 * stock on the server and the server's order list. The second test rebinds a list row that showed
 * a dispatched order with a returned order's data. It checks that the status steps are redrawn for
 * the new order and not left over from the old one. confirm presses OK on the latest dialog and
 * waits for the answer.
 */
package com.lanrizo.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.fragment.MyOrdersFragment;
import com.lanrizo.fragment.OrdersFragment;
import com.lanrizo.host.Host;
import com.lanrizo.network.ApiClient;
import com.lanrizo.network.ApiService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My Orders from the drawer, an order's items, cancel and delete an item. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private ShopBackend backend;
    /**
     * Used synchronously on the test thread to place orders and read the server's order list.
     */
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        Host.logIn(backend, "9876543210", "400001", "1");
        api = ApiClient.getInstance(RuntimeEnvironment.getApplication()).createApiService();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anItemOfAnOrderIsCancelledThenDeleted() throws Exception {
        // Two bags of chips, cash on delivery: 40, less 5% bulk discount, plus 40 delivery.
        String order = "{\"delivery_address_id\":\"1\",\"payment_type\":\"0\",\"total_amount\":\"78\",\"case\":\"1\",\"vendor\":"
                + "[{\"product\":[{\"product_id\":\"103\",\"stock_detail_id\":\"1005\",\"quantity\":\"2\"}]}]}";
        // execute() waits for the answer, so the order exists before the activity is launched.
        api.generateOrder("order", RequestBody.create(MediaType.parse("application/json"), order)).execute();
        MainActivity activity = Host.launch();

        activity.findViewById(R.id.rl_myorder).performClick();
        Host.settle(4);
        assertTrue(Host.top(activity) instanceof MyOrdersFragment);
        // The screen shows 900000 plus the backend's order id; an id of "7" reads "Order Id:
        // 900007".
        String number = String.valueOf(900000 + Long.parseLong(backend.lastOrderId()));
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).contains("Order Id: " + number));

        // findViewById returns the first matching view, which is the only order's row here.
        view(activity, R.id.orderParentLayout).performClick();
        Host.settle(4);
        assertTrue(Host.top(activity) instanceof OrdersFragment);
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).contains("Potato Chips (52 g)"));

        view(activity, R.id.tv_cancel_order).performClick();
        confirm();
        assertEquals("Item cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).contains("Cancelled"));
        // Cancelling hands the two bags back, so stock detail 1005 reads 100 on the server.
        assertEquals(100, backend.stockOf("1005"));

        view(activity, R.id.rl_delete).performClick();
        confirm();
        assertEquals("Item removed", ShadowToast.getTextOfLatestToast());
        // With its only item removed, the order shows the no-data view, and the server no longer
        // lists the order.
        assertEquals(View.VISIBLE, view(activity, R.id.txt_nodata).getVisibility());
        assertEquals(0, api.getOrderList("my_order", 0, 50).execute().body().getData().size());
    }

    @Test
    public void aReturnedOrderBoundToARowOfADispatchedOneShowsOnlyItsFirstStep() throws Exception {
        String order = "{\"delivery_address_id\":\"1\",\"payment_type\":\"0\",\"total_amount\":\"78\",\"case\":\"1\",\"vendor\":"
                + "[{\"product\":[{\"product_id\":\"103\",\"stock_detail_id\":\"1005\",\"quantity\":\"2\"}]}]}";
        api.generateOrder("order", RequestBody.create(MediaType.parse("application/json"), order)).execute();
        // The first order is marked dispatched and the second returned, so the list holds two
        // orders in different states.
        backend.setOrderStatus(backend.lastOrderId(), "order_dispatched");
        api.generateOrder("order", RequestBody.create(MediaType.parse("application/json"), order)).execute();
        backend.setOrderStatus(backend.lastOrderId(), "order_return");
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.rl_myorder).performClick();
        Host.settle(4);
        RecyclerView list = (RecyclerView) view(activity, R.id.rv_my_orders);
        assertEquals(2, list.getChildCount());

        // Child 1 is the dispatched order's row; binding position 0, the returned order, into it
        // mimics a recycled row being reused.
        RecyclerView.ViewHolder dispatchedRow = list.getChildViewHolder(list.getChildAt(1));
        list.getAdapter().onBindViewHolder(dispatchedRow, 0);

        ViewGroup steps = dispatchedRow.itemView.findViewById(R.id.order_status_progressbar);
        // The first step keeps the active colour and the second is back to the inactive one, so
        // nothing of the dispatched order's progress remains.
        assertEquals(Color.parseColor("#2E7D32"), ((TextView) steps.getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.parseColor("#9E9E9E"), ((TextView) steps.getChildAt(1)).getCurrentTextColor());
    }

    private static View view(MainActivity activity, int id) {
        return Host.top(activity).getView().findViewById(id);
    }

    /** Presses OK on the confirmation dialog and lets the server answer. */
    private static void confirm() throws InterruptedException {
        // Waits for the dialog to be shown, then, after OK, gives the server call time to answer.
        Host.settle(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(4);
    }

}
