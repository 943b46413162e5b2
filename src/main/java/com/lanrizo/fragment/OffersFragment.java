/*
 * Shows a two-column grid of discounted products, filled from a local product_offer table and
 * refreshed from the offer_list API, and lets the user change each product's cart quantity. On
 * first display, an empty table starts a network fetch with a progress indicator, while a filled
 * table is shown at once by LoadOffersTask and then refreshed silently. Each successful fetch
 * rewrites the table and runs LoadOffersTask(false) to redraw without fetching again.
 * OffersAdapter binds the offers field, which only LoadOffersTask replaces, on the main thread.
 * Plus taps ask the check_stock API before raising the count, minus taps lower it locally, and
 * both update the Mycart table and send a myBroadcastReceiver broadcast whose isincrement extra
 * gives the direction.
 */
package com.lanrizo.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.apimodel.CheckStockResponseModel;
import com.lanrizo.apimodel.OfferListResponseModel;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OffersFragment extends BaseFragment {
    /**
     * Offers currently bound by the adapter. The list is replaced as a whole in
     * LoadOffersTask.onPostExecute; only each item's count is edited in place, by the plus and
     * minus buttons, so a rebound row shows the same number.
     */
    ArrayList<OfferListResponseModel.Data> offers = new ArrayList<>();
    TextView emptyView;
    OffersAdapter adapter;
    /**
     * Entries from the latest check_stock response. One field is shared by every row's plus
     * button; it is reassigned on each tap and again when the response arrives.
     */
    ArrayList<CheckStockResponseModel.Data> stockItems = new ArrayList<>();
    String customerId = "";
    String searchKey = "";
    /**
     * Time of the last accepted row tap, in elapsedRealtime milliseconds. There is one value for
     * the whole fragment, so the one-second guard also blocks a tap on a different row.
     */
    long lastClickTime = 0;
    RecyclerView recyclerView;

    public OffersFragment() {}

    /**
     * Shows the toolbar and sets the header with the Offers title. It reaches the activity through
     * a static reference, so it can run without an instance; onHiddenChanged repeats the same
     * header call.
     */
    public static void setupToolbar() {
        activity.setToolbarVisible(true);
        activity.setHeaderState(true, View.VISIBLE, View.GONE, "Offers",
                View.GONE, View.VISIBLE, View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_offers, container, false);
        PigiApp.refreshOffersToolbar = true;
        activity.searchVisible = false;
        activity.setDrawerLocked(false);
        setupToolbar();
        UiHelper.showMaxCartItemsMessage(this.getContext());
        PigiApp.resetHome = false;
        this.customerId = AppDatabase.getUserToken(this.getContext());
        this.recyclerView = this.rootView.findViewById(R.id.rv_offers);
        // Two columns, and orientation 1 is RecyclerView.VERTICAL, so items fill rows of two and
        // the list scrolls downwards.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(layoutManager);
        this.emptyView = this.rootView.findViewById(R.id.txt_nodata);

        AppDatabase.getInstance(this.getContext());
        int rowCount = AppDatabase.countRows(this.getContext(), "product_offer", null);
        // Nothing cached yet: fetch from the server, otherwise show the cached offers first
        if (rowCount == 0) {
            // The fetch shows a progress indicator because nothing can be displayed yet. Its
            // success path starts LoadOffersTask(false) to display what it stored.
            this.loadOffers(true);
        } else {
            (new LoadOffersTask(true)).execute();
        }
        return this.rootView;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again. It restores the header and drawer
        // state, then redraws from the cache and, because refresh is true, fetches fresh offers
        // afterwards.
        if (!hidden) {
            UiHelper.showMaxCartItemsMessage(this.getContext());
            activity.setDrawerLocked(false);
            activity.setHeaderState(true, View.VISIBLE, View.GONE, "Offers",
                    View.GONE, View.VISIBLE, View.GONE);
            (new LoadOffersTask(true)).execute();
        }
    }

    /**
     * Fetches the offer list and replaces the cached offers with it. When NetworkUtils reports no
     * network it does nothing at all: no message appears and the list keeps its cached content.
     * Any exception thrown while setting up the call is printed and swallowed.
     */
    private void loadOffers(boolean showProgress) {
        try {
            if (NetworkUtils.isNetworkAvailable()) {
                if (showProgress) {
                    UiHelper.showProgress();
                }
                ApiClient client = ApiClient.getInstance(activity);

                // The request is queued asynchronously. Both callbacks hide the progress indicator
                // first, which also happens when showProgress was false.
                Call<OfferListResponseModel> call = client.createApiService().getOffers("offer_list");
                call.enqueue(new Callback<OfferListResponseModel>() {
                    @Override
                    public void onResponse(Call<OfferListResponseModel> call, Response<OfferListResponseModel> response) {
                        UiHelper.hideProgress();

                        if (response.isSuccessful()) {
                            OfferListResponseModel responseModel = response.body();
                            String status = responseModel.getStatus();
                            // Only a status of "1", in any letter case, counts as success. Any
                            // other status leaves the tables untouched and shows nothing.
                            if (status.equalsIgnoreCase("1")) {
                                // The offer table is emptied before the loop, so after a success
                                // it holds only the rows of this response. An empty data list
                                // leaves it empty, and the redraw that follows shows the empty
                                // view.
                                AppDatabase.getInstance(getContext()).deleteAllRows("product_offer");
                                ArrayList datum = responseModel.getData();
                                // offerRows collects one row per offer for product_offer.
                                // cartItems collects rows for the product table.
                                ArrayList offerRows = new ArrayList();
                                ArrayList cartItems = new ArrayList();
                                for (int i = 0; i < datum.size(); ++i) {
                                    Hashtable offerRow = new Hashtable();
                                    offerRow.put("product_offer_id", ((OfferListResponseModel.Data) datum.get(i)).getProduct_offer_id());
                                    offerRow.put("discount_price", ((OfferListResponseModel.Data) datum.get(i)).getDiscount_price());
                                    offerRow.put("product_id", ((OfferListResponseModel.Data) datum.get(i)).getProduct_id());
                                    offerRow.put("product_image", ((OfferListResponseModel.Data) datum.get(i)).getProduct_image());
                                    offerRow.put("product_price", ((OfferListResponseModel.Data) datum.get(i)).getProduct_price());
                                    offerRow.put("product_name", ((OfferListResponseModel.Data) datum.get(i)).getProduct_name());
                                    offerRow.put("in_cart", ((OfferListResponseModel.Data) datum.get(i)).getIn_cart());
                                    offerRow.put("in_stock", ((OfferListResponseModel.Data) datum.get(i)).getIn_stock());
                                    offerRow.put("stock_detail_id", ((OfferListResponseModel.Data) datum.get(i)).getStock_detail_id());
                                    offerRow.put("vendor_id", ((OfferListResponseModel.Data) datum.get(i)).getVendor_id());
                                    Hashtable productRow = new Hashtable();
                                    productRow.put("product_id", ((OfferListResponseModel.Data) datum.get(i)).getProduct_id());
                                    productRow.put("vendor_id", ((OfferListResponseModel.Data) datum.get(i)).getVendor_id());
                                    productRow.put("product_image", ((OfferListResponseModel.Data) datum.get(i)).getProduct_image());
                                    productRow.put("product_price", ((OfferListResponseModel.Data) datum.get(i)).getProduct_price());
                                    productRow.put("product_name", ((OfferListResponseModel.Data) datum.get(i)).getProduct_name());
                                    productRow.put("in_cart", ((OfferListResponseModel.Data) datum.get(i)).getIn_cart());
                                    productRow.put("in_stock", ((OfferListResponseModel.Data) datum.get(i)).getIn_stock());
                                    // The product table names the stock detail column
                                    // product_stock_details_id, while the offer row above uses
                                    // stock_detail_id.
                                    productRow.put("product_stock_details_id", ((OfferListResponseModel.Data) datum.get(i)).getStock_detail_id());
                                    // A product row is queued only when productExists reports the
                                    // product_id as absent. Products already stored are left as
                                    // they are, and the row built for them is discarded.
                                    if (AppDatabase.productExists(((OfferListResponseModel.Data) datum.get(i)).getProduct_id(), activity)) {
                                        productRow.clear();
                                    } else {
                                        cartItems.add(productRow);
                                    }

                                    Hashtable vendorRow = new Hashtable();
                                    vendorRow.put("vendorid", ((OfferListResponseModel.Data) datum.get(i)).getVendor_id());
                                    vendorRow.put("name", ((OfferListResponseModel.Data) datum.get(i)).getVendor_name());
                                    vendorRow.put("storename", ((OfferListResponseModel.Data) datum.get(i)).getVendor_store_name());
                                    HashMap vendorWhere = new HashMap();
                                    // The vendor id is wrapped in single quotes inside the where
                                    // value, unlike the Mycart where maps built in the adapter.
                                    vendorWhere.put("vendorid", "'" + ((OfferListResponseModel.Data) datum.get(i)).getVendor_id() + "'");
                                    // A vendor row is inserted only when countRows finds no row
                                    // with this vendorid, so vendors already stored are not
                                    // inserted again.
                                    if (AppDatabase.countRows(getContext(), "vendor", vendorWhere) == 0) {
                                        AppDatabase.getInstance(getContext()).insertValues(vendorRow, "vendor");
                                    }

                                    offerRows.add(offerRow);
                                }

                                // Rows are inserted in one batch per table after the loop, and the
                                // insert is skipped when the list is empty.
                                if (offerRows.size() > 0) {
                                    AppDatabase.insertRows(getContext(), offerRows, "product_offer");
                                }

                                if (cartItems.size() > 0) {
                                    AppDatabase.insertRows(getContext(), cartItems, "product");
                                }
                                // Redraws from the table just written. refresh is false here so
                                // the task does not call loadOffers again; otherwise fetch and
                                // redraw would trigger each other endlessly.
                                new LoadOffersTask(false).execute();
                            }
                        } else {
                            UiHelper.showResponseError(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<OfferListResponseModel> failedCall, Throwable error) {
                        UiHelper.hideProgress();
                        // A cancelled call ends silently; any other failure is reported.
                        if (!failedCall.isCanceled()) {
                            UiHelper.showThrowableError(error);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each element of the enclosing offers list to a row_offers card and handles its plus,
     * minus and card taps. It holds no data of its own and reads offers whenever it binds or
     * counts.
     */
    final class OffersAdapter extends RecyclerView.Adapter {

        public OffersAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offers, parent, false);

            return new OffersAdapter.OfferViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final OffersAdapter.OfferViewHolder holder = (OffersAdapter.OfferViewHolder) viewHolder;

            // offer is captured by the click listeners below, so their count changes are written
            // back to this model object.
            final OfferListResponseModel.Data offer = offers.get(position);
            UiHelper.loadImageWithProgressFit(getContext(), offer.getProduct_image(), holder.productImage, holder.progressBar);
            holder.productName.setText(UiHelper.capitalize(offer.getProduct_name()));
            holder.offerPrice.setText("Rs. " + offer.getDiscount_price());
            holder.price.setText("Rs. " + offer.getProduct_price());
            // Strike through the original price
            holder.price.setPaintFlags(holder.price.getPaintFlags() | 16);
            // The counter starts from the offer's count string. The buttons parse it with
            // Integer.parseInt, so it must hold a whole number.
            holder.counterValue.setText("" + offer.getCount());
            holder.decrementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // An in_cart value of "false" means the quantity cannot be changed from this
                    // list. The user is asked to pick a variant and sent to ProductDetailFragment
                    // with the title, count, offer tag, product id and stock detail id.
                    if (offer.getIn_cart().equalsIgnoreCase("false")) {
                        Toast.makeText(getContext(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", offer.getProduct_name());
                        bundle.putString("noofcount", offer.getCount());
                        bundle.putString("tag", "offer");
                        bundle.putString("productid", offer.getProduct_id());
                        bundle.putString("stockdetailid", offer.getStock_detail_id());
                        navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
                        return;
                    }
                    String count = holder.counterValue.getText().toString();
                    // A counter of 0 makes the tap do nothing: there is no cart change and no
                    // broadcast.
                    if (Integer.parseInt(count) != 0) {
                        String productId = offer.getProduct_id(), stockDetailId = offer.getStock_detail_id(), vendorId = offer.getVendor_id(), productOfferId = offer.getProduct_offer_id();
                        // cartRow and whereCondition both identify the cart row by product, stock
                        // detail, vendor and offer id. cartRow also serves as the values for an
                        // update once a count is added to it.
                        Hashtable<String, String> cartRow = new Hashtable<>();
                        cartRow.put("product_id", productId);
                        cartRow.put("stock_detail_id", stockDetailId);
                        cartRow.put("vendorid", vendorId);
                        cartRow.put("product_offer_id", productOfferId);
                        HashMap<String, String> whereCondition = new HashMap<>();
                        whereCondition.put("product_id", productId);
                        whereCondition.put("stock_detail_id", stockDetailId);
                        whereCondition.put("vendorid", vendorId);
                        whereCondition.put("product_offer_id", productOfferId);
                        if (Integer.parseInt(count) != 0) {
                            String cartCount = AppDatabase.getOfferCartCount(getContext(), productId, stockDetailId, productOfferId);
                            // A stored count of "1" deletes the Mycart row matching the four ids.
                            // Otherwise the stored count minus one is written, so "3" becomes "2".
                            // The count key is added only in that branch, so the delete condition
                            // never includes it.
                            if (cartCount.equalsIgnoreCase("1")) {
                                AppDatabase.getInstance(getContext()).deleteWhere("Mycart", cartRow);
                            } else {
                                int newCount = Integer.parseInt(cartCount);
                                newCount += -1;

                                cartRow.put("count", String.valueOf(newCount));
                                AppDatabase.updateRow(getContext(), "Mycart", cartRow, whereCondition);
                            }
                        }
                        // The on-screen counter is lowered from its own text, separately from the
                        // stored cart count. The result is copied into the model so a rebind keeps
                        // it.
                        int decremented = UiHelper.decrementString(holder.counterValue.getText().toString());
                        offer.setCount(String.valueOf(decremented));
                        holder.counterValue.setText(String.valueOf(decremented));
                        // Broadcasts action myBroadcastReceiver with isincrement "0" after a
                        // removal; the plus button sends "1".
                        Intent intent = new Intent("myBroadcastReceiver");
                        intent.putExtra("isincrement", "0");
                        getContext().sendBroadcast(intent);
                    }
                }
            });
            holder.incrementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    try {
                        // Same redirect to product details as the minus button when in_cart is
                        // "false".
                        if (offer.getIn_cart().equalsIgnoreCase("false")) {
                            Toast.makeText(getContext(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", offer.getProduct_name());
                            bundle.putString("productid", offer.getProduct_id());
                            bundle.putString("noofcount", offer.getCount());
                            bundle.putString("tag", "offer");
                            bundle.putString("stockdetailid", offer.getStock_detail_id());

                            OffersFragment.this.navigator.navigateTo(bundle,
                                    new ProductDetailFragment(), 3);
                        } else if (holder.progressFav.getVisibility() !=
                                View.VISIBLE) {
                            // Reached only while progressFav is hidden. progressFav is shown while
                            // a stock check is pending, so taps during a request are ignored.
                            final String productId = offer.getProduct_id();
                            final String vendorId =
                                    offer.getVendor_id();
                            final String stockDetailId =
                                    offer.getStock_detail_id();
                            final String productOfferId =
                                    offer.getProduct_offer_id();
                            // The request asks for the counter plus one, so a counter of 2 sends
                            // quantity "3". The counter itself changes only after the server
                            // confirms stock.
                            int quantity = Integer.parseInt(holder.counterValue.getText().toString());
                            quantity++;

                            JSONObject request = new JSONObject();
                            request.put("tag", "check_stock");
                            // If the pincode case cannot be read, the location screen is opened,
                            // but the request is still built and sent without the case key.
                            try {
                                request.put("case",
                                        AppDatabase.getPincodeCase(activity));
                            } catch (Exception e) {
                                e.printStackTrace();
                                activity.openLocationFragment();
                            }

                            JSONArray products = new JSONArray();
                            JSONObject product = new JSONObject();
                            product.put("product_id", String.valueOf(productId));
                            product.put("stock_detail_id",
                                    String.valueOf(stockDetailId));
                            product.put("quantity", String.valueOf(quantity));
                            products.put(product);
                            request.put("product", products);
                            // The resulting body holds tag check_stock, an optional case, and a
                            // product array with one object carrying product_id, stock_detail_id
                            // and quantity, all as strings.
                            final String json = request.toString();
                            stockItems = new ArrayList<>();
                            try {
                                // Sent as an application/json request body built from the string's
                                // bytes.
                                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.getBytes());
                                // progressFav becomes visible before the call is queued and is
                                // hidden in both callbacks, which releases the guard above.
                                holder.progressFav.setVisibility(View.VISIBLE);
                                ApiClient client = ApiClient.getInstance(activity);
                                Call<CheckStockResponseModel> call =
                                        client.createApiService().checkStock(body);
                                call.enqueue(new Callback<CheckStockResponseModel>() {
                                                 @Override
                                                 public void onResponse(Call<CheckStockResponseModel> call, Response<CheckStockResponseModel> response) {
                                                     try {
                                                         holder.progressFav.setVisibility(View.GONE);
                                                         if (response.isSuccessful()) {
                                                             // stockItems is emptied, then replaced by the
                                                             // response data only when status is "1".
                                                             stockItems.clear();
                                                             CheckStockResponseModel responseModel =
                                                                     response.body();

                                                             String status = responseModel.getStatus();
                                                             if (status.equalsIgnoreCase("1")) {
                                                                 stockItems = responseModel.getData();

                                                                 // Each returned entry is handled on its own. An
                                                                 // in_stock of "true" raises the counter by one and
                                                                 // updates the cart; any other value shows the limit
                                                                 // message.
                                                                 for (int i = 0; i < stockItems.size(); i++) {
                                                                     if ((stockItems.get(i)).getIn_stock().equalsIgnoreCase("true")) {
                                                                         int incremented = UiHelper.incrementString(holder.counterValue.getText().toString());
                                                                         holder.counterValue.setText(String.valueOf(incremented));
                                                                         offer.setCount(String.valueOf(incremented));
                                                                         Hashtable<String, String> addCartHash = new Hashtable<>();

                                                                         HashMap<String, String> whereCond = new HashMap<>();
                                                                         whereCond.put("stock_detail_id", stockDetailId);
                                                                         whereCond.put("product_id", productId);
                                                                         whereCond.put("vendorid", vendorId);
                                                                         whereCond.put("product_offer_id", productOfferId);
                                                                         // This where map uses the same four ids as the minus
                                                                         // button, so both buttons address the same cart row.
                                                                         int cartRows = AppDatabase.countRows(getContext(), "Mycart", whereCond);
                                                                         // With no row yet, a new one is inserted. Its count
                                                                         // is the counter's just-raised text, both price
                                                                         // fields get the discount price, is_offer is "true",
                                                                         // and the stock names come from the response entry.
                                                                         if (cartRows == 0) {
                                                                             addCartHash.put("vendorid", vendorId);
                                                                             addCartHash.put("product_id", productId);
                                                                             addCartHash.put("stock_detail_id", stockDetailId);
                                                                             addCartHash.put("count", holder.counterValue.getText().toString());

                                                                             addCartHash.put("product_offer_id", productOfferId);
                                                                             addCartHash.put("is_offer", "true");
                                                                             addCartHash.put("price", offer.getDiscount_price());
                                                                             addCartHash.put("msp_discount_price", offer.getDiscount_price());
                                                                             addCartHash.put("productimage", offer.getProduct_image());
                                                                             addCartHash.put("product_name", offer.getProduct_name());
                                                                             addCartHash.put("stock_id", (stockItems.get(i)).getStock_id());
                                                                             addCartHash.put("stockname", (stockItems.get(i)).getStock_name());
                                                                             addCartHash.put("stock_detail_name", (stockItems.get(i)).getStock_details_name());
                                                                             AppDatabase.getInstance(getContext()).insertValues(addCartHash, "Mycart");
                                                                         } else {
                                                                             // For an existing row only the count changes: it is
                                                                             // read from the table and raised by one, so a stored
                                                                             // "2" becomes "3".
                                                                             String cartCount = AppDatabase.getOfferCartCount(getContext(), productId, stockDetailId, productOfferId);
                                                                             int newCount = Integer.parseInt(cartCount);
                                                                             newCount++;

                                                                             addCartHash.put("count", String.valueOf(newCount));
                                                                             AppDatabase.updateRow(getContext(), "Mycart", addCartHash, whereCond);
                                                                         }
                                                                         Intent intent = new Intent("myBroadcastReceiver");
                                                                         intent.putExtra("isincrement", "1");
                                                                         getContext().sendBroadcast(intent);
                                                                     } else {
                                                                         Toast.makeText(getContext(), "Sorry, you can't add more of these items.", Toast.LENGTH_SHORT).show();
                                                                     }
                                                                 }
                                                             }
                                                         } else {
                                                             UiHelper.showResponseError(
                                                                     response.errorBody());
                                                         }

                                                     } catch (Exception e) {
                                                         // Any exception while handling the response is
                                                         // printed and the rest of the handling is skipped;
                                                         // progressFav was already hidden at the start.
                                                         e.printStackTrace();
                                                         return;
                                                     }
                                                 }

                                                 @Override
                                                 public void onFailure(Call<CheckStockResponseModel> failedCall,
                                                                       Throwable error) {
                                                     // Hides the row's progressFav so plus taps work
                                                     // again, and also hides the global progress
                                                     // indicator.
                                                     holder.progressFav.setVisibility(View.GONE);
                                                     UiHelper.hideProgress();
                                                     if (!failedCall.isCanceled()) {
                                                         UiHelper.showThrowableError(error);
                                                     }
                                                 }
                                             }
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            holder.offersLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - OffersFragment.this.lastClickTime < 1000L) {
                        return;
                    }
                    // The time is recorded only for accepted taps. For taps at 5000 ms and 5600 ms
                    // the second is ignored, while a third at 6100 ms opens the details, since
                    // 1100 ms have passed.
                    OffersFragment.this.lastClickTime =
                            SystemClock.elapsedRealtime();
                    // Opens ProductDetailFragment with the same bundle keys the plus and minus
                    // redirects use.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", offer.getProduct_name());
                    bundle.putString("productid", offer.getProduct_id());
                    bundle.putString("noofcount", offer.getCount());
                    bundle.putString("tag", "offer");
                    bundle.putString("stockdetailid",
                            offer.getStock_detail_id());

                    OffersFragment.this.navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
                }
            });
        }

        @Override
        public int getItemCount() {
            return offers.size();
        }

        /**
         * Looks up the row's views once, when the holder is created, so binding only sets text,
         * images and listeners.
         */
        public final class OfferViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressFavMinus;

            ProgressBar progressFav;

            TextView productName;

            TextView offerPrice;

            TextView price;

            ImageView productImage;

            TextView decrementButton;

            TextView counterValue;

            TextView incrementButton;

            LinearLayout offersLayout;

            ProgressBar progressBar;

            public OfferViewHolder(View itemView) {
                super(itemView);
                this.progressFavMinus = (ProgressBar) itemView.findViewById(R.id.pb_progress_fav_minus);
                this.progressFav = (ProgressBar) itemView.findViewById(R.id.pb_progress_fav);
                this.productName = (TextView) itemView.findViewById(R.id.tv_product_name);
                this.offerPrice = (TextView) itemView.findViewById(R.id.tv_offer_price);
                this.price = (TextView) itemView.findViewById(R.id.tv_price);
                this.productImage = (ImageView) itemView.findViewById(R.id.iv_product);
                this.decrementButton = (TextView) itemView.findViewById(R.id.tv_counter_decrement);
                this.counterValue = (TextView) itemView.findViewById(R.id.tv_counter_value);
                this.incrementButton = (TextView) itemView.findViewById(R.id.tv_counter_increment);
                this.offersLayout = (LinearLayout) itemView.findViewById(R.id.ll_offers);
                this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }
    }

    /**
     * Reads the cached offers off the main thread and shows them. Its refresh flag decides whether
     * a network fetch follows, so a run started by a fetch (false) does not start another fetch.
     */
    final class LoadOffersTask extends AsyncTask<Void, Void, Void> {
        boolean refresh = false;
        ArrayList<OfferListResponseModel.Data> loaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The list is read here in the background. The field is replaced and the adapter
            // created in onPostExecute, on the main thread.
            loaded = (ArrayList) AppDatabase.getOffers(getContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A new adapter is set on every run instead of notifying the previous one; it reads
            // the offers field just assigned.
            offers = loaded;
            adapter = new OffersAdapter();
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The offer count passed here lets toggleEmptyView choose between the txt_nodata text
            // and the list.
            UiHelper.toggleEmptyView(emptyView, recyclerView, offers.size());
            // After showing the cached offers, refresh them from the server
            if (this.refresh) {
                loadOffers(false);
            }
        }

        /**
         * refresh is true when the cache is shown first, at startup with cached rows or on
         * becoming visible again. It is false after a fetch has just written the table.
         */
        public LoadOffersTask(boolean refresh) {
            this.refresh = refresh;
        }

    }
}
