/*
 * Shows a list of products fetched from the server and lets the user change the cart quantity of
 * each row. onCreateView reads the optional "title" and "type" arguments, loads a case value from
 * the local database, and requests either type-filtered offer products or top products. When the
 * response has status 1, the list goes into the products field and a new ProductAdapter is
 * attached. Each row shows its cart count from the local Mycart table. Plus asks the server to
 * check stock for count plus one before writing the table, minus writes the table directly, and
 * both then send a global broadcast and a local "productdetail" broadcast.
 */
package com.lanrizo.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.apimodel.CategoryResponseModel;
import com.lanrizo.apimodel.CheckStockResponseModel;
import com.lanrizo.apimodel.ProductResponse;
import com.lanrizo.app.R;
import com.lanrizo.customize.DividerDecoration;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.ItemSpacingDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Fragment that also acts as the click listener for the activity's search bar, so taps there reach
 * onClick below.
 */
public final class ViewAllProductsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * List that stays without an adapter until a product request succeeds.
     */
    RecyclerView productList;
    /**
     * Title is passed to the header, and type chooses which product request is made; both stay
     * null when the argument is missing.
     */
    String title;
    String type;
    /**
     * Shared by the fragment and the adapter: assigned from a successful response just before the
     * adapter is attached, and read by getItemCount and onBindViewHolder.
     */
    ArrayList<CategoryResponseModel.Product> products;
    /**
     * Static, so the values belong to the class rather than to one fragment instance; the card tap
     * writes the tapped adapter position here and the first visible position below, before it
     * opens the detail screen.
     */
    static int savedClickedPosition;
    static int savedFirstVisiblePosition;
    /**
     * Elapsed-realtime milliseconds of the last accepted card tap, used to drop taps that come
     * within 1000 ms of it.
     */
    long lastClickTime = 0;
    /**
     * Second guard on card taps, set on each accepted tap and cleared by a callback posted 500 ms
     * later.
     */
    boolean isClickLocked;
    /**
     * Keeps its default of 0 if the database lookup throws; sent both with the list request and
     * with every stock check.
     */
    int caseId;

    /**
     * Replaced on every plus tap and again by the response data, so all rows share it and the
     * latest response wins.
     */
    ArrayList<CheckStockResponseModel.Data> stockDetails = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootView=inflater.inflate(R.layout.fragment_view_all_products, container, false);

        // Both keys are optional, and a missing key leaves its field null rather than failing.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle.containsKey("type")) {
                type = bundle.getString("type");
            }
        }

        // Caught so the screen still loads, using case 0, if the lookup fails.
        try {
            caseId = AppDatabase.getPincodeCase(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // only bottom bar + toolbar
        activity.setDrawerLocked(true);
        //screen toolbar title
        activity.setHeaderState(true, View.GONE, 0, title, View.GONE, 0, 0);

        productList = rootView.findViewById(R.id.rvViewAllProducts);
        // Two decorations are added: a divider and an item spacing, applied in the order they are
        // added.
        productList.addItemDecoration(new DividerDecoration(activity));
        productList.addItemDecoration(new ItemSpacingDecoration());

        // act as listener
        activity.searchBar.setOnClickListener(this);


        // A non-null type selects the "feature_offer_products" request filtered by that type; with
        // no type the "top_products" request is made instead. Both branches handle the response in
        // the same way.
        if (type!=null) {
            try {
                // When offline, only a crouton is shown and no request is made, so the list stays
                // empty and has no adapter.
                if (NetworkUtil.isConnected()) {
                    // The progress shown here is hidden in both onResponse and onFailure, so it is
                    // cleared on every outcome.
                    UiHelper.showProgress();
                    ApiClient.getInstance(activity).createApiService()
                            .getProductsByTypeCase("feature_offer_products", type, caseId)
                            .enqueue(new Callback<ProductResponse>() {
                                @Override
                                public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
                                    UiHelper.hideProgress();
                                    try {
                                        // A successful HTTP response still shows nothing unless
                                        // the body is present and its status is 1; a failed
                                        // response shows its error body.
                                        if (response.isSuccessful()) {
                                            ProductResponse featuredResponse = response.body();
                                            if (featuredResponse != null) {
                                                if (featuredResponse.getStatus() == 1) {
                                                    products = featuredResponse.getData();
                                                    // A fresh adapter is attached rather than notifying
                                                    // an existing one, because none exists before this
                                                    // first successful load.
                                                    productList.setAdapter(new ProductAdapter());
                                                }
                                            }
                                        } else if (response.errorBody() != null) {
                                            UiHelper.showResponseError(response.errorBody());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ProductResponse> call, Throwable t) {
                                    UiHelper.hideProgress();
                                    // A canceled call ends silently; any other failure is
                                    // reported.
                                    if (!call.isCanceled()) {
                                        UiHelper.showThrowableError(t);
                                    }
                                }
                            });
                } else {
                    UiHelper.showCrouton("No Internet Connection.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {
                if (NetworkUtil.isConnected()) {
                    UiHelper.showProgress();
                    // Fallback request for top products, with the same handling of progress,
                    // status and errors as the branch above.
                    ApiClient.getInstance(activity).createApiService()
                            .getProductsByCase("top_products", caseId)
                            .enqueue(new Callback<ProductResponse>() {
                                @Override
                                public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
                                    UiHelper.hideProgress();
                                    try {
                                        if (response.isSuccessful()) {
                                            ProductResponse featuredResponse = response.body();
                                            if (featuredResponse != null) {
                                                if (featuredResponse.getStatus() == 1) {
                                                    products = featuredResponse.getData();
                                                    productList.setAdapter(new ProductAdapter());
                                                }
                                            }
                                        } else if (response.errorBody() != null) {
                                            UiHelper.showResponseError(response.errorBody());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ProductResponse> call, Throwable t) {
                                    UiHelper.hideProgress();
                                    if (!call.isCanceled()) {
                                        UiHelper.showThrowableError(t);
                                    }
                                }
                            });
                } else {
                    UiHelper.showCrouton("No Internet Connection.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    /* Opens the search screen when the search icon is tapped. */
    @Override
    public void onClick(View view) {
        // The search bar is the only view registered with this listener; the id check makes any
        // other view a no-op.
        if (view.getId() == R.id.rl_search) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("from", "searchicon");
                // The bundle key "from" tells the search screen that it was opened from the search
                // icon.
                navigator.navigateTo(bundle, new SearchFragment(), 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds each entry of the products field to a row_product_child view and wires the card, plus
     * and minus controls of that row.
     */
    public final class ProductAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_product_child, parent, false);
            return new ProductViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // Reads the shared products field, which holds data by the time this adapter is
            // attached.
            return products.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;

            // Captured as final so the click listeners and network callbacks created below act on
            // the product bound at this position.
            final CategoryResponseModel.Product product = products.get(position);

            UiHelper.loadImageWithProgress(getContext(), product.getProduct_image(), viewHolder.productImage, null);

            // title
            viewHolder.nameText.setText(product.getProduct_name());

            // unit & stock
            viewHolder.stockText.setText(product.getUnit_text().getStock_name());
            // Discounted and regular prices are passed as strings for the price comparison
            // display.
            dialogHelper.showPriceComparison(activity, viewHolder.priceText, String.valueOf(product.getMsp_discount_price()), String.valueOf(product.getProduct_price()));

            // Captured for the listeners, which use it to match and write Mycart rows.
            String vendor_id = product.getVendor_id();

            // setting already in mycart TABLE count by default value assigned to row_count_text(counter_text)
            String productCount = AppDatabase.getCartCountByStock(getContext(),
                    product.getProduct_id(), product.getStock_detail_id());
            // The count read from the local cart replaces the product's own count, so the detail
            // screen opened from this row receives the same number the counter shows.
            product.setNo_of_count(String.valueOf(productCount));
            viewHolder.counterText.setText(productCount);

            // At a price of 100 or more the saving is shown as an amount, otherwise as the
            // discount percentage. For example, price 250 and msp_discount_price 200 gives "You
            // Save: ₹ 50", while price 80 with msp_discount 10 gives "You Save: 10%". The amount
            // is formatted with the default locale's number format.
            if (Double.parseDouble(String.valueOf(product.getProduct_price()))>=100){
                Double double1 = Double.parseDouble(String.valueOf(product.getProduct_price()));
                Double double2 = Double.parseDouble(String.valueOf(product.getMsp_discount_price()));
                Double originalPrice = double1-double2;
                viewHolder.saveText.setText("You Save: ₹ " + NumberFormat.getInstance().format(originalPrice));
            }else {
                viewHolder.saveText.setText("You Save: " + product.getMsp_discount() + "%");
            }


            viewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Two guards work together. A tap less than 1000 ms after the last
                        // accepted one returns without updating lastClickTime: with an accepted
                        // tap at 5000, a tap at 5600 is dropped and one at 6100 is accepted. A tap
                        // that passes also sets the 500 ms lock.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
                        lastClickTime = SystemClock.elapsedRealtime();
                        if (isClickLocked) return;
                        isClickLocked = true;
                        // The lock is cleared by a runnable posted to the tapped view after 500
                        // ms.
                        view.postDelayed(() -> isClickLocked = false, 500);

                        // The position is taken at tap time, which can differ from the position
                        // this row was bound at if the list has changed since.
                        savedClickedPosition = viewHolder.getAdapterPosition();
                        // The cast requires a LinearLayoutManager; any other layout manager
                        // throws, and the catch below absorbs it so that no navigation happens.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) productList.getLayoutManager();
                        savedFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                        Bundle bundle = new Bundle();
                        bundle.putString("title", product.getProduct_name());
                        bundle.putString("productid", product.getProduct_id());
                        // Passes the count that was set from the local cart when the row was bound
                        // or last changed.
                        bundle.putString("noofcount", product.getNo_of_count());
                        bundle.putString("stockdetailid", product.getStock_detail_id());
                        navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            viewHolder.incrementButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // A product with more than one available variant cannot be added from this
                        // row, because the row has no way to pick the variant, so the user is sent
                        // to the detail screen instead.
                        if (product.getAvailableVariantCount() > 1) {
                            Toast.makeText(getContext(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", product.getProduct_name());
                            bundle.putString("productid", product.getProduct_id());
                            bundle.putString("stockdetailid", product.getStock_detail_id());
                            navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
                        } else {
                            // A visible progress bar means a stock check for this row is still
                            // running, so repeated taps are ignored until it finishes.
                            if (viewHolder.addProgress.getVisibility() == View.VISIBLE) {
                                return;
                            }

                            // requested quantity is the current count plus one
                            String currentCount = viewHolder.counterText.getText().toString();
                            // For example, a counter showing "2" requests 3, and an empty counter
                            // requests 1.
                            final int numberOfCount = (currentCount.isEmpty() ? 0 : Integer.parseInt(currentCount)) + 1;
                            JSONObject jsonObject = new JSONObject();
                            // The body sent is
                            // {"tag":"check_stock","case":caseId,"product":[{"product_id":…,"stock_detail_id":…,"quantity":"3"}]},
                            // with ids and quantity sent as strings.
                            jsonObject.put("tag", "check_stock");
                            jsonObject.put("case", caseId);

                            JSONArray jsonArray = new JSONArray();
                            JSONObject tepmObject1 = new JSONObject();
                            tepmObject1.put("product_id", "" + product.getProduct_id());
                            tepmObject1.put("stock_detail_id", "" + product.getStock_detail_id());
                            tepmObject1.put("quantity", String.valueOf(numberOfCount));
                            jsonArray.put(tepmObject1);

                            jsonObject.put("product", jsonArray);
                            String body = jsonObject.toString();
                            // Cleared before the request so that a later response does not see
                            // entries left over from an earlier tap.
                            stockDetails = new ArrayList<>();

                            try {
                                // okhttp3 builds the JSON body from the serialized bytes with an
                                // application/json media type.
                                RequestBody requestBody =
                                        RequestBody.create(MediaType.parse("application/json"), body.getBytes());
                                // Shown just before enqueueing and hidden in both callbacks; while
                                // it is visible, further plus taps on this row return early.
                                viewHolder.addProgress.setVisibility(View.VISIBLE);

                                ApiClient.getInstance(activity)
                                        .createApiService()
                                        .checkStock(requestBody)
                                        .enqueue(new Callback<CheckStockResponseModel>() {

                                            @Override
                                            public void onResponse(Call<CheckStockResponseModel> call, Response<CheckStockResponseModel> response) {

                                                try {

                                                    // Hidden first, so that an exception thrown later in
                                                    // this callback cannot leave the row locked against
                                                    // further plus taps.
                                                    viewHolder.addProgress.setVisibility(View.GONE);
                                                    UiHelper.hideProgress();
                                                    if (response.isSuccessful()) {

                                                        stockDetails.clear();

                                                        CheckStockResponseModel checkStockModel
                                                                = response.body();
                                                        // The stock check reports its status as the string
                                                        // "1", unlike the list response, whose status is
                                                        // compared as a number.
                                                        if (checkStockModel.getStatus().equalsIgnoreCase("1")) {
                                                            stockDetails = checkStockModel.getData();

                                                            // Each returned entry that is in stock raises the
                                                            // counter once and writes the cart; an entry that is
                                                            // out of stock only shows a toast and leaves the
                                                            // count as it was.
                                                            for (int i = 0; i < stockDetails.size(); i++) {
                                                                if (stockDetails.get(i).getIn_stock().equalsIgnoreCase("true")) {
                                                                    // in stock: raise the counter by one
                                                                    int numberOfCount = UiHelper.incrementString(viewHolder.counterText.getText().toString());
                                                                    viewHolder.counterText.setText(String.valueOf(numberOfCount));
                                                                    product.setNo_of_count(String.valueOf(numberOfCount));

                                                                    Hashtable<String, String> value = new Hashtable<String, String>();
                                                                    // membership_discount is written on both insert and
                                                                    // update, so an existing row picks up the product's
                                                                    // current value.
                                                                    value.put("membership_discount", String.valueOf(product.getMembership_dicount()));

                                                                    // Matches an existing cart row by stock detail,
                                                                    // product, vendor and offer flag. The is_offer value
                                                                    // in the condition carries its own single quotes,
                                                                    // while the value stored on insert does not.
                                                                    HashMap<String, String> Condition = new HashMap<>();
                                                                    Condition.put("stock_detail_id", product.getStock_detail_id());
                                                                    Condition.put("product_id", product.getProduct_id());
                                                                    Condition.put("vendorid", vendor_id);
                                                                    Condition.put("is_offer", "'false'");

                                                                    // With no matching row, a full row is inserted with
                                                                    // count taken from the updated counter and stock
                                                                    // names taken from the check response. Otherwise
                                                                    // only the count and membership discount are
                                                                    // updated.
                                                                    if (AppDatabase.countRows(getContext(), "Mycart", Condition) == 0) {
                                                                        value.put("vendorid", vendor_id);
                                                                        value.put("is_offer", "false");
                                                                        value.put("product_id", product.getProduct_id());
                                                                        value.put("productimage", product.getProduct_image());
                                                                        value.put("product_name", product.getProduct_name());
                                                                        value.put("stock_detail_id", product.getStock_detail_id());
                                                                        value.put("count", viewHolder.counterText.getText().toString());
                                                                        value.put("msp_discount", String.valueOf(product.getMsp_discount()));
                                                                        value.put("msp_discount_price", String.valueOf(product.getMsp_discount_price()));
                                                                        value.put("stock_id", stockDetails.get(i).getStock_id());
                                                                        value.put("stockname", stockDetails.get(i).getStock_name());
                                                                        value.put("stock_detail_name", stockDetails.get(i).getStock_details_name());
                                                                        value.put("price", String.valueOf(product.getProduct_price()));

                                                                        AppDatabase.getInstance(getContext()).insertValues(value, "Mycart");
                                                                    } else {
                                                                        value.put("count",
                                                                                String.valueOf(Integer.parseInt(AppDatabase.getCartCountByStock(getContext(), product.getProduct_id(), product.getStock_detail_id(), vendor_id)) + 1));
                                                                        AppDatabase.updateRow(getContext(), "Mycart", value, Condition);
                                                                    }

                                                                    // The global broadcast carries isincrement "1"; the
                                                                    // "productdetail" one below goes through
                                                                    // LocalBroadcastManager, so it stays inside the app
                                                                    // process.
                                                                    Intent intent = new Intent("myBroadcastReceiver");
                                                                    intent.putExtra("isincrement", "1");
                                                                    getContext().sendBroadcast(intent);

                                                                    Intent in = new Intent("productdetail");
                                                                    // Uses the ids returned in the stock response rather
                                                                    // than the bound product's ids.
                                                                    in.putExtra("stockdetailid", stockDetails.get(i).getStock_detail_id());
                                                                    //count update accourding to stock
                                                                    in.putExtra("productid", stockDetails.get(i).getProduct_id());
                                                                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(in);

                                                                } else {
                                                                    // The counter and the cart stay unchanged when the
                                                                    // server reports the item as out of stock.
                                                                    Toast.makeText(getContext(), "Sorry, you can't add more of these items.", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // Any non-success HTTP response shows its error
                                                        // body.
                                                        UiHelper.showResponseError(response.errorBody());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<CheckStockResponseModel> call, Throwable t) {
                                                viewHolder.addProgress.setVisibility(View.GONE);
                                                UiHelper.hideProgress();
                                                // As in the list requests, a canceled call hides the
                                                // progress bars but reports nothing.
                                                if (!call.isCanceled()) {
                                                    UiHelper.showThrowableError(t);
                                                }
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            viewHolder.decrementButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    try {
                        // Redirects to the detail screen under the same variant rule as the plus
                        // button, without changing the count.
                        if (product.getAvailableVariantCount() > 1) {
                            Toast.makeText(getContext(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", product.getProduct_name());
                            bundle.putString("productid", product.getProduct_id());
                            bundle.putString("stockdetailid", product.getStock_detail_id());
                            navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
                        } else {
                            // All work below is synchronous, so the progress bar appears only
                            // briefly and is hidden again before the handler returns.
                            viewHolder.decrementProgress.setVisibility(View.VISIBLE);
                            String count = viewHolder.counterText.getText().toString();
                            // The counter text must parse as an integer; text that does not parse
                            // throws, and the exception is caught by the outer handler.
                            int no_of_count = Integer.parseInt(count);

                            // Nothing to remove when the counter already shows 0.
                            if (no_of_count == 0) {
                                viewHolder.decrementProgress.setVisibility(View.GONE);
                                return;
                            }

                            // These values serve as the match when deleting a row and as the
                            // columns written when updating one.
                            Hashtable<String, String> value = new Hashtable<String, String>();
                            value.put("product_id", product.getProduct_id());
                            value.put("stock_detail_id", product.getStock_detail_id());
                            value.put("vendorid", vendor_id);
                            value.put("is_offer", "false");

                            HashMap<String, String> Condition = new HashMap<>();
                            Condition.put("product_id", product.getProduct_id());
                            Condition.put("stock_detail_id", product.getStock_detail_id());
                            Condition.put("is_offer", "'false'");

                            if (Integer.parseInt(count) != 0) {
                                int countValue;
                                // The stored count decides the action. A stored "1" deletes the
                                // row, and any other value is lowered by one, so "3" becomes 2.
                                String productCount = AppDatabase.getCartCountByStock(getContext(),
                                        product.getProduct_id(), product.getStock_detail_id());
                                if (productCount.equalsIgnoreCase("1")) {
                                    // The offer flag is switched to the quoted form before the
                                    // values are used to match the row to delete.
                                    value.put("is_offer", "'false'");
                                    AppDatabase.getInstance(getContext()).deleteWhere("Mycart", value);
                                } else {
                                    // The update condition matches on product, stock detail and
                                    // offer flag, with no vendor id.
                                    countValue = Integer.parseInt(productCount) - 1;
                                    value.put("count", String.valueOf(countValue));
                                    AppDatabase.updateRow(getContext(), "Mycart", value, Condition);
                                }
                            }
                            // The counter is lowered from its own text, separately from the stored
                            // count, and the new value is copied into the product for later
                            // navigation.
                            int numberOfCount = UiHelper.decrementString(viewHolder.counterText.getText().toString());

                            viewHolder.counterText.setText(String.valueOf(numberOfCount));
                            product.setNo_of_count(String.valueOf(numberOfCount));
                            viewHolder.decrementProgress.setVisibility(View.GONE);
                            Intent intent = new Intent("myBroadcastReceiver");
                            // isincrement "0" marks this broadcast as a removal, the counterpart
                            // of "1" sent by the plus handler.
                            intent.putExtra("isincrement", "0");
                            getContext().sendBroadcast(intent);

                            Intent moe = new Intent("productdetail");
                            moe.putExtra("stockdetailid", product.getStock_detail_id());
                            moe.putExtra("productid", product.getProduct_id());
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(moe);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Looks up every view of a row once, so that binding and the click handlers reuse them.
         */
        public final class ProductViewHolder extends RecyclerView.ViewHolder {
            ImageView productImage;
            TextView discountBadge;
            TextView nameText, stockText, priceText, saveText, counterText;
            RelativeLayout cardLayout;
            TextView decrementButton, incrementButton;
            ProgressBar addProgress, decrementProgress; // addProgress for incrementButton, decrementProgress for decrementButton

            public ProductViewHolder(View itemView) {
                super(itemView);
                // A lookup that throws is caught here, leaving that field and any assigned after
                // it null.
                try {
                    cardLayout = itemView.findViewById(R.id.cv_main);

                    productImage = itemView.findViewById(R.id.iv_product);
                    discountBadge = itemView.findViewById(R.id.tvDiscount);
                    nameText = itemView.findViewById(R.id.tv_product_name);

                    stockText = itemView.findViewById(R.id.tv_product_stock);

                    priceText = itemView.findViewById(R.id.tv_product_price);
                    saveText = itemView.findViewById(R.id.tv_save_price);

                    decrementButton = itemView.findViewById(R.id.tv_counter_decrement);
                    counterText = itemView.findViewById(R.id.tv_counter_value);
                    incrementButton = itemView.findViewById(R.id.tv_counter_increment);

                    decrementProgress = itemView.findViewById(R.id.pb_progress_fav_minus); // Corresponds to tv_counter_decrement
                    addProgress = itemView.findViewById(R.id.pb_progress_fav); // Corresponds to tv_counter_increment
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
