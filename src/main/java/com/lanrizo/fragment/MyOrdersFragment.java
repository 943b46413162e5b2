/*
 * Shows the signed-in customer's orders as a paged list backed by a local "Myorder" table. Order
 * data always travels the same way: loadOrders fetches one page of up to 50 orders from the
 * server, turns each order's server status into a step number from 1 to 6, and stores the rows
 * locally. LoadOrdersTask then reads the whole table back on a background thread and hands it to
 * OrderAdapter for display. When the view is created and the table already has rows, the cached
 * rows are shown first and the first page is then refreshed from the server. The fields offset,
 * allLoaded and pageLoading hold the paging state shared between the scroll listener and the
 * network callback. A Custom Tabs service connection is bound so tracking links can open in an
 * in-app browser tab, and it is unbound again in onDestroyView.
 */
package com.lanrizo.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.apimodel.OrderlistResponseModel;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.customize.DividerDecoration;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.StateProgressBar;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;

public final class MyOrdersFragment extends BaseFragment {
    androidx.browser.customtabs.CustomTabsSession customTabsSession;
    androidx.browser.customtabs.CustomTabsClient customTabsClient;
    androidx.browser.customtabs.CustomTabsServiceConnection customTabsConnection;
    String customerId = "";
    /**
     * Holds the rows last read from the local table by LoadOrdersTask. The adapter reads this
     * field on every bind, so assigning a new list and notifying the adapter is enough to refresh
     * the screen.
     */
    ArrayList<OrderlistResponseModel.Data> orders = new ArrayList<>();
    RecyclerView recyclerView;
    TextView emptyView;

