/*
 * Shows one tab's list of vendor products with a star rating, a membership-price banner and
 * per-row add/remove counters that keep a local cart table in step. newInstance packs the product
 * list, star count and vendor into the fragment arguments; onCreateView unpacks them, wires the
 * views and hands the list to ProductAdapter. Each row shows a stock label and a price, and its
 * plus and minus buttons edit the "Mycart" rows in AppDatabase and send a "myBroadcastReceiver"
 * broadcast. The plus button first asks the check-stock API and changes the cart only if the reply
 * says the item is in stock. Static fields keep the listener and the list scroll position across
 * instances, and one click timestamp debounces the banner, star and card taps.
 */
package com.lanrizo.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.apimodel.CategoryResponseModel;
import com.lanrizo.apimodel.CheckStockResponseModel;
import com.lanrizo.apimodel.VendorProductorResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.callback.CodeListener;
import com.lanrizo.customize.DividerDecoration;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.Callbacks;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.PrefsHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public final class ProductChildFragment extends BaseFragment implements View.OnClickListener, CodeListener {

    TextView starCountView;
    RecyclerView productRecycler;
    TextView emptyStateView;
    ProductAdapter productAdapter;
    ArrayList<CategoryResponseModel.Product> products;
    /**
     * Static, so one value is shared by every instance: the latest newInstance call sets it and
     * onDestroy of any instance clears it to null.
     */
    static Callbacks.Callback selectListener;
    /**
     * Static; holds the adapter position of the last tapped product card, written in the card
     * click handler.
     */
    static int savedScrollOffset;
    /**
     * Static, so it outlives this instance; holds the first visible row at the moment a card was
     * tapped and is restored by onCreateView when the same tab is shown again.
     */
    static int savedScrollPosition;
    /**
     * Replaced by a fresh list on every plus tap and then filled from the check-stock reply, so it
     * only ever holds the data of the latest request.
     */
    ArrayList<CheckStockResponseModel.Data> stockDetails = new ArrayList<>();
    /**
     * Shared by the banner, star and card taps, so a tap on any of them blocks the others for 1000
     * ms too.
     */
    long mLastClickTime = 0;
    /**
     * Loaded from AppDatabase in onCreateView and sent as "case" in each check-stock request; it
     * stays 0 if that lookup throws.
     */
    int caseId;
    /**
     * Second guard on card taps, set for 500 ms after a card opens the detail screen.
     */
    boolean clickLocked;
    String starCount = "";
    String vendorId = "";
    String vendorName = "";
    String isMembershipDialog = "";
    /**
     * Its visibility decides how row prices are drawn: plain price while it is visible,
     * struck-through price plus membership price otherwise.
     */
    RelativeLayout rl_membershipPrice;
    String pinCode = "";

    /**
     * The callback is kept in the static field rather than in the arguments, so only the other
     * values travel in the Bundle.
     */
    public static ProductChildFragment newInstance(ArrayList<CategoryResponseModel.Product> categoryproducts, String star_Count, String vendoId, String vendoName,

                                                   Callbacks.Callback callback) {
        ProductChildFragment pcfm = new ProductChildFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("arraylist", categoryproducts);
        args.putString("starcount", star_Count);
        args.putBoolean("iscategory", false);
        args.putString("bundle_vendorid", vendoId);
        selectListener = callback;
        args.putString("bundle_vendorname", vendoName);
        pcfm.setArguments(args);
        return pcfm;
    }


    public ProductChildFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        selectListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inherited and is what this method returns; later lookups all search inside
        // it.
        rootView = inflater.inflate(R.layout.fragment_product_child, container, false);

        try {
            Bundle bundle = getArguments();

            // Each key is checked before reading, so a missing key leaves the field at its initial
            // value, empty string for the texts and null for the list.
            if (bundle != null) {
                if (bundle.containsKey("arraylist"))
                    products = bundle.getParcelableArrayList("arraylist");
                if (bundle.containsKey("starcount"))
                    starCount = bundle.getString("starcount");
                if (bundle.containsKey("bundle_vendorid"))
                    vendorId = bundle.getString("bundle_vendorid");
                if (bundle.containsKey("bundle_vendorname"))
                    vendorName = bundle.getString("bundle_vendorname");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Locks the navigation drawer while this list is shown; onHiddenChanged repeats this when
        // the fragment is shown again.
        activity.setDrawerLocked(true);
        try {
            rl_membershipPrice = (RelativeLayout) rootView.findViewById(R.id.rl_membership_price);
            isMembershipDialog = PrefsHelper.getString(getActivity(), "is_membership_dialog");
            try {
                // If the case lookup throws, the user is sent to the location screen and caseId
                // keeps its default of 0.
                caseId = AppDatabase.getPincodeCase(activity);
            } catch (Exception ex) {
                ex.printStackTrace();
                activity.openLocationFragment();
            }
            // True only when the stored flag is the empty string; then the banner is shown and its
            // click handler is run once at once.
            if (isMembershipDialog.equalsIgnoreCase("") && !isMembershipDialog.equalsIgnoreCase("true")) {
                rl_membershipPrice.setVisibility(View.VISIBLE);
                // Running the click handler here stores "true" under "is_membership_dialog", so
                // the banner is auto-shown only while that flag is empty, and it also starts the
                // 1000 ms debounce, so an immediate user tap is ignored.
                onClick(rl_membershipPrice);
            }
            rl_membershipPrice.setOnClickListener(this);
            starCountView = (TextView) rootView.findViewById(R.id.txt_star);
            productRecycler = (RecyclerView) rootView.findViewById(R.id.recycle_parent_product);
            emptyStateView = (TextView) rootView.findViewById(R.id.tv_notfound);

            // Vertical list that starts at the top; a saved position may override this further
            // down.
            LinearLayoutManager ll = new LinearLayoutManager(getActivity());
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setAutoMeasureEnabled(true);
            ll.scrollToPosition(0);
            productRecycler.setLayoutManager(ll);

            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            productRecycler.setItemAnimator(itemAnimator);

            // Divider first, then the spacing decoration that only pads the last row.
            productRecycler.addItemDecoration(new DividerDecoration(activity));
            productRecycler.addItemDecoration(new SpacingItemDecoration());

            // A count of ".0" is shown as "0"; any other text is shown unchanged.
            if (starCount.equalsIgnoreCase(".0")) {
                starCountView.setText("0");
            } else {
                starCountView.setText(starCount);

            }
            starCountView.setOnClickListener(this);
            // Rows are built only for a non-empty list; otherwise the list is hidden and the
            // empty-state text is toggled instead.
            if (products.size() > 0) {
                productAdapter = new ProductAdapter(products);
                productRecycler.setAdapter(productAdapter);
                // Restores the saved first visible row only when ProductFragment reports the last
                // tab index equal to the selected tab; switching tabs starts at the top.
                if (ProductFragment.lastTabIndex == ProductFragment.selectedTabPosition) {
                    productRecycler.getLayoutManager()
                            .scrollToPosition(savedScrollPosition);
                } else {
                    productRecycler.getLayoutManager().scrollToPosition(0);
                }
            } else {
                productRecycler.setVisibility(View.GONE);
                UiHelper.toggleEmptyView(emptyStateView, productRecycler, products.size());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // onCreateView runs only when the view is built, so the drawer lock is re-applied each
        // time the fragment becomes visible again.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            activity.setDrawerLocked(true);

        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_membership_price:
                    try {

                        // Preventing multiple clicks, using threshold of
                        // 1000 ms
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // Stores the flag that stops onCreateView from auto-showing the banner
                        // again.
                        PrefsHelper.putString(getActivity(), "is_membership_dialog", "true");


                        // Local broadcast that carries no extras; receivers are told only that the
                        // membership-price view should update.
                        Intent i = new Intent("update_view_membership_price");
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Star tap opens the rating screen for this vendor, passing this fragment, which
                // implements CodeListener, to RatingFragment.newInstance.
                case R.id.txt_star:
                    try {

                        // Preventing multiple clicks, using threshold of
                        // 1000 ms
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        Bundle args = new Bundle();
                        args.putString("from", "vendor");
                        args.putString("bundle_vendorid", vendorId);
                        // Args mark the source as "vendor" and carry the vendor id; the third
                        // argument is passed as 3, as in the other navigations here.
                        navigator.navigateTo(args, RatingFragment.newInstance(ProductChildFragment.this),
                                3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Receives an integer rating and shows it with ".0" appended, for example 4 becomes "4.0",
     * then sends the "updatecount" local broadcast.
     */
    @Override
    public void onCode(int code) {
        if (String.valueOf(code).equalsIgnoreCase(".0")) {
            starCountView.setText("0.0");
        } else {
            starCountView.setText(String.valueOf(code) + ".0");
            Intent i = new Intent("updatecount");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
        }
    }


    /**
     * Binds product rows and handles their card, minus and plus taps; its list is the same object
     * the fragment passes in, so setNo_of_count calls change the shared product models.
     */
    public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        ArrayList<CategoryResponseModel.Product> products;
        int px;

        public ProductAdapter(ArrayList<CategoryResponseModel.Product> products) {
            this.products = products;
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, new DisplayMetrics());
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public void onBindViewHolder(final ProductViewHolder holder, final int position) {
            try {


                if (products.size() == 0) {
                    holder.cardLayout.setVisibility(View.GONE);
                }

                // The counter and price are made visible on every bind, since recycled holders may
                // come back in any state.
                holder.counterLayout.setVisibility(View.VISIBLE);
                holder.priceText.setVisibility(View.VISIBLE);

                CategoryResponseModel.UnitText unit = products.get(position).getUnit_text();
                UiHelper.loadImageWithProgress(getActivity(), products.get(position).getProduct_image(),holder.productImage,null);
                holder.nameText.setText(UiHelper.capitalize(products.get(position).getProduct_name()));
                // Banner visible: the row shows only the product price after the rupee sign, with
                // no strike-through and no savings text set here.
                if (rl_membershipPrice.getVisibility() == View.VISIBLE) {
                    // Both stock fields null means there is no stock label. If stock_type is null
                    // but stock_name is not, the stock name is shown.
                    if (unit.getStock_type() == null && unit.getStock_name() == null) {
                        holder.stockText.setVisibility(View.GONE);
                        holder.priceText.setText("\u20B9" + " " + products.get(position).getProduct_price());
                    } else if ("none".equalsIgnoreCase(unit.getStock_type()) || "color".equalsIgnoreCase(unit.getStock_type())) {
                        holder.stockText.setVisibility(View.VISIBLE);
                        holder.stockText.setText("1" + " unit");
                        holder.priceText.setText("\u20B9" + " " + products.get(position).getProduct_price());
                    } else {
                        holder.stockText.setVisibility(View.VISIBLE);
                        holder.stockText.setText(unit.getStock_name());
                        holder.priceText.setText("\u20B9" + " " + products.get(position).getProduct_price());
                        // An empty stock name hides the label; the price text is trimmed, though
                        // it already starts with the rupee sign.
                        if (unit.getStock_name().equalsIgnoreCase("")) {
                            String price = "\u20B9" + " " + products.get(position).getProduct_price();
                            holder.priceText.setText(price.trim());
                            holder.stockText.setVisibility(View.GONE);
                        } else {
                            holder.stockText.setVisibility(View.VISIBLE);
                            String price = "\u20B9" + " " + products.get(position).getProduct_price();
                            holder.priceText.setText(price.trim());
                            holder.stockText.setText(unit.getStock_name());
                        }

                    }
                } else {
                    // Banner hidden: with no stock data the savings text is cleared and the price
                    // is drawn by setPriceText as struck product price plus membership price.
                    if (unit.getStock_type() == null && unit.getStock_name() == null) {
                        holder.stockText.setVisibility(View.GONE);
                        holder.saveText.setText("");
                        setPriceText(holder.priceText, products.get(position).getMsp_discount_price(), products.get(position).getProduct_price());
                    } else {
                        // The same stock label rules as the banner branch, but every price goes
                        // through setPriceText.
                        if ("none".equalsIgnoreCase(unit.getStock_type()) || "color".equalsIgnoreCase(unit.getStock_type())) {
                            holder.stockText.setVisibility(View.VISIBLE);
                            holder.stockText.setText("1" + " unit");
                            setPriceText(holder.priceText, products.get(position).getMsp_discount_price(), products.get(position).getProduct_price());
                        } else {
                            holder.stockText.setVisibility(View.VISIBLE);
                            holder.stockText.setText(unit.getStock_name());
                            setPriceText(holder.priceText, products.get(position).getMsp_discount_price(), products.get(position).getProduct_price());
                            if (unit.getStock_name().equalsIgnoreCase("")) {
                                holder.stockText.setVisibility(View.GONE);
                                setPriceText(holder.priceText, products.get(position).getMsp_discount_price(), products.get(position).getProduct_price());
                            } else {
                                holder.stockText.setVisibility(View.VISIBLE);
                                holder.stockText.setText(unit.getStock_name());
                                setPriceText(holder.priceText, products.get(position).getMsp_discount_price(), products.get(position).getProduct_price());
                            }
                        }

                        // Savings text only when stock data exists: products priced 100 or more
                        // show the rupee difference formatted for the default locale, for example
                        // 250.0 - 225.5 gives "You Save: ₹ 24.5", while cheaper ones show the
                        // membership discount as a percentage.
                        if (products.get(position).getProduct_price() >= 100) {
                            Double actualPrice = products.get(position).getProduct_price();

                            Double discountedPrice = products.get(position).getMsp_discount_price();
                            double menberDis = actualPrice - discountedPrice;
                            NumberFormat numberFormat = NumberFormat.getInstance();
                            String menberDiscount = numberFormat.format(menberDis);
                            holder.saveText.setText("You Save: ₹ " + menberDiscount);
                        } else {
                            holder.saveText.setText("You Save: " + products.get(position).getMsp_discount()
                                    + "%");
                        }
                    }


                }
                // Card tap opens the product detail screen after passing both the 1000 ms debounce
                // and the 500 ms clickLocked guard.
                holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }

                            mLastClickTime = SystemClock.elapsedRealtime();

                            // Preventing multiple clicks, using threshold

                            if (!clickLocked) {
                                // The lock is released by a Runnable posted on the tapped view, so
                                // it clears 500 ms later on the main thread.
                                clickLocked = true;
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        clickLocked = false;
                                    }
                                }, 500L);
                                // Saves positions before navigating so onCreateView can scroll
                                // back to the same first visible row on return.
                                savedScrollOffset = holder.getAdapterPosition();
                                savedScrollPosition = ((LinearLayoutManager) productRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                                Bundle args = new Bundle();
                                // Detail args include "noofcount", the row's current count, which
                                // the minus and plus paths below do not send.
                                args.putString("title", products.get(position).getProduct_name());
                                args.putString("productid", products.get(position).getProduct_id());
                                args.putString("noofcount", products.get(position).getNo_of_count());
                                args.putString("stockdetailid", products.get(position).getStock_detail_id());
                                navigator.navigateTo(args, new ProductDetailFragment(), 3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.decrementButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            // A product not marked in_cart cannot be changed from the list; the
                            // user is asked to pick a variant and sent to the detail screen.
                            if (!products.get(position).isIn_cart()) {
                                Toast.makeText(getActivity(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();
                                Bundle args = new Bundle();
                                args.putString("title", products.get(position).getProduct_name());
                                args.putString("productid", products.get(position).getProduct_id());
                                args.putString("stockdetailid", products.get(position).getStock_detail_id());
                                navigator.navigateTo(args, new ProductDetailFragment(), 3);

                            } else {
                                // The counter text must hold an integer; at zero the spinner is
                                // hidden again and nothing changes.
                                holder.minusProgress.setVisibility(View.VISIBLE);
                                String countCart = holder.counterText.getText().toString();
                                if (Integer.parseInt(countCart) == 0) {
                                    holder.minusProgress.setVisibility(View.GONE);
                                } else {
                                    // Values and where both key on product, stock detail and
                                    // vendor with is_offer false; in where that false is wrapped
                                    // in single quotes.
                                    Hashtable<String, String> values = new Hashtable<>();
                                    values.put("product_id", products.get(position).getProduct_id());
                                    values.put("stock_detail_id", products.get(position).getStock_detail_id());
                                    values.put("vendorid", vendorId);
                                    values.put("is_offer", "false");
                                    HashMap<String, String> where = new HashMap<>();
                                    where.put("product_id", products.get(position).getProduct_id());
                                    where.put("stock_detail_id", products.get(position).getStock_detail_id());
                                    where.put("vendorid", vendorId);
                                    where.put("is_offer", "'" + "false" + "'");
                                    if (Integer.parseInt(countCart) != 0) {

                                        // The count stored in the cart table, not the on-screen
                                        // counter, decides the change: "1" deletes the row, any
                                        // other value is lowered by one, for example "3" becomes
                                        // count 2.
                                        String cartCount = AppDatabase.getCartCountByStock(getActivity(), products.get(position).getProduct_id(), products.get(position).getStock_detail_id(), vendorId);
                                        if (cartCount.equalsIgnoreCase("1")) {
                                            // Before the delete, is_offer in values is replaced
                                            // with the quoted form used in the where map.
                                            values.put("is_offer", "'" + "false" + "'");
                                            AppDatabase.getInstance(getActivity()).deleteWhere("Mycart", values);
                                        } else {
                                            int count = Integer.parseInt(cartCount) - 1;
                                            values.put("count", String.valueOf(count));
                                            AppDatabase.updateRow(getActivity(), "Mycart", values, where);

                                        }

                                    }
                                    // The on-screen counter and the product model are both lowered
                                    // by one from the counter text, whatever the database step
                                    // did.
                                    int inDec = UiHelper.decrementString(holder.counterText.getText().toString());
                                    products.get(position).setNo_of_count(String.valueOf(inDec));
                                    holder.counterText.setText(String.valueOf(inDec));
                                    holder.minusProgress.setVisibility(View.GONE);

                                    // Global broadcast with isincrement "0" so receivers can tell
                                    // a removal from an addition.
                                    Intent i = new Intent("myBroadcastReceiver");
                                    i.putExtra("isincrement", "0");
                                    getActivity().sendBroadcast(i);

                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // Plus tap: asks the check-stock API whether the next quantity is available and
                // only then raises the counter and the cart table.
                holder.incrementButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!products.get(position).isIn_cart()) {
                                Toast.makeText(getActivity(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();
                                Bundle args = new Bundle();
                                args.putString("title", products.get(position).getProduct_name());
                                args.putString("productid", products.get(position).getProduct_id());
                                args.putString("stockdetailid", products.get(position).getStock_detail_id());
                                navigator.navigateTo(args, new ProductDetailFragment(), 3);

                            } else {
                                // A visible spinner means a stock check for this row is still
                                // pending, so further taps are ignored until it ends.
                                if (holder.favProgress.getVisibility() != View.VISIBLE) {
                                    String quantity = holder.counterText.getText().toString();
                                    // The requested quantity is the counter plus one, for example
                                    // counter "2" asks for quantity "3".
                                    final int plus = Integer.parseInt(quantity) + 1;

                                    // Body is
                                    // {"tag":"check_stock","case":caseId,"product":[{"product_id","stock_detail_id","quantity"}]},
                                    // with every item value sent as a string.
                                    JSONObject stockJsonobj = new JSONObject();
                                    stockJsonobj.put("tag", "check_stock");
                                    stockJsonobj.put("case", caseId);
                                    JSONArray productarray = new JSONArray();
                                    JSONObject item = new JSONObject();
                                    item.put("product_id", "" + products.get(position).getProduct_id());
                                    item.put("stock_detail_id", "" + products.get(position).getStock_detail_id());
                                    item.put("quantity", "" + String.valueOf(plus));
                                    productarray.put(item);
                                    stockJsonobj.put("product", productarray);
                                    String body = stockJsonobj.toString();
                                    stockDetails = new ArrayList<>();
                                    try {
                                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body.getBytes());
                                        // Spinner is shown just before the request is queued and
                                        // hidden first thing in both onResponse and onFailure.
                                        holder.favProgress.setVisibility(View.VISIBLE);
                                        ApiClient.getInstance(activity).createApiService().checkStock(requestBody).enqueue(new retrofit2.Callback<CheckStockResponseModel>() {
                                            @Override
                                            public void onResponse(retrofit2.Call<CheckStockResponseModel> call, retrofit2.Response<CheckStockResponseModel> response) {
                                                try {
                                                    holder.favProgress.setVisibility(View.GONE);
                                                    UiHelper.hideProgress();
                                                    if (response.isSuccessful()) {
                                                        stockDetails.clear();
                                                        CheckStockResponseModel instockresponseclassmodel = response.body();
                                                        // Only status "1" is acted on; each entry in data is
                                                        // checked on its own for in_stock "true".
                                                        if (instockresponseclassmodel.getStatus().equalsIgnoreCase("1")) {
                                                            stockDetails = instockresponseclassmodel.getData();
                                                            for (int i = 0; i < stockDetails.size(); i++) {// for loop
                                                                if (stockDetails.get(i).getIn_stock().equalsIgnoreCase("true")) {// in stock if

                                                                    // The counter is raised before the cart write, so a
                                                                    // new row below stores the already-raised count.
                                                                    int incCart = UiHelper.incrementString(holder.counterText.getText().toString());
                                                                    holder.counterText.setText(String.valueOf(incCart));
                                                                    products.get(position).setNo_of_count(String.valueOf(incCart));
                                                                    Hashtable<String, String> values = new Hashtable<>();
                                                                    // membership_discount is written on both the insert
                                                                    // and the update path.
                                                                    values.put("membership_discount", String.valueOf(products.get(position).getMembership_dicount()));
                                                                    HashMap<String, String> where = new HashMap<>();
                                                                    where.put("stock_detail_id", products.get(position).getStock_detail_id());
                                                                    where.put("product_id", products.get(position).getProduct_id());
                                                                    where.put("vendorid", vendorId);
                                                                    where.put("is_offer", "'" + "false" + "'");
                                                                    // No matching row inserts a full cart row; a match
                                                                    // instead sets count to the stored count plus one,
                                                                    // for example stored "2" becomes 3.
                                                                    int rowCount = AppDatabase.countRows(getActivity(), "Mycart", where);
                                                                    if (rowCount == 0) {
                                                                        values.put("vendorid", vendorId);
                                                                        values.put("is_offer", "false");
                                                                        values.put("product_id", products.get(position).getProduct_id());
                                                                        values.put("productimage", products.get(position).getProduct_image());
                                                                        values.put("product_name", products.get(position).getProduct_name());
                                                                        values.put("stock_detail_id", products.get(position).getStock_detail_id());
                                                                        values.put("count", holder.counterText.getText().toString());
                                                                        values.put("msp_discount", String.valueOf(products.get(position).getMsp_discount()));
                                                                        values.put("msp_discount_price", String.valueOf(products.get(position).getMsp_discount_price()));
                                                                        values.put("stock_id", stockDetails.get(i).getStock_id());
                                                                        values.put("stockname", stockDetails.get(i).getStock_name());
                                                                        values.put("stock_detail_name", stockDetails.get(i).getStock_details_name());
                                                                        values.put("price", String.valueOf(products.get(position).getProduct_price()));
                                                                        AppDatabase.getInstance(getActivity()).insertValues(values, "Mycart");
                                                                    } else {
                                                                        String countCart = AppDatabase.getCartCountByStock(getActivity(), products.get(position).getProduct_id(), products.get(position).getStock_detail_id(), vendorId);
                                                                        int count = Integer.parseInt(countCart) + 1;
                                                                        values.put("count", String.valueOf(count));
                                                                        AppDatabase.updateRow(getActivity(), "Mycart", values, where);

                                                                    }
                                                                    // Global broadcast with isincrement "1", sent once
                                                                    // for each in-stock entry in the reply.
                                                                    Intent i1 = new Intent("myBroadcastReceiver");
                                                                    i1.putExtra("isincrement", "1");

                                                                    getActivity().sendBroadcast(i1);

                                                                } else {
                                                                    // An entry not in stock leaves the counter and cart
                                                                    // unchanged and only shows a toast.
                                                                    Toast.makeText(getActivity(), "Sorry, you can't add more of these items.", Toast.LENGTH_SHORT).show();

                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // A non-success HTTP status shows the error body
                                                        // instead of changing the cart.
                                                        UiHelper.showResponseError(response.errorBody());
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();

                                                }

                                            }

                                            @Override
                                            public void onFailure(retrofit2.Call<CheckStockResponseModel> call, Throwable t) {
                                                holder.favProgress.setVisibility(View.GONE);
                                                UiHelper.hideProgress();
                                                // A cancelled call gets no error message; other
                                                // failures are shown to the user.
                                                if (!call.isCanceled()) {
                                                    UiHelper.showThrowableError(t);
                                                }
                                            }
                                        });
                                    } catch (Exception e) {

                                        e.printStackTrace();

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_child, parent, false);
            return new ProductViewHolder(v);
        }

        /**
         * Builds "₹ actual ₹ discount" as one styled text; for example actual 120.0 and discount
         * 99.0 give "₹ 120.0 ₹ 99.0", where chars 0 to 7 become grey and struck through and chars
         * 7 to 14 get the membership colour and the semibold font.
         */
        private void setPriceText(TextView mrpText, double discountPrice, double actualPrice) {
            try {
                String str = "₹ " + actualPrice;
                String str2 = " ₹ " + discountPrice;

                String strFull = str + str2;


                SpannableString spannableString = new SpannableString(strFull);
                // str is the prefix of strFull, so this is always 0; str2 starts with a space,
                // which str cannot contain after its first char, so indexOf(str2) equals
                // str.length().
                int startIndexOfLink = strFull.indexOf(str);

                int secondStartIndex = strFull.indexOf(str2);


                // The end index of the second span is lastIndexOf(str2) plus its length, which is
                // the end of strFull because str2 is its suffix.
                spannableString.setSpan(new ForegroundColorSpan(requireContext().getResources().getColor(R.color.mrp_light_grey_color)), startIndexOfLink, str.length(), 0);
                spannableString.setSpan(new ForegroundColorSpan(requireContext().getResources().getColor(R.color.mrp_color)), secondStartIndex, strFull.lastIndexOf(str2) + str2.length(), 0);
                spannableString.setSpan(new StrikethroughSpan(), startIndexOfLink, str.length(), 0);
                // The font is loaded from the app assets on every call; the span applies it to the
                // membership price only.
                Typeface font = io.github.inflationx.calligraphy3.TypefaceUtils.load(activity.getAssets(), "fonts/proximaNova_semibold.ttf");
                io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan span = new io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan(font);
                spannableString.setSpan(span, secondStartIndex, strFull.lastIndexOf(str2) + str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mrpText.setText(spannableString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds every view of one row_product_child row; the counter text is parsed as an integer
         * by both counter buttons, so it must hold digits only.
         */
        public final class ProductViewHolder extends RecyclerView.ViewHolder {

            ProgressBar minusProgress;
            ProgressBar favProgress;
            ImageView productImage;
            RelativeLayout cardLayout;
            TextView nameText;
            TextView stockText;
            TextView priceText;
            TextView counterText;
            TextView saveText;
            TextView incrementButton;
            TextView decrementButton;
            TextView outOfStockText;
            LinearLayout counterLayout;

            public ProductViewHolder(View v) {
                super(v);
                try {

                    minusProgress = (ProgressBar) v.findViewById(R.id.pb_progress_fav_minus);
                    favProgress = (ProgressBar) v.findViewById(R.id.pb_progress_fav);
                    productImage = (ImageView) v.findViewById(R.id.iv_product);
                    cardLayout = (RelativeLayout) v.findViewById(R.id.cv_main);
                    nameText = (TextView) v.findViewById(R.id.tv_product_name);
                    stockText = (TextView) v.findViewById(R.id.tv_product_stock);
                    priceText = (TextView) v.findViewById(R.id.tv_product_price);

                    counterText = (TextView) v.findViewById(R.id.tv_counter_value);
                    saveText = (TextView) v.findViewById(R.id.tv_save_price);
                    incrementButton = (TextView) v.findViewById(R.id.tv_counter_increment);
                    decrementButton = (TextView) v.findViewById(R.id.tv_counter_decrement);
                    outOfStockText = (TextView) v.findViewById(R.id.out_of_stock);
                    counterLayout = (LinearLayout) v.findViewById(R.id.ll_counter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds 105 dp of bottom space below the last adapter item only; every other row keeps zero
     * offsets, and at a density of 2 the space is 210 px.
     */
    final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Extra bottom space below the last item
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                // Uses the context's display metrics, so the pixel size follows the screen
                // density.
                outRect.bottom = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 105, requireContext().getResources().getDisplayMetrics());
            }
        }
    }

}