    OrderAdapter adapter;
    /**
     * Start index of the last page above the first that was stored. It stays 0 until such a page
     * has been saved, and LoadOrdersTask uses a value of 0 to decide whether to attach the
     * adapter.
     */
    int offset = 0;
    /**
     * Set once the server returns an empty page, after which scrolling no longer requests more
     * pages.
     */
    boolean allLoaded = false;
    /**
     * True while a later page (start > 0) is being fetched, so the scroll listener does not send a
     * second request for the same page.
     */
    boolean pageLoading = false;
    private String chromePackage = "com.android.chrome";
    /**
     * When the server gives no track_url, the tracking number is appended to this prefix to build
     * the link opened by the track action.
     */
    String trackingUrlPrefix = "https://www.delhivery.com/track/package/";

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_my_orders, container, false);
            // Any exception during inflation or toolbar setup is only printed, so the method can
            // return a null rootView.
            PigiApp.resetHome = false;
            activity.setDrawerLocked(false);
            setupToolbar();
            UiHelper.setContext(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public final void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Repeats the setup from onCreateView when the fragment is shown again, so the shared
            // UiHelper context and the header point back to this screen.
            UiHelper.setContext(getActivity());
            activity.setDrawerLocked(false);
            setupToolbar();
        }
    }

    public static void setupToolbar() {
        activity.setHeaderState(true, 0, View.GONE, "My Orders", View.GONE, View.INVISIBLE, View.GONE);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The token is read into customerId here, but the order request below does not pass
            // it.
            customerId = AppDatabase.getUserToken(getActivity());
            emptyView = rootView.findViewById(R.id.txt_nodata);
            recyclerView = rootView.findViewById(R.id.rv_my_orders);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerDecoration(activity));

            // The adapter is created here but attached to the RecyclerView only in
            // LoadOrdersTask.onPostExecute, after the first read from the table.
            adapter = new OrderAdapter(activity);

            try {
                AppDatabase.getInstance(getActivity());
                // An empty table fetches the first page directly, with the progress indicator
                // showing. Otherwise LoadOrdersTask(true) shows the cached rows at once and then
                // refreshes page 0 in the background with no progress indicator.
                if (AppDatabase.countRows(getActivity(), "Myorder", null) == 0)
                    loadOrders(true, 0);
                else new LoadOrdersTask(true).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The connection is kept in a field so onDestroyView can unbind it. Until
            // onCustomTabsServiceConnected has run, customTabsSession stays null and the track
            // action falls back to a plain browser intent.
            androidx.browser.customtabs.CustomTabsClient.bindCustomTabsService(activity, chromePackage,
                    customTabsConnection = new androidx.browser.customtabs.CustomTabsServiceConnection() {

                        @Override
                        public final void onCustomTabsServiceConnected(ComponentName name, androidx.browser.customtabs.CustomTabsClient client) {
                            customTabsClient = client;
                            // warmup lets the browser get ready ahead of time, and the new session
                            // is later passed to the CustomTabsIntent builder.
                            customTabsClient.warmup(0L);
                            customTabsSession = customTabsClient.newSession(null);
                        }

                        @Override
                        public final void onServiceDisconnected(ComponentName name) {
                        }
                    });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Load the next page when the list is scrolled close to its end
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Fires within 5 items of the end: with 50 rows loaded and row 45 the last
                    // visible, 45 + 5 >= 50 is true and the next page is requested.
                    boolean endHasBeenReached = lastVisibleItem + 5 >= totalItemCount;
                    // The totalItemCount > 0 check stops paging from starting on an empty list,
                    // before the first load has filled it.
                    if (totalItemCount > 0 && endHasBeenReached && !allLoaded && !pageLoading) {
                        // The request starts one page past offset, so the second page asks for
                        // start = 50. offset advances only once that page has been stored.
                        loadOrders(false, offset + 50);
                    }
                }
            });
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroyView() {
        // The reference is cleared after unbinding so the service is never unbound twice for the
        // same connection.
        if (customTabsConnection != null) {
            activity.unbindService(customTabsConnection);
            customTabsConnection = null;
        }
        super.onDestroyView();
    }

    /**
     * Pass isForeground true to show the blocking progress indicator, and start 0 to replace the
     * whole cache with the first page. When no network is available the method does nothing: no
     * request, no progress, no error.
     */
    private void loadOrders(final boolean isForeground, final int start) {
        try {
            if (NetworkUtil.isNetworkAvailable()) {
                if (isForeground) UiHelper.showProgress();
                // Only later-page requests set pageLoading, so a refresh of page 0 never blocks
                // scroll paging.
                if (start > 0) pageLoading = true;
                ApiClient.getInstance(activity).createApiService().getOrderList("my_order", start, 50).enqueue(new retrofit2.Callback<OrderlistResponseModel>() {
                    @Override
                    public void onResponse(retrofit2.Call<OrderlistResponseModel> call, retrofit2.Response<OrderlistResponseModel> response) {
                        // The progress indicator is hidden on every response, even for background
                        // requests that never showed it.
                        UiHelper.hideProgress();
                        if (start > 0) pageLoading = false;
                        if (response.isSuccessful()) {
                            try {
                                OrderlistResponseModel data = response.body();
                                String status = data.getStatus();
                                // Rows are saved only when the body's status is "1". Any other
                                // status ends the callback without saving and without showing an
                                // error.
                                if (status.equalsIgnoreCase("1")) {
                                    // Rows are deleted only once the first page has arrived
                                    // successfully, so a failed refresh leaves the cached orders
                                    // in place.
                                    if (start == 0)
                                        AppDatabase.getInstance(getActivity()).deleteAllRows("Myorder");
                                    ArrayList<OrderlistResponseModel.Data> OrderList = data.getData();
                                    // An empty page marks the list as complete. This is the only
                                    // place allLoaded is set.
                                    if (OrderList.size() == 0) allLoaded = true;
                                    ArrayList<Hashtable<String, String>> mapList = new ArrayList<>();
                                    for (int i = 0; i < OrderList.size(); i++) {
                                        Hashtable<String, String> map = new Hashtable<>();
                                        map.put("is_return", OrderList.get(i).getIsReturn() ? "true" : "false");
                                        map.put("order_id", OrderList.get(i).getOrderId());
                                        map.put("order_number", OrderList.get(i).getOrderNumber());
                                        map.put("order_price", OrderList.get(i).getPrice());
                                        map.put("order_date", OrderList.get(i).getOrderDate());
                                        map.put("order_case", OrderList.get(i).getOrderCase());
                                        // A missing tracking number is stored as an empty string
                                        // rather than null, and the adapter's track action treats
                                        // it as missing.
                                        if (StringUtils.isNotEmpty(OrderList.get(i).getOrderTrackingNumber()))
                                            map.put("order_tracking_number", OrderList.get(i).getOrderTrackingNumber());
                                        else
                                            map.put("order_tracking_number", "");
                                        map.put("track_url", OrderList.get(i).getTrackUrl());

                                        // Map the server status to the progress step stored locally
                                        if (OrderList.get(i).getOrderStatus().equalsIgnoreCase("order_received"))
                                            map.put("order_status", "1");
                                        else if (OrderList.get(i).getOrderStatus().equalsIgnoreCase("order_processed") || OrderList.get(i).getOrderStatus().equalsIgnoreCase("order_packing"))
                                            map.put("order_status", "2");
                                        else if (OrderList.get(i).getOrderStatus().equalsIgnoreCase("order_dispatched"))
                                            map.put("order_status", "3");
                                        else if (OrderList.get(i).getOrderStatus().equalsIgnoreCase("order_delivered"))
                                            map.put("order_status", "4");
                                        else if (OrderList.get(i).getOrderStatus().equalsIgnoreCase("order_cancel"))
                                            map.put("order_status", "5");
                                        else if (OrderList.get(i).getOrderStatus().equalsIgnoreCase("order_return"))
                                            map.put("order_status", "6");
                                        else
                                            map.put("order_status", "6");
                                        // Any status other than the six listed is stored as "6",
                                        // the same as a return, so the adapter shows it at step
                                        // one with tracking and the estimate hidden.
                                        mapList.add(map);
                                    }
                                    if (mapList.size() > 0)
                                        AppDatabase.insertRows(getActivity(), mapList, "Myorder");
                                    // Offset moves forward only after the page is stored. For
                                    // example, if start = 50 succeeds, offset becomes 50 and the
                                    // next scroll requests start = 100.
                                    if (start > 0) offset = start;
                                    // The whole table is read again, not just the new page, so the
                                    // list always shows exactly what is stored.
                                    new LoadOrdersTask(false).execute();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            UiHelper.showResponseError(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<OrderlistResponseModel> call, Throwable t) {
                        UiHelper.hideProgress();
                        // Clearing the flag on failure lets a later scroll retry the same page,
                        // because offset has not moved.
                        if (start > 0) pageLoading = false;
                        if (!call.isCanceled()) UiHelper.showThrowableError(t);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every stored order in doInBackground and publishes the list on the main thread. When
     * fromStart is true, it follows up with a silent network refresh of page 0.
     */
    final class LoadOrdersTask extends AsyncTask {
        boolean fromStart = false;

        public LoadOrdersTask(boolean fromStart) {
            this.fromStart = fromStart;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            return AppDatabase.getOrders(getActivity());
        }

        @Override
        protected final void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                orders = (ArrayList<OrderlistResponseModel.Data>) o;
                // The adapter is attached only while offset is 0. After a later page has been
                // stored, only notifyDataSetChanged runs, so the scroll position is kept.
                if (offset == 0) recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Switches between the list and the no-data text based on how many rows were read.
                UiHelper.toggleEmptyView(emptyView, recyclerView, orders.size());
                // Called only from the cached path in onViewCreated. Page 0 is then fetched with
                // isForeground false, so the cached list stays visible without a progress
                // indicator.
                if (fromStart) loadOrders(false, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the fragment's orders list to row views. Each row shows the order date, number and
     * price, a four-step progress bar driven by the stored status, and an optional delivery
     * estimate and track link.
     */
    final class OrderAdapter extends RecyclerView.Adapter {
        /**
         * Set from AppDatabase.getPincodeCase when the adapter is constructed.
         */
        public int mode;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_my_orders, parent, false);
            return new OrderViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
            OrderViewHolder ch = (OrderViewHolder) holder;
            try {
                final OrderlistResponseModel.Data data = orders.get(pos);

                ch.orderDateText.setText("Order Date: " + data.getOrderDate());
                ch.orderIdText.setText("Order Id: " + data.getOrderNumber());
                // The amount is prefixed with the rupee sign, so a price of "499" shows as "₹
                // 499".
                ch.amountText.setText("\u20b9 " + data.getPrice());

                // An orderCase that is not a numeric string is read as 0. Values above 0 show an
                // estimate text: 1 to 5 each have one, any other value shows an empty string.
                int orderCase = 0;
                try {
                    orderCase = Integer.parseInt(data.getOrderCase());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (orderCase > 0) {
                    ch.trackText.setVisibility(View.VISIBLE);
                    ch.deliveryDateText.setVisibility(View.VISIBLE);
                    ch.deliveryDateText.setText(ch.getExpectedDeliveryDate(orderCase));
                } else {
                    ch.deliveryDateText.setVisibility(View.GONE);
                    ch.trackText.setVisibility(View.GONE);
                }

                // This runs after the orderCase block, so statuses 1, 4, 5 and 6 override the
                // visibility set there. Statuses 5 and 6 reuse step one and hide both the track link
                // and the delivery estimate.
                if (data.getOrderStatus().equalsIgnoreCase("1")) {
                    ch.progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
                    ch.trackText.setVisibility(View.GONE);
                } else if (data.getOrderStatus().equalsIgnoreCase("2")) {
                    ch.progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
                } else if (data.getOrderStatus().equalsIgnoreCase("3")) {
                    ch.progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
                } else if (data.getOrderStatus().equalsIgnoreCase("4")) {
                    ch.progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
                    ch.deliveryDateText.setVisibility(View.GONE);
                    ch.trackText.setVisibility(View.GONE);
                } else if (data.getOrderStatus().equalsIgnoreCase("5") || data.getOrderStatus().equalsIgnoreCase("6")) {
                    ch.progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
                    ch.trackText.setVisibility(View.GONE);
                    ch.deliveryDateText.setVisibility(View.GONE);
                }

                ch.orderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        // The order number and id must be numeric strings, because they are parsed
                        // to long for the order detail screen.
                        args.putLong("order_number", Long.parseLong(data.getOrderNumber()));
                        args.putLong("order_id", Long.parseLong(data.getOrderId()));
                        args.putString("order_status", data.getOrderStatus());
                        // The drawer is locked before the detail screen opens. Both onCreateView
                        // and onHiddenChanged unlock it again when this list shows.
                        activity.setDrawerLocked(true);
                        navigator.navigateTo(args, new OrdersFragment(), 3);
                    }
                });
                ch.trackText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracking needs a tracking number even when the server supplied a
                        // track_url, so rows without one only show a short toast.
                        if (data.getOrderTrackingNumber() == null || data.getOrderTrackingNumber().equals(""))
                            Toast.makeText(activity, MyOrdersFragment.this.getString(R.string.order_tracking_number_missing),
                                    Toast.LENGTH_SHORT).show();
                        else {
                            String trackUrl = data.getTrackUrl();
                            // The server's track_url takes priority. For tracking number "ABC123"
                            // with no track_url, the link becomes trackingUrlPrefix followed by
                            // "ABC123".
                            if (trackUrl == null || trackUrl.length() == 0)
                                trackUrl = trackingUrlPrefix + data.getOrderTrackingNumber();

                            if (customTabsSession != null) {
                                androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder(customTabsSession);
                                builder.setStartAnimations(MyOrdersFragment.this.getContext(),
                                        R.anim.enter_anim, R.anim.exit_anim);
                                builder.setExitAnimations(MyOrdersFragment.this.getContext(), R.anim.right_enter_anim, R.anim.right_exit_anim);
                                builder.setShowTitle(true);
                                builder.setSecondaryToolbarColor(androidx.core.content.ContextCompat.getColor(activity, R.color.app_background));
                                // OR-ing with 0xff000000 forces a fully opaque toolbar color. For
                                // example, 0x00336699 becomes 0xff336699.
                                builder.setToolbarColor(androidx.core.content.ContextCompat.getColor(activity, R.color.app_background) | 0xff000000);
                                androidx.browser.customtabs.CustomTabsIntent customTabsIntent = builder.build();
                                customTabsIntent.launchUrl(activity, Uri.parse(trackUrl));
                            } else {
                                // Used when the Custom Tabs service has not connected: the link
                                // opens through whatever app handles ACTION_VIEW for the URL.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(trackUrl));
                                MyOrdersFragment.this.startActivity(intent);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final int getItemCount() {
            return orders.size();
        }

        public final class OrderViewHolder extends RecyclerView.ViewHolder {
            Context context;
            TextView orderDateText;
            TextView quantityText;
            TextView cancelText;
            TextView productNameText;
            TextView storeNameText;
            TextView orderIdText;
            TextView amountText;
            TextView trackText;
            TextView deliveryDateText;
            RelativeLayout deleteLayout;
            RelativeLayout orderLayout;
            ImageView productImage;
            /**
             * Four labels for the progress bar, matching steps ONE to FOUR set in
             * onBindViewHolder.
             */
            String[] stepLabels = {"Order\nReceived", "Order\nProcessed", "Order\nDispatched", "Order\nDelivered"};
            StateProgressBar progressBar;

            public OrderViewHolder(View v) {
                super(v);
                try {
                    context = v.getContext();
                    orderDateText = v.findViewById(R.id.txt_order_date);
                    deleteLayout = v.findViewById(R.id.rl_delete);
                    orderLayout = v.findViewById(R.id.orderParentLayout);
                    productImage = v.findViewById(R.id.iv_product);
                    cancelText = v.findViewById(R.id.tv_cancel_order);
                    productNameText = v.findViewById(R.id.tv_product_name);
                    storeNameText = v.findViewById(R.id.tv_store_name);
                    amountText = v.findViewById(R.id.tv_order_amount);
                    quantityText = v.findViewById(R.id.tv_quantity);
                    orderIdText = v.findViewById(R.id.tv_order_id);
                    deliveryDateText = v.findViewById(R.id.txt_expected_delivery_date);
                    trackText = v.findViewById(R.id.trackOrderText);
                    progressBar = v.findViewById(R.id.order_status_progressbar);
                    progressBar.setStateDescriptionData(stepLabels);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Uses the row view's context captured in the constructor to look up the estimate text
             * for orderCase values 1 to 5.
             */
            private String getExpectedDeliveryDate(int num) {
                switch (num) {
                    case 1:
                        return context.getString(R.string.delivery_time_text_within_city);
                    case 2:
                        return context.getString(R.string.delivery_time_within_region);
                    case 3:
                        return context.getString(R.string.delivery_time_metro_to_metro);
                    case 4:
                        return context.getString(R.string.delivery_time_outside_region_to_metro);
                    case 5:
                        return context.getString(R.string.delivery_time_north_east);
                    default:
                        return "";
                }
            }
        }

        public OrderAdapter(Context context) {
            try {
                mode = AppDatabase.getPincodeCase(context);
            } catch (Exception e) {
                e.printStackTrace();
                // If the pincode case cannot be read, the location screen is opened and mode stays
                // 0.
                activity.openLocationFragment();
            }
        }
    }
}
