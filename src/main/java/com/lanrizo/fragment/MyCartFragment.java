/*
 * Shows the cart saved in the local database and keeps its totals in step with the server before
 * checkout. Opening or re-showing the fragment calls fetchMembershipStatus. That chain asks
 * check_membership, then check_product, deletes rows the server marks deleted, and runs
 * LoadCartTask to reload cartItems and recompute the totals. Row buttons and the checkout tap
 * change cartItems and the Mycart table together, then recompute through updateBulkDiscount,
 * showSavings and showTotalAmount. Those three share memberTotal, bulkDiscountTotal and
 * payableTotal, so memberTotal must be summed first and updateBulkDiscount must run before
 * showSavings.
 */
package com.lanrizo.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.lanrizo.apimodel.CheckMEmbershipApiResponse;
import com.lanrizo.apimodel.CheckProductAPiResponseModel;
import com.lanrizo.apimodel.CheckStockResponseModel;
import com.lanrizo.apimodel.GeneralApiResponseModel;
import com.lanrizo.apimodel.MycartlocalResponseModel;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.database.model.SizeInfo;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.DividerItemDecoration;
import com.lanrizo.util.NetworkChecker;
import com.lanrizo.util.PrefsHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MyCartFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created lazily by the first reload, whether LoadCartTask, a price change or a membership
     * refresh, so it can be null until then; every rebuild tests it for null before reuse.
     */
    CartAdapter adapter;
    /**
     * In-memory copy of the Mycart rows; its index is the adapter position, and the checkout stock
     * check pairs server rows with it by the same index.
     */
    ArrayList<MycartlocalResponseModel> cartItems = new ArrayList();
    /**
     * Pincode case read from AppDatabase; sent as the "case" value in every check_stock and
     * check_product request body.
     */
    int cartType;
    String cartId = "";
    /**
     * Server's is_discount_applicable flag; member prices apply only when this is true,
     * discountAvailable is "true" and the item is not an offer.
     */
    boolean discountApplicable = false;
    /**
     * Set from check_membership; passed to getCartSummaries for the bulk discount and required
     * before the checkout stock check compares member prices.
     */
    boolean isMember = false;
    /**
     * "Yes" or "No" copy of the is_discount_Available preference, refreshed before checkout and
     * sent to the checkout screen as "isavail".
     */
    String memberFlag = "";
    /**
     * Value of the "from" argument; empty means the cart was opened directly, and any other value
     * locks the drawer and uses the other header layout.
     */
    String sourceScreen = "";
    long timestamp = 0L;
    TextView notFoundText;
    /**
     * memberTotal plus the (negative) bulk discount; written only by updateBulkDiscount and sent
     * to checkout as total_value.
     */
    double payableTotal = 0.0;
    /**
     * After updateBulkDiscount this holds the negated sum of all vendor discounts, e.g. -52.0;
     * showSavings subtracts it, so the discount adds to the savings.
     */
    double bulkDiscountTotal = 0.0;
    /**
     * Sum of unit price times quantity over cartItems, using the member price where it applies;
     * reset to zero before every recount.
     */
    double memberTotal = 0.0;
    /**
     * Vendor id for each cart row, filled in cart order during the checkout stock check and sent
     * to checkout as "vendorId".
     */
    ArrayList<Integer> vendorIds;
    /**
     * Vendor id mapped to that vendor's bulk discount as a positive amount; cleared and refilled
     * by each updateBulkDiscount call.
     */
    HashMap<Integer, Double> vendorBulkDiscounts;
    TextView totalAmountText;
    RecyclerView cartList;

    TextView membershipText;

    TextView freeDeliveryText;
    TextView checkoutText;
    TextView savingText;
    /**
     * String copy of the is_discount_Available preference; refreshMembership sets it to "true"
     * whatever the server answers.
     */
    String discountAvailable = "false";
    TextView bulkDiscountText;
    TextView payableAmountText;
    RelativeLayout bottomLayout;
    /**
     * Set when checkout is tapped; cleared when the check fails, finds no connection or an empty
     * cart, finds changed prices, or moves on to checkout.
     */
    boolean checkingStock = false;
    boolean discountChecked = false;
    /**
     * Raised by the checkout stock check when any row is out of stock; the handler clears it after
     * refreshing the list.
     */
    boolean outOfStock = false;
    /**
     * Raised when the server price or member price differs from the stored one; cleared after the
     * totals are rebuilt and the user is told.
     */
    boolean priceChanged = false;
    /**
     * Set to true when the fragment is shown again and never reset afterwards; while true, reloads
     * skip loadGeneralData and the non-member dialog.
     */
    boolean suppressRefresh = false;
    /**
     * Rows from the checkout stock check, matched to cartItems by index.
     */
    ArrayList<CheckStockResponseModel.Data> results;
    /**
     * Rows from the single-item stock check run by a row's increment button.
     */
    ArrayList<CheckStockResponseModel.Data> stockData;
    TextView totalAmountTitle;


    /**
     * Gives every field the same starting value as its initializer and creates the empty
     * collections, so the first clear() or put() has an object to work on.
     */
    public MyCartFragment() {
        bottomLayout = null;
        sourceScreen = "";
        payableTotal = 0.0D;
        bulkDiscountTotal = 0.0D;
        memberTotal = 0.0D;
        cartId = "";
        discountApplicable = false;
        discountAvailable = "false";
        isMember = false;
        memberFlag = "";
        checkingStock = false;
        discountChecked = false;
        outOfStock = false;
        priceChanged = false;
        suppressRefresh = false;
        timestamp = 0L;
        stockData = new ArrayList();
        results = new ArrayList();
        vendorBulkDiscounts = new HashMap();
        vendorIds = new ArrayList();
    }

    /**
     * Inflates the layout, binds views and sets the header, then starts the membership and cart
     * reload only when this fragment is the one in R.id.container. Any exception is printed and
     * rootView is still returned, possibly half bound.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_my_cart, container, false);
            activity.cartVisible = false;
            readSourceArgument();


            // Cleared so that a later onHiddenChanged(false) runs its refresh unless another
            // screen sets this flag again.
            PigiApp.skipCartRefresh = false;
            activity.setDrawerLocked(false);
            UiHelper.showMaxCartItemsMessage(activity);
            try {


                // The token is stored but not read elsewhere in this class; the pincode case below
                // feeds every stock request.
                cartId = AppDatabase.getUserToken(activity);
                try {
                    cartType = AppDatabase.getPincodeCase(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Without a pincode case no stock request can be built, so the user is sent to
                    // pick a location instead.
                    activity.openLocationFragment();
                }

                // The preference string decides memberFlag and the member title; only a
                // case-insensitive "true" counts as yes.
                discountAvailable = PrefsHelper.getString(activity, "is_discount_Available");
                if (discountAvailable.equalsIgnoreCase("true")) {
                    memberFlag = "Yes";
                } else {
                    memberFlag = "No";
                }

                membershipText = rootView.findViewById(R.id.tv_membership);
                membershipText.setOnClickListener(this);
                cartList = rootView.findViewById(R.id.shlv_my_cart);
                DividerItemDecoration decor = new DividerItemDecoration(activity, 200);
                cartList.addItemDecoration(decor);
                totalAmountText = rootView.findViewById(R.id.tv_total_ammount);
                payableAmountText = rootView.findViewById(R.id.tv_total_payable_ammount);
                totalAmountTitle = rootView.findViewById(R.id.total_amt_title);
                freeDeliveryText = rootView.findViewById(R.id.tv_free_delivery);
                checkoutText = rootView.findViewById(R.id.checkoutText);
                savingText = rootView.findViewById(R.id.savingText);
                bulkDiscountText = rootView.findViewById(R.id.bulk_discount_value);
                // Shows the stored threshold at once; loadGeneralData rewrites this text after it
                // fetches fresh values.
                freeDeliveryText.setText("Free Delivery On Orders Above : ₹ " + PrefsHelper.getString(activity, "free_delivery_amount"));
                notFoundText = rootView.findViewById(R.id.tv_notfound);
                bottomLayout = rootView.findViewById(R.id.rl_bottom);
                if (memberFlag.equals("Yes")) {
                    totalAmountTitle.setText(getString(R.string.member_amount_title));
                }

                int cartItemsCount = UiHelper.getCartItemCount(activity);

                // Compares class names, so the branch runs only while a MyCartFragment fills
                // R.id.container.
                Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                if (currentFragment.getClass().getName().equalsIgnoreCase((new MyCartFragment()).getClass().getName())) {
                    // An empty source means the cart was opened directly: drawer unlocked and the
                    // first header layout; otherwise the drawer is locked and the other layout
                    // used.
                    if (sourceScreen.equalsIgnoreCase("")) {

                        activity.setDrawerLocked(false);
                        // A count of 0 shows a bare "My Cart"; a count of 3 shows "My Cart (3)".
                        if (String.valueOf(cartItemsCount).equalsIgnoreCase("0"))
                            activity.setHeaderState(true, 0, View.GONE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                         else
                            activity.setHeaderState(true, 0, View.GONE, "My Cart (" + cartItemsCount + ")", View.GONE, View.INVISIBLE, View.GONE);

                    } else {
                        PigiApp.openedFromOtherScreen = true;
                        activity.setDrawerLocked(true);


                        if (String.valueOf(cartItemsCount).equalsIgnoreCase("0"))
                            activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                         else
                            activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart (" + cartItemsCount + ")", View.GONE, View.INVISIBLE, View.GONE);

                    }

                    // The cart list is filled only through fetchMembershipStatus, so with no
                    // connection nothing loads here and only a message is shown.
                    if (networkUtils.isConnected()) {
                        fetchMembershipStatus();
                    } else {
                        UiHelper.showCrouton("No Internet Connection.");
                    }

                    bottomLayout.setOnClickListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs whether or not this fragment is current, keeping the delivery and bulk discount
            // preferences fresh for updateBulkDiscount.
            loadGeneralData(activity, networkUtils);
            return rootView;
        } catch (Exception e) {
            e.printStackTrace();
            return rootView;
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                // From now on reloads skip loadGeneralData and the non-member dialog in
                // fetchMembershipStatus.
                suppressRefresh = true;
                readSourceArgument();


                UiHelper.showMaxCartItemsMessage(activity);
                checkingStock = false;
                discountChecked = false;
                if (!PigiApp.skipCartRefresh) {


                    // A "yes" in the terms preference is consumed here: it is reset to "no" and
                    // membership is rechecked without the progress loader.
                    if (PrefsHelper.getString(activity, "terms").equalsIgnoreCase("yes")) {
                        PrefsHelper.putString(activity, "terms", "no");
                        if (cartItems.size() > 0) refreshMembership(false);

                    }

                    if (networkUtils.isConnected()) {
                        // PigiApp.cartCount is a string, so it is parsed; a positive count reloads
                        // through the membership chain, zero only sends the deleteall broadcast.
                        if (Integer.parseInt(PigiApp.cartCount) > 0) {
                            fetchMembershipStatus();
                        } else {
                            Intent intent = new Intent("myBroadcastReceiver");
                            intent.putExtra("deleteall", true);
                            activity.sendBroadcast(intent);
                        }
                    } else {
                        (new LoadCartTask(true)).execute(new Void[0]);
                    }

                    // Same header choice as in onCreateView, but applied without checking which
                    // fragment fills the container.
                    int cartItemsCount = UiHelper.getCartItemCount(activity);
                    if (sourceScreen.equalsIgnoreCase("")) {

                        activity.setDrawerLocked(false);
                        if (String.valueOf(cartItemsCount).equalsIgnoreCase("0"))
                            activity.setHeaderState(true, 0, View.GONE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                         else
                            activity.setHeaderState(true, 0, View.GONE, "My Cart (" + cartItemsCount + ")", View.GONE, View.INVISIBLE, View.GONE);


                        return;
                    }


                    PigiApp.openedFromOtherScreen = true;
                    activity.setDrawerLocked(true);
                    if (String.valueOf(cartItemsCount).equalsIgnoreCase("0"))
                        activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                     else
                        activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart (" + cartItemsCount + ")", View.GONE, View.INVISIBLE, View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Copies the "from" argument into sourceScreen; when there are no arguments or no such key the
     * previous value, initially empty, is kept.
     */
    private void readSourceArgument() {
        try {
            Bundle args = getArguments();
            if (args != null && args.containsKey("from"))
                sourceScreen = args.getString("from");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers membership to a non-member: the positive button opens MembershipFragment with
     * from=mycart and the negative one just closes the dialog. The buttons only exist once the
     * dialog is shown, so their styling is done in an OnShowListener.
     */
    final void showMembershipDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("You're currently not a Cartwell member. Would you like to become a member and save money?").setCancelable(true).setPositiveButton("Yes, I want to save money", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "mycart");
                    navigator.navigateTo(bundle, new MembershipFragment(), 3);
                }
            }).setNegativeButton("No, I want to pay more", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public final void onShow(DialogInterface dialogInterface) {
                    // -1 and -2 are the positive and negative button ids; both buttons get the
                    // same input type and a 12sp text size.
                    dialog.getButton(-1).setInputType(8193);
                    dialog.getButton(-2).setInputType(8193);
                    dialog.getButton(-1).setTextSize(12.0F);
                    dialog.getButton(-2).setTextSize(12.0F);
                }
            });

            dialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the checkout bar and the membership label; other views are ignored.
     */
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bottom:
                try {
                    // Cleared first so the list is rebuilt parallel to cartItems by the loop
                    // below.
                    vendorIds.clear();
                    checkingStock = true;
                    // Reread here because a membership refresh may have changed the preference
                    // since the view was created.
                    discountAvailable = PrefsHelper.getString(activity, "is_discount_Available");
                        if (discountAvailable.equalsIgnoreCase("true"))
                            memberFlag = "Yes";
                         else
                            memberFlag = "No";


                    String requestBodyString;
                    if (cartItems.size() > 0) {
                        try {
                            // Builds {"tag":"check_stock","case":cartType,"product":[...]} with
                            // one entry per cart row, ids and quantity as strings, plus is_offer
                            // and offer_id for offer items.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("tag", "check_stock");
                            jsonObject.put("case", cartType);
                            JSONArray jsonArray = new JSONArray();


                            for (int i = 0; i < cartItems.size(); ++i) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("product_id", "" + cartItems.get(i).getProduct_id());
                                jsonObject1.put("stock_detail_id", "" + cartItems.get(i).getStock_detail_id());
                                jsonObject1.put("quantity", "" + cartItems.get(i).getCount());
                                // Offer fields are added only when is_offer is non-null and equals
                                // "true" in any case; other rows send just ids and quantity.
                                if (cartItems.get(i).getIs_offer() != null) {
                                    if (cartItems.get(i).getIs_offer().equalsIgnoreCase("true")) {
                                        jsonObject1.put("is_offer", cartItems.get(i).getIs_offer());
                                        jsonObject1.put("offer_id", cartItems.get(i).getProduct_offer_id());
                                    }
                                }

                                jsonArray.put(jsonObject1);
                                Log.e("vender id------->", "vender id--->" + AppDatabase.getCartVendorId(cartItems.get(i).getProduct_id(), activity));
                                // The vendor id comes from the database by product id, one entry
                                // per cart row in the same order.
                                vendorIds.add(Integer.valueOf(AppDatabase.getCartVendorId(cartItems.get(i).getProduct_id(), activity)));
                            }

                            jsonObject.put("product", jsonArray);
                            results.clear();
                            requestBodyString = jsonObject.toString();


                            if (networkUtils.isConnected()) {
                                // The JSON string is sent as the raw request body with an
                                // application/json media type.
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestBodyString.getBytes());
                                ApiClient.getInstance(activity).createApiService().checkStock(requestBody).enqueue(new retrofit2.Callback<CheckStockResponseModel>() {

                                    public final void onResponse(retrofit2.Call<CheckStockResponseModel> call, retrofit2.Response<CheckStockResponseModel> response) {
                                        UiHelper.hideProgress();
                                        if (response.isSuccessful()) {
                                            CheckStockResponseModel result = response.body();
                                            results.clear();
                                            Hashtable<String, String> values = new Hashtable();
                                            HashMap<String, String> whereValues = new HashMap();

                                            // Only status "1" is processed; any other status
                                            // leaves the screen as it is and does not reset
                                            // checkingStock.
                                            if (result.getStatus().equalsIgnoreCase("1")) {
                                                results = result.getData();

                                                // Row i of the response is paired with cartItems[i],
                                                // so the response is read as being in the same order
                                                // as the request.
                                                for (int i = 0; i < results.size(); ++i) {
                                                    // The update map is cleared once per row, so when
                                                    // both prices change the second updateRow writes the
                                                    // new price and the new member price together.
                                                    values.clear();
                                                    if (!results.get(i).getIn_stock().equalsIgnoreCase("true")) {
                                                        cartItems.get(i).setInstock(0);
                                                        outOfStock = true;
                                                    }

                                                    // Prices are compared as numbers, so "99" and "99.0"
                                                    // count as equal; a real difference updates the item
                                                    // and its Mycart row by product id.
                                                    if (Double.parseDouble(results.get(i).getProduct_price()) != Double.parseDouble(cartItems.get(i).getProduct_price())) {
                                                        cartItems.get(i).setProduct_price(results.get(i).getProduct_price());
                                                        values.put("price", results.get(i).getProduct_price());
                                                        whereValues.put("product_id", results.get(i).getProduct_id());
                                                        AppDatabase.updateRow(activity, "Mycart", values, whereValues);
                                                        priceChanged = true;
                                                    }

                                                    // The server member price is rounded to one decimal
                                                    // with US formatting before comparing, e.g. "45.678"
                                                    // becomes 45.7; the stored value is the server
                                                    // string as sent.
                                                    double mspPrice = Double.parseDouble(String.format(Locale.US, "%.1f", Float.parseFloat(results.get(i).getMsp_price())));
                                                    // Member prices are synced only for members whose
                                                    // discount preference is "true".
                                                    if (isMember && discountAvailable.equals("true") && mspPrice != Double.parseDouble(cartItems.get(i).getMsp_discount_price())) {
                                                        cartItems.get(i).setMsp_discount_price(results.get(i).getMsp_price());
                                                        values.put("msp_discount_price", results.get(i).getMsp_price());
                                                        whereValues.put("product_id", results.get(i).getProduct_id());
                                                        AppDatabase.updateRow(activity, "Mycart", values, whereValues);
                                                        priceChanged = true;
                                                    }
                                                }

                                                // Any out-of-stock row stops checkout: the list is
                                                // redrawn so the out-of-stock labels show, and the
                                                // user is told.
                                                if (outOfStock) {
                                                    adapter.notifyDataSetChanged();
                                                    outOfStock = false;
                                                    Toast.makeText(activity, "Sorry, you can't add more of these items.", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }

                                                // Changed prices also stop checkout: totals are
                                                // rebuilt from the updated items and the user must
                                                // tap checkout again.
                                                if (priceChanged) {
                                                    try {
                                                        if (adapter == null) {
                                                            adapter = new CartAdapter();
                                                            cartList.setAdapter(adapter);
                                                        } else {
                                                            adapter.notifyDataSetChanged();
                                                        }

                                                        UiHelper.toggleEmptyViewAlt(notFoundText, cartList, cartItems.size());
                                                        memberTotal = 0.0D;
                                                        int cartItemsCount = cartItems.size();
                                                        Double[] perSaving = new Double[cartItemsCount];

                                                        for (int i = 0; i < cartItemsCount; ++i) {
                                                            double price;
                                                            // The member price applies only with the discount
                                                            // applicable and available and the item not an
                                                            // offer; both branches below read the member price.
                                                            if (discountApplicable && discountAvailable.equalsIgnoreCase("true") && !cartItems.get(i).getIs_offer().equalsIgnoreCase("true")) {
                                                                if (cartItems.get(i).getMembership_discount().contains(",")) {
                                                                    price = Double.parseDouble(cartItems.get(i).getMsp_discount_price());
                                                                } else {
                                                                    price = Double.parseDouble(cartItems.get(i).getMsp_discount_price());
                                                                }

                                                                // These labels are set per item, so the branch taken
                                                                // by the last item decides whether the savings or
                                                                // the checkout text is shown.
                                                                checkoutText.setVisibility(View.GONE);
                                                                savingText.setVisibility(View.VISIBLE);
                                                            } else {
                                                                price = Double.parseDouble(cartItems.get(i).getProduct_price());
                                                                savingText.setVisibility(View.GONE);
                                                                checkoutText.setVisibility(View.VISIBLE);
                                                            }

                                                            // For example a list price of 100, member price 90
                                                            // and quantity 2 add 180 to memberTotal and record a
                                                            // saving of 20.
                                                            double quantity = Double.parseDouble(cartItems.get(i).getCount());
                                                            memberTotal += price * quantity;
                                                            double originalPrice = Double.parseDouble(cartItems.get(i).getProduct_price());

                                                            perSaving[i] = (originalPrice - price) * quantity;
                                                        }

                                                        int cartItemsCount1 = UiHelper.getCartItemCount(activity);
                                                        // Must follow the loop because it reads memberTotal;
                                                        // showSavings then reads the bulkDiscountTotal it
                                                        // leaves.
                                                        updateBulkDiscount();
                                                        showSavings(perSaving);
                                                        showTotalAmount(memberTotal);
                                                        Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                                                        if (currentFragment.getClass().getName().equalsIgnoreCase((new MyCartFragment()).getClass().getName())) {
                                                            if (sourceScreen.equalsIgnoreCase("")) {

                                                                activity.setDrawerLocked(false);
                                                                if (String.valueOf(cartItemsCount1).equalsIgnoreCase("0"))
                                                                    activity.setHeaderState(true, 0, View.GONE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                                                                 else
                                                                    activity.setHeaderState(true, 0, View.GONE, "My Cart (" + cartItemsCount1 + ")", View.GONE, View.INVISIBLE, View.GONE);

                                                            } else {
                                                                PigiApp.openedFromOtherScreen = true;
                                                                activity.setDrawerLocked(true);
                                                                if (String.valueOf(cartItemsCount1).equalsIgnoreCase("0"))
                                                                    activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                                                                 else
                                                                    activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart (" + cartItemsCount1 + ")", View.GONE, View.INVISIBLE, View.GONE);

                                                            }
                                                        }

                                                        // Once suppressRefresh is set by onHiddenChanged,
                                                        // general data is not refetched here.
                                                        if (!suppressRefresh)
                                                            loadGeneralData(activity, networkUtils);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    priceChanged = false;
                                                    Toast.makeText(activity, "Some of the product price is changed", Toast.LENGTH_SHORT).show();
                                                    checkingStock = false;
                                                    return;
                                                }

                                                // Reached only when every row is in stock and no
                                                // price changed; the bundle carries the totals,
                                                // per-vendor discounts, items and vendor ids.
                                                Bundle bundle = new Bundle();
                                                bundle.putString("isavail", memberFlag);
                                                bundle.putString("total_value", formatAmount(payableTotal));
                                                bundle.putDouble("total_member_amount", memberTotal);
                                                // bulkDiscountTotal is negative, so negating it
                                                // sends a positive string, e.g. -52.5 becomes
                                                // "52.50".
                                                bundle.putString("bulk_discount", formatAmount(-bulkDiscountTotal));
                                                bundle.putSerializable("vendorWiseBulkDiscount", vendorBulkDiscounts);
                                                bundle.putParcelableArrayList("arraylist", cartItems);
                                                bundle.putIntegerArrayList("vendorId", vendorIds);
                                                checkingStock = false;

                                                navigator.navigateTo(bundle, new CheckoutFragment(), 3);
                                            }

                                        }else {
                                            // A non-successful HTTP response shows the error body
                                            // and leaves checkingStock set.
                                            UiHelper.showResponseError(response.errorBody());
                                        }
                                    }


                                    public final void onFailure(retrofit2.Call<CheckStockResponseModel> call, Throwable throwable) {
                                        checkingStock = false;
                                        UiHelper.hideProgress();
                                        // A cancelled call is not reported; other failures are
                                        // shown to the user.
                                        if (!call.isCanceled())
                                            UiHelper.showThrowableError(throwable);


                                    }

                                });
                            } else {
                                checkingStock = false;
                                Toast.makeText(activity, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }


                    } else {
                        checkingStock = false;
                        Toast.makeText(activity, "No item available in cart.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    return;
                }
            break;
            case R.id.tv_membership:
                // This local string hides the isMember field; it is read from the is_member
                // preference.
                String isMember = PrefsHelper.getString(activity, "is_member");
                if (cartItems.size() > 0) {
                    // A stored "no" offers membership; an applied discount is only reported;
                    // otherwise membership is rechecked with the loader shown.
                    if (isMember.equalsIgnoreCase("no")) {
                        showMembershipDialog();
                    } else if (PrefsHelper.getString(activity, "is_discount_Available").equalsIgnoreCase("true")) {
                        UiHelper.showCrouton("You have already applied the membership discount");
                    } else {
                        refreshMembership(true);
                    }
                } else {
                    Toast.makeText(activity, "No item available in cart.", Toast.LENGTH_SHORT).show();
                }
        }

    }

    /**
     * Computes a discount per vendor from the cart summaries, stores each in vendorBulkDiscounts,
     * and sets bulkDiscountTotal to their negated sum and payableTotal to memberTotal plus that
     * sum. It reads memberTotal, so callers must finish their totals loop first.
     */
    final void updateBulkDiscount() {
        // The percentage comes from the bulk_discount preference that loadGeneralData stores.
        float bulkDiscountPercentage = Float.parseFloat(PrefsHelper.getString(activity, "bulk_discount"));
        vendorBulkDiscounts.clear();
        ArrayList<SizeInfo> vendorSummaries = AppDatabase.getCartSummaries(activity, isMember);
        double totalDiscount = 0.0D;

        for (int i = 0; i < vendorSummaries.size(); ++i) {
            // The code reads top as the package count, scale as the cart value and left as the
            // vendor key.
            int packageCount = vendorSummaries.get(i).top;
            // With a 5 percent rate and scale 1000, two packages give -50.0 and three give -(1000
            // × 5.2 / 100) = -52.0; fewer than two give 0.
            if (packageCount == 2) {
                // bulkDiscountTotal is scratch space here, holding one vendor's negative discount
                // until the sum replaces it below.
                bulkDiscountTotal = -(vendorSummaries.get(i).scale * bulkDiscountPercentage / 100.0F);
            } else if (packageCount > 2) {
                // Each package beyond two adds 0.2 percent to the bulk discount rate
                double baseDiscountRate = (double) bulkDiscountPercentage;
                double incrementalDiscountRate = 0.2D * (double) (packageCount - 2);
                baseDiscountRate += incrementalDiscountRate;
                double originalCartValue = vendorSummaries.get(i).scale;
                bulkDiscountTotal = -(originalCartValue * baseDiscountRate / 100.0D);
            } else {
                bulkDiscountTotal = 0.0D;
            }

            // Stored as a positive amount, e.g. 52.0, keyed by vendor.
            vendorBulkDiscounts.put(vendorSummaries.get(i).left, -bulkDiscountTotal);
            totalDiscount += bulkDiscountTotal;
        }

        bulkDiscountTotal = totalDiscount;
        // Formatted to one decimal with the default locale, so a discount shows as e.g. "₹
        // -52.0/-".
        bulkDiscountText.setText("₹ " + String.format("%.1f", bulkDiscountTotal) + "/-");
        // Adding the negative discount lowers the total, e.g. 1180 + (-52) = 1128.0.
        payableTotal = memberTotal + bulkDiscountTotal;
        payableAmountText.setText(String.format("%.1f", payableTotal) + "/-");
    }

    private void showTotalAmount(double amt) {
        // One decimal place, e.g. 1180 shows as "₹ 1180.0/-".
        totalAmountText.setText(String.format("₹ %.1f/-", (amt)));
    }

    /**
     * Adds up the per-item savings and subtracts the negative bulk discount, so it is added in;
     * e.g. savings of 20 with -52 bulk gives "Savings: ₹72.00". Every element must be non-null
     * because each is unboxed.
     */
    public final void showSavings(Double[] perItemSaving) {

        Double originalSaving = 0.0D;


        for (int i = 0; i < perItemSaving.length; ++i) {
            originalSaving += perItemSaving[i];
            Log.d("PerItem Saving".concat(String.valueOf(i)), String.valueOf(perItemSaving[0]));
        }


        Double totalSaving = originalSaving - bulkDiscountTotal;
        savingText.setText("Savings: ₹" + formatAmount(totalSaving));
    }

    /**
     * Reads the database copy of the cart off the main thread, then replaces cartItems and
     * rebuilds the list, totals and action bar on the main thread.
     */
    final class LoadCartTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stored from the constructor but not read by the task itself.
         */
        boolean clearCart = false;
        /**
         * Stays null unless the background read succeeds, so the list already shown is kept.
         */
        ArrayList<MycartlocalResponseModel> loadedItems;

        @Override
        protected final Void doInBackground(Void... params) {
            // Runs on a worker thread; loadCartItems only reads the database and does not touch
            // any view.
            return this.loadCartItems();
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (loadedItems != null) cartItems = loadedItems;

            try {
                // An empty cart clears the stored discount flag, which also causes the membership
                // click at the end of this method.
                if (cartItems.size() <= 0) {
                    PrefsHelper.putString(activity, "is_discount_Available", "false");
                }

                try {
                    if (adapter == null) {
                        adapter = new CartAdapter();
                        cartList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    UiHelper.toggleEmptyViewAlt(notFoundText, cartList, cartItems.size());
                    memberTotal = 0.0D;
                    int cartItemsCount = cartItems.size();
                    Double[] perSaving = new Double[cartItemsCount];

                    double quantity;
                    for (int i = 0; i < cartItemsCount; ++i) {
                        double price;
                        // Same pricing rule as the checkout path: member price only when the
                        // discount is applicable and available and the item is not an offer.
                        if (discountApplicable && discountAvailable.equalsIgnoreCase("true") && !cartItems.get(i).getIs_offer().equalsIgnoreCase("true")) {
                            if (cartItems.get(i).getMembership_discount().contains(",")) {
                                price = Double.parseDouble(cartItems.get(i).getMsp_discount_price());
                            } else {
                                price = Double.parseDouble(cartItems.get(i).getMsp_discount_price());
                            }

                            checkoutText.setVisibility(View.GONE);
                            savingText.setVisibility(View.VISIBLE);
                        } else {
                            price = Double.parseDouble(cartItems.get(i).getProduct_price());
                            savingText.setVisibility(View.GONE);
                            checkoutText.setVisibility(View.VISIBLE);
                        }

                        // Counts are stored as strings and parsed per row; a saving is list price
                        // minus charged price times quantity.
                        quantity = Double.parseDouble(cartItems.get(i).getCount());
                        memberTotal += price * quantity;
                        double originalPrice = Double.parseDouble(cartItems.get(i).getProduct_price());
                        perSaving[i] = (originalPrice - price) * quantity;
                    }

                    int cartItemsCount1 = UiHelper.getCartItemCount(activity);


                    // Must run after the loop, since it reads memberTotal, and before showSavings,
                    // which reads bulkDiscountTotal.
                    updateBulkDiscount();
                    showSavings(perSaving);
                    showTotalAmount(memberTotal);
                    // The header changes only while this fragment fills the container; the count
                    // comes from UiHelper rather than from cartItems.
                    Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                    if (currentFragment.getClass().getName().equalsIgnoreCase((new MyCartFragment()).getClass().getName())) {
                        if (sourceScreen.equalsIgnoreCase("")) {

                            activity.setDrawerLocked(false);
                            if (String.valueOf(cartItemsCount1).equalsIgnoreCase("0"))
                                activity.setHeaderState(true, 0, View.GONE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                             else
                                activity.setHeaderState(true, 0, View.GONE, "My Cart (" + cartItemsCount1 + ")", View.GONE, View.INVISIBLE, View.GONE);

                        } else {
                            PigiApp.openedFromOtherScreen = true;
                            activity.setDrawerLocked(true);
                            if (String.valueOf(cartItemsCount1).equalsIgnoreCase("0"))
                                activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                             else
                                activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart (" + cartItemsCount1 + ")", View.GONE, View.INVISIBLE, View.GONE);

                        }
                    }

                    if (!suppressRefresh)
                        loadGeneralData(activity, networkUtils);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A "false" flag clicks the membership label, which runs the tv_membership branch:
                // with an empty cart that is just the "No item available" toast.
                if (PrefsHelper.getString(activity, "is_discount_Available").equalsIgnoreCase("false")) {
                    membershipText.performClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * The flag is stored for the task; onPreExecute and onPostExecute behave the same for true
         * and false.
         */
        public LoadCartTask(boolean clearCart) {
            this.clearCart = clearCart;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            try {
                Intent intent = new Intent("myBroadcastReceiver");
                intent.putExtra("deleteall", true);
                activity.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Returns null because the task has no result value; the list is passed through the
         * loadedItems field.
         */
        private Void loadCartItems() {
            try {
                // The whole list is read here and swapped in by onPostExecute on the main thread,
                // before notifyDataSetChanged. If loading throws, the old list stays.
                loadedItems = AppDatabase.getCartWithVendors(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

    }

    /**
     * Binds each cart row and wires its increment, delete and decrement buttons; every listener
     * captures the position at bind time, so changes to the list are followed by
     * notifyDataSetChanged to rebind rows.
     */
    public final class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {
        @Override
        public final void onBindViewHolder(CartViewHolder holder, int position) {
            MycartlocalResponseModel cartItem = cartItems.get(position);
            holder.productNameText.setText(UiHelper.capitalize(cartItem.getProductname()));
            holder.quantityText.setText("Qty : " + cartItem.getCount());
            // This text is always replaced below, by "1 unit" or by the stock name.
            holder.stockNameText.setText("Qty : " + cartItem.getStock_name());
            // Set stock name and detail name
            if (cartItem.getStock_name().length() <= 0 && cartItem.getStock_detail_name().length() <= 0) {
                holder.stockNameText.setVisibility(View.VISIBLE);
                holder.stockNameText.setText("1 unit");
                holder.stockDetailText.setVisibility(View.GONE);

            } else if (cartItem.getStock_name().equalsIgnoreCase("none") || cartItem.getStock_name().equalsIgnoreCase("color")) {
                holder.stockNameText.setVisibility(View.VISIBLE);
                holder.stockNameText.setText("1 unit");
                holder.stockDetailText.setVisibility(View.GONE);

            } else {
                holder.stockNameText.setVisibility(View.VISIBLE);
                holder.stockNameText.setText(cartItem.getStock_name());
                holder.stockDetailText.setText(cartItem.getStock_detail_name());

                if (cartItem.getStock_name().equalsIgnoreCase("") || cartItem.getStock_name() == null || cartItem.getStock_name().length() <= 0) {
                    holder.stockNameText.setVisibility(View.GONE);
                } else {
                    holder.stockNameText.setVisibility(View.VISIBLE);
                    holder.stockNameText.setText(cartItem.getStock_name());
                }

                if (cartItem.getStock_detail_name() != null && cartItem.getStock_detail_name().length() > 0 && !cartItem.getStock_detail_name().equalsIgnoreCase("")) {
                    holder.stockDetailText.setVisibility(View.VISIBLE);
                    holder.stockDetailText.setText(cartItem.getStock_detail_name());
                } else {
                    holder.stockDetailText.setVisibility(View.GONE);
                }
                // A null name on either side falls back to "1 unit" in the detail line and hides
                // the name line.
                if (cartItem.getStock_detail_name() == null || cartItem.getStock_name() == null) {
                    holder.stockDetailText.setVisibility(View.VISIBLE);
                    holder.stockDetailText.setText("1 unit");
                    holder.stockNameText.setVisibility(View.GONE);
                }
            }

            // Strike price logic
            if (discountApplicable && discountAvailable.equalsIgnoreCase("true") && !cartItem.getIs_offer().equalsIgnoreCase("true")) {
                holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.priceText.setText("₹ " + cartItem.getProduct_price());
                holder.membershipPriceText.setVisibility(View.VISIBLE);
                holder.membershipPriceText.setText("₹ " + cartItem.getMsp_discount_price());
            } else {
                holder.membershipPriceText.setVisibility(View.GONE);
                holder.priceText.setText("₹ " + cartItem.getProduct_price());
                holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }

            holder.counterText.setText("" + cartItem.getCount());
            // Only an instock value of 1 hides the label; 0, as set by a failed stock check, shows
            // it.
            if (cartItems.get(position).getInstock() == 1) {
                holder.outOfStockText.setVisibility(View.GONE);
            } else {
                holder.outOfStockText.setVisibility(View.VISIBLE);
            }
            UiHelper.loadImageWithProgress(activity, cartItem.getProduct_image(), holder.productImage, null);

            // Checks stock for one more unit with the server and, if in stock, raises the count in
            // the database and in memory, then reloads the whole cart.
            holder.incrementButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // When the helper reports the cart limit as reached, no request is sent.
                        if (UiHelper.showMaxCartItemsMessage(activity)) {
                            return;
                        }

                        // Ignore taps while an increment request is running
                        if (holder.favProgress.getVisibility() != View.VISIBLE) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("tag", "check_stock");
                            jsonObject.put("case", cartType);
                            JSONArray jsonArray = new JSONArray();

                            // Add product details to the JSON array
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("product_id", "" + cartItems.get(position).getProduct_id());
                            jsonObject1.put("stock_detail_id", "" + cartItems.get(position).getStock_detail_id());
                            // The requested quantity is the shown counter plus one, sent as a
                            // number, e.g. a counter of "2" asks for 3.
                            jsonObject1.put("quantity", Integer.parseInt(holder.counterText.getText().toString()) + 1);
                            jsonArray.put(jsonObject1);
                            jsonObject.put("product", jsonArray);
                            String requestBodyString = jsonObject.toString();
                            stockData = new ArrayList<>();

                            try {
                                // Prepare the request body
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestBodyString.getBytes());
                                // The spinner also serves as the busy flag checked above; it is
                                // hidden again when the request completes.
                                holder.favProgress.setVisibility(View.VISIBLE);

                                // Make API call to check stock
                                ApiClient.getInstance(activity).createApiService().checkStock(requestBody).enqueue(new retrofit2.Callback<CheckStockResponseModel>() {
                                    public final void onResponse(retrofit2.Call<CheckStockResponseModel> call, retrofit2.Response<CheckStockResponseModel> apiResponse) {
                                        try {
                                            // The spinner is hidden first, so a new tap is
                                            // accepted even if handling below throws.
                                            holder.favProgress.setVisibility(View.GONE);
                                            if (apiResponse.isSuccessful()) {
                                                CheckStockResponseModel result = apiResponse.body();
                                                holder.favProgress.setVisibility(View.GONE);
                                                stockData.clear();

                                                // Check if the response status is successful
                                                if (result.getStatus().equalsIgnoreCase("1")) {
                                                    stockData = result.getData();

                                                    // Each in-stock row adds one unit; with the single
                                                    // row requested above that is exactly one increment.
                                                    for (int i = 0; i < stockData.size(); ++i) {
                                                        // If the product is in stock, update the cart item count
                                                        if (stockData.get(i).getIn_stock().equalsIgnoreCase("true")) {
                                                            try {
                                                                Hashtable<String, String> values = new Hashtable<>();
                                                                // The database count is raised from the stored item
                                                                // count, matched by mycartid.
                                                                values.put("count", String.valueOf(Integer.parseInt(cartItems.get(position).getCount()) + 1));
                                                                HashMap<String, String> whereValues = new HashMap<>();
                                                                whereValues.put("mycartid", cartItems.get(position).getMycartid());
                                                                AppDatabase.updateRow(activity, "Mycart", values, whereValues);

                                                                // Tells the cart receiver about an increment with
                                                                // "1"; decrement sends "0".
                                                                Intent cartIntent = new Intent("myBroadcastReceiver");
                                                                cartIntent.putExtra("isincrement", "1");
                                                                activity.sendBroadcast(cartIntent);

                                                                // Send broadcast with product details
                                                                Intent intent = new Intent("productdetail");
                                                                intent.putExtra("stockdetailid", cartItems.get(position).getStock_detail_id());
                                                                intent.putExtra("offerid", cartItems.get(position).getProduct_offer_id());
                                                                intent.putExtra("productid", cartItems.get(position).getProduct_id());
                                                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                                                                // Update cart item count in the adapter
                                                                cartItems.get(position).setCount(String.valueOf(Integer.parseInt(cartItems.get(position).getCount()) + 1));
                                                                holder.counterText.setText("" + cartItems.get(position).getCount());
                                                                memberTotal = 0.0D;

                                                                // Log the event with AppsFlyer
                                                                Map<String, Object> eventValues = new HashMap<>();
                                                                eventValues.put("af_content_id", cartItems.get(position).getProduct_id());
                                                                eventValues.put("af_quantity", cartItems.get(position).getCount());
                                                                AppsFlyerLib.getInstance().logEvent(activity, "af_add_to_cart", eventValues);

                                                                // Calculate the total amount
                                                                for (int j = 0; j < cartItems.size(); ++j) {
                                                                    double price = (discountApplicable && discountAvailable.equalsIgnoreCase("true") && !cartItems.get(j).getIs_offer().equalsIgnoreCase("true")) ?
                                                                            Double.parseDouble(cartItems.get(j).getMsp_discount_price()) :
                                                                            Double.parseDouble(cartItems.get(j).getProduct_price());
                                                                    double qty = Double.parseDouble(cartItems.get(j).getCount());
                                                                    memberTotal = memberTotal + price * qty;
                                                                }

                                                                showTotalAmount(memberTotal);
                                                                Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);

                                                                // Update the action bar with the total cart item count
                                                                if (currentFragment.getClass().getName().equalsIgnoreCase(new MyCartFragment().getClass().getName())) {
                                                                    // The header count here is the sum of quantities,
                                                                    // e.g. counts 2 and 3 show "My Cart (5)".
                                                                    int totalCartItems = 0;
                                                                    for (int j = 0; j < cartItems.size(); ++j) {
                                                                        totalCartItems = totalCartItems + Integer.parseInt(cartItems.get(j).getCount());
                                                                    }
                                                                    if (sourceScreen.equalsIgnoreCase("")) {
                                                                        activity.setDrawerLocked(false);
                                                                        if (String.valueOf(totalCartItems).equalsIgnoreCase("0")) {
                                                                            activity.setHeaderState(true, 0, View.GONE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                                                                        } else {
                                                                            activity.setHeaderState(true, 0, View.GONE, "My Cart (" + totalCartItems + ")", View.GONE, View.INVISIBLE, View.GONE);
                                                                        }
                                                                    } else {
                                                                        PigiApp.openedFromOtherScreen = true;
                                                                        activity.setDrawerLocked(true);
                                                                        if (String.valueOf(totalCartItems).equalsIgnoreCase("0")) {
                                                                            activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                                                                        } else {
                                                                            activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart (" + totalCartItems + ")", View.GONE, View.INVISIBLE, View.GONE);
                                                                        }
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            // Load the cart again
                                                            new LoadCartTask(false).execute(new Void[0]);
                                                        } else {
                                                            // Product is out of stock, update UI and show message
                                                            cartItems.get(position).setInstock(0);
                                                            adapter.notifyDataSetChanged();
                                                            Toast.makeText(activity, "Sorry, you can't add more of these items.", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Handle unsuccessful response
                                                UiHelper.showResponseError(apiResponse.errorBody());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    public final void onFailure(retrofit2.Call<CheckStockResponseModel> call, Throwable throwable) {
                                        // The spinner is cleared on failure too, or further
                                        // increment taps would be ignored.
                                        holder.favProgress.setVisibility(View.GONE);
                                        UiHelper.hideProgress();
                                        if (!call.isCanceled())
                                            UiHelper.showThrowableError(throwable);


                                    }
                                });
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


            // Removes the row from the database and the list, then recomputes totals, savings and
            // the header from what is left.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    try {
                        Intent intent = new Intent("myBroadcastReceiver");
                        // Tells the receiver how many units are being removed, together with
                        // deleteall.
                        intent.putExtra("isincrement", "" + cartItems.get(position).getCount());
                        intent.putExtra("deleteall", true);
                        activity.sendBroadcast(intent);
                        Map<String, Object> afValues = new HashMap<>();
                        afValues.put("af_content_id", cartItems.get(position).getProduct_id());
                        AppsFlyerLib.getInstance().logEvent(activity, "remove_from_cart", afValues);

                        Intent productIntent = new Intent("productdetail");
                        // Unlike the increment path, this local broadcast carries no product id.
                        productIntent.putExtra("stockdetailid", cartItems.get(position).getStock_detail_id());
                        productIntent.putExtra("offerid", cartItems.get(position).getProduct_offer_id());
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(productIntent);

                        Hashtable<String, String> whereValues = new Hashtable<>();
                        // The id is wrapped in single quotes here, while updateRow receives it
                        // bare.
                        whereValues.put("mycartid", "'" + cartItems.get(position).getMycartid() + "'");
                        AppDatabase.getInstance(activity).deleteWhere("Mycart", whereValues);


                        // Removing shifts later rows down, so notifyDataSetChanged rebinds them
                        // with listeners for their new positions.
                        cartItems.remove(position);
                        CartAdapter.this.notifyDataSetChanged();
                        UiHelper.toggleEmptyViewAlt(notFoundText, cartList, cartItems.size());
                        memberTotal = 0.0D;
                        Double[] savings = new Double[cartItems.size()];

                        // Calculate member total and savings
                        for (int i = 0; i < cartItems.size(); ++i) {
                            double finalPrice;
                            if (discountApplicable && discountAvailable.equalsIgnoreCase("true") && !cartItems.get(i).getIs_offer().equalsIgnoreCase("true")) {
                                finalPrice = Double.parseDouble(cartItems.get(i).getMsp_discount_price());
                            } else {
                                finalPrice = Double.parseDouble(cartItems.get(i).getProduct_price());
                            }

                            double quantity = Double.parseDouble(cartItems.get(i).getCount());

                            memberTotal += finalPrice * quantity;
                            double marketPrice = Double.parseDouble(cartItems.get(i).getProduct_price());
                            savings[i] = (marketPrice - finalPrice) * quantity;
                        }

                        // Sum of quantities for the header, e.g. counts 1 and 4 give "My Cart
                        // (5)"; an empty cart gives 0 and the bare title.
                        int totalCount = 0;

                        for (int i = 0; i < cartItems.size(); ++i) {
                            totalCount = totalCount + Integer.parseInt(cartItems.get(i).getCount());
                        }

                        // Runs after memberTotal is recomputed and before showSavings reads the
                        // new discount.
                        updateBulkDiscount();
                        showTotalAmount(memberTotal);
                        showSavings(savings);

                        // Update the action bar based on the cart contents
                        if (sourceScreen.equalsIgnoreCase("")) {
                            activity.setDrawerLocked(false);
                            if (String.valueOf(totalCount).equalsIgnoreCase("0")) {
                                activity.setHeaderState(true, 0, View.GONE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                            } else {
                                activity.setHeaderState(true, 0, View.GONE, "My Cart (" + totalCount + ")", View.GONE, View.INVISIBLE, View.GONE);
                            }
                        } else {
                            PigiApp.openedFromOtherScreen = true;
                            activity.setDrawerLocked(true);
                            if (String.valueOf(totalCount).equalsIgnoreCase("0")) {
                                activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                            } else {
                                activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart (" + totalCount + ")", View.GONE, View.INVISIBLE, View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            // Lowers the count by one, or removes the row when the count is 1, then resends the
            // broadcasts and recomputes the totals.
            holder.decrementButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    try {
                        // Check that the cart item count is set
                        if (cartItems.get(position).getCount() != null) {

                            // If the cart item count is 1, delete the cart item
                            if (Integer.parseInt(cartItems.get(position).getCount()) == 1) {
                                // A count of 1 is handed to the delete button's handler, so
                                // removal follows one path.
                                holder.deleteLayout.performClick();
                                return;
                            }

                            // Ignore taps while an increment request is running
                            if (holder.favProgress.getVisibility() != View.VISIBLE) {
                                // The minus spinner is shown while the update runs and hidden once
                                // the totals are redrawn.
                                holder.favMinusProgress.setVisibility(View.VISIBLE);

                                // Decrease the cart item count
                                if (cartItems.get(position).getCount() != null) {
                                    if (Integer.parseInt(cartItems.get(position).getCount()) != 0) {
                                        // Memory, the counter and the Mycart row are all lowered
                                        // to the same value, e.g. 3 becomes 2.
                                        cartItems.get(position).setCount(String.valueOf(Integer.parseInt(cartItems.get(position).getCount()) - 1));
                                        holder.counterText.setText("" + cartItems.get(position).getCount());
                                        Hashtable<String, String> values = new Hashtable<>();
                                        values.put("count", cartItems.get(position).getCount());
                                        HashMap<String, String> whereValues = new HashMap<>();
                                        whereValues.put("mycartid", cartItems.get(position).getMycartid());
                                        AppDatabase.updateRow(activity, "Mycart", values, whereValues);

                                        try {
                                            // Update the adapter with the new cart items
                                            if (adapter == null) {
                                                adapter = new CartAdapter();
                                                cartList.setAdapter(adapter);
                                            } else {
                                                adapter.notifyDataSetChanged();
                                            }

                                            UiHelper.toggleEmptyViewAlt(notFoundText, cartList, cartItems.size());
                                            memberTotal = 0.0D;
                                            int cartItemsCount = cartItems.size();
                                            Double[] perSaving = new Double[cartItemsCount];

                                            // Calculate the total amount and savings
                                            for (int i = 0; i < cartItemsCount; ++i) {
                                                double price;
                                                if (discountApplicable && discountAvailable.equalsIgnoreCase("true") && !cartItems.get(i).getIs_offer().equalsIgnoreCase("true")) {
                                                    if (cartItems.get(i).getMembership_discount().contains(",")) {
                                                        price = Double.parseDouble(cartItems.get(i).getMsp_discount_price());
                                                    } else {
                                                        price = Double.parseDouble(cartItems.get(i).getMsp_discount_price());
                                                    }

                                                    checkoutText.setVisibility(View.GONE);
                                                    savingText.setVisibility(View.VISIBLE);
                                                } else {
                                                    price = Double.parseDouble(cartItems.get(i).getProduct_price());
                                                    savingText.setVisibility(View.GONE);
                                                    checkoutText.setVisibility(View.VISIBLE);
                                                }

                                                double quantity = Double.parseDouble(cartItems.get(i).getCount());
                                                memberTotal += price * quantity;
                                                double originalPrice = Double.parseDouble(cartItems.get(i).getProduct_price());
                                                perSaving[i] = (originalPrice - price) * quantity;
                                            }

                                            int cartItemsCount1 = UiHelper.getCartItemCount(activity);

                                            // Must follow the loop, since it uses memberTotal, and
                                            // precede showSavings, which uses bulkDiscountTotal.
                                            updateBulkDiscount();
                                            showSavings(perSaving);
                                            showTotalAmount(memberTotal);


                                            Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                                            if (currentFragment.getClass().getName().equalsIgnoreCase((new MyCartFragment()).getClass().getName())) {
                                                if (sourceScreen.equalsIgnoreCase("")) {

                                                    activity.setDrawerLocked(false);
                                                    if (String.valueOf(cartItemsCount1).equalsIgnoreCase("0"))
                                                        activity.setHeaderState(true, 0, View.GONE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                                                     else
                                                        activity.setHeaderState(true, 0, View.GONE, "My Cart (" + cartItemsCount1 + ")", View.GONE, View.INVISIBLE, View.GONE);

                                                } else {
                                                    PigiApp.openedFromOtherScreen = true;
                                                    activity.setDrawerLocked(true);
                                                    if (String.valueOf(cartItemsCount1).equalsIgnoreCase("0"))
                                                        activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                                                     else
                                                        activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart (" + cartItemsCount1 + ")", View.GONE, View.INVISIBLE, View.GONE);

                                                }
                                            }

                                            // Skipped once the fragment has been shown again
                                            // through onHiddenChanged.
                                            if (!suppressRefresh) {
                                                loadGeneralData(activity, networkUtils);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (Integer.parseInt(cartItems.get(position).getCount()) == 0) {
                                        // If the count is zero, delete the cart item
                                        Hashtable<String, String> whereValues = new Hashtable<>();
                                        whereValues.put("mycartid", "'" + cartItems.get(position).getMycartid() + "'");
                                        AppDatabase.getInstance(activity).deleteWhere("Mycart", whereValues);
                                        cartItems.remove(position);
                                        UiHelper.toggleEmptyViewAlt(notFoundText, cartList, cartItems.size());
                                    }

                                    // Reads the item still at this position after the change and
                                    // reports its ids to product screens.
                                    Intent productIntent = new Intent("productdetail");
                                    productIntent.putExtra("stockdetailid", cartItems.get(position).getStock_detail_id());
                                    productIntent.putExtra("offerid", cartItems.get(position).getProduct_offer_id());
                                    productIntent.putExtra("productid", cartItems.get(position).getProduct_id());
                                    LocalBroadcastManager.getInstance(activity).sendBroadcast(productIntent);

                                    Intent cartIntent = new Intent("myBroadcastReceiver");
                                    cartIntent.putExtra("isincrement", "0");
                                    activity.sendBroadcast(cartIntent);
                                    // Recomputed again without the bulk discount, which
                                    // updateBulkDiscount below then applies.
                                    memberTotal = 0.0D;

                                    // Calculate the total amount
                                    for (int i = 0; i < cartItems.size(); ++i) {
                                        double price = (discountApplicable && discountAvailable.equalsIgnoreCase("true") && !cartItems.get(i).getIs_offer().equalsIgnoreCase("true")) ?
                                                Double.parseDouble(cartItems.get(i).getMsp_discount_price()) :
                                                Double.parseDouble(cartItems.get(i).getProduct_price());
                                        double quantity = Double.parseDouble(cartItems.get(i).getCount());
                                        memberTotal += price * quantity;
                                    }

                                    holder.favMinusProgress.setVisibility(View.GONE);
                                    showTotalAmount(memberTotal);

                                    Map<String, Object> eventValues = new HashMap<>();
                                    eventValues.put("af_content_id", cartItems.get(position).getProduct_id());
                                    AppsFlyerLib.getInstance().logEvent(activity, "remove_from_cart", eventValues);

                                    // Sum of quantities for the header title, as in the delete
                                    // handler.
                                    int totalCount = 0;
                                    for (int i = 0; i < cartItems.size(); ++i) {
                                        totalCount += Integer.parseInt(cartItems.get(i).getCount());
                                    }

                                    updateBulkDiscount();
                                    if (sourceScreen.equalsIgnoreCase("")) {
                                        activity.setDrawerLocked(false);
                                        if (String.valueOf(totalCount).equalsIgnoreCase("0")) {
                                            activity.setHeaderState(true, 0, View.GONE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                                        } else {
                                            activity.setHeaderState(true, 0, View.GONE, "My Cart (" + totalCount + ")", View.GONE, View.INVISIBLE, View.GONE);
                                        }
                                    } else {
                                        PigiApp.openedFromOtherScreen = true;
                                        activity.setDrawerLocked(true);
                                        if (String.valueOf(totalCount).equalsIgnoreCase("0")) {
                                            activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                                        } else {
                                            activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart (" + totalCount + ")", View.GONE, View.INVISIBLE, View.GONE);
                                        }
                                    }
                                }

                                // Notify the adapter that the data set has changed
                                CartAdapter.this.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
        }


        @Override
        public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_cart, parent, false);
            return new CartViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Reads the current list each time, so a list swapped in by LoadCartTask is shown
            // after the next notify.
            return cartItems.size();
        }


        /**
         * Holds one row's views, looked up once when the row is created and reused when it is
         * bound again.
         */
        public final class CartViewHolder extends RecyclerView.ViewHolder {
            TextView counterText;
            TextView membershipPriceText;
            TextView outOfStockText;
            TextView priceText;
            ImageView productImage;
            TextView productNameText;
            TextView quantityText;
            /**
             * The minus and plus controls are material-library TextViews used as buttons.
             */
            com.rey.material.widget.TextView decrementButton;
            com.rey.material.widget.TextView incrementButton;
            /**
             * The increment spinner, which also blocks new increment and decrement taps while
             * shown.
             */
            ProgressBar favProgress;
            /**
             * Spinner shown only while a decrement is being written.
             */
            ProgressBar favMinusProgress;
            RelativeLayout deleteLayout;
            TextView stockDetailText;
            TextView stockNameText;

            public CartViewHolder(View itemView) {
                super(itemView);
                this.productNameText = itemView.findViewById(R.id.tv_product_name);
                this.priceText = itemView.findViewById(R.id.tv_product_price);
                this.quantityText = itemView.findViewById(R.id.tv_qty);
                this.favProgress = itemView.findViewById(R.id.pb_progress_fav);
                this.favMinusProgress = itemView.findViewById(R.id.pb_progress_fav_minus);
                this.decrementButton = itemView.findViewById(R.id.tv_counter_decrement);
                this.incrementButton = itemView.findViewById(R.id.tv_counter_increment);
                this.counterText = itemView.findViewById(R.id.tv_counter_value);
                this.stockNameText = itemView.findViewById(R.id.tv_stockname);
                this.stockDetailText = itemView.findViewById(R.id.tv_stockdetailname);
                this.outOfStockText = itemView.findViewById(R.id.out_of_stock);
                this.deleteLayout = itemView.findViewById(R.id.iv_delete);
                this.productImage = itemView.findViewById(R.id.iv_product);
                this.membershipPriceText = itemView.findViewById(R.id.tv_membership_price);
            }
        }

    }

    /**
     * Fetches "general_data" and stores its values in preferences, including the bulk_discount
     * rate read by updateBulkDiscount, then refreshes the free delivery label. With no connection
     * nothing is sent, and a status other than "1" changes nothing.
     */
    private void loadGeneralData(Context context, NetworkChecker networkChecker) {
        try {
            if (networkChecker.isConnected())
                ApiClient.getInstance(activity).createApiService().getGeneralInfo("general_data").enqueue(new retrofit2.Callback<GeneralApiResponseModel>() {
                    public final void onResponse(retrofit2.Call<GeneralApiResponseModel> call, retrofit2.Response<GeneralApiResponseModel> apiResponse) {
                        if (apiResponse.isSuccessful()) {
                            GeneralApiResponseModel result = apiResponse.body();
                            if (result.getStatus().equalsIgnoreCase("1")) {
                                final GeneralApiResponseModel.Data data = result.getData();
                                PrefsHelper.putString(context, "contact_us", data.getContact_us());
                                PrefsHelper.putString(context, "free_delivery_amount", data.getFree_delivery_amount());
                                PrefsHelper.putString(context, "sender_price", data.getSender_price());
                                PrefsHelper.putString(context, "receiver_price", data.getReceiver_price());
                                PrefsHelper.putString(context, "max_wallet_price", data.getMax_wallet_price());
                                PrefsHelper.putString(context, "order_price", data.getOrder_price());
                                PrefsHelper.putString(context, "bulk_discount", String.valueOf(data.getBulk_discount()));
                                // The chargeable delivery amount is stored as an int, unlike the
                                // string values around it.
                                PrefsHelper.putInt(context, "chargeable_delivery_amount", data.getFree_charge());
                                // charge1 and charge2 are written only when they differ from the
                                // stored values.
                                if (!PrefsHelper.getString(context, "charge1").equals(data.getCharge1()))
                                    PrefsHelper.putString(context, "charge1", data.getCharge1());


                                if (!PrefsHelper.getString(context, "charge2").equals(data.getCharge2()))
                                    PrefsHelper.putString(context, "charge2", data.getCharge2());


                                // Redrawn from the value just stored, so the label matches the
                                // fetched threshold.
                                freeDeliveryText.setText("Free Delivery On Orders Above : ₹ " + PrefsHelper.getString(activity, "free_delivery_amount"));
                                return;
                            }

                        } else {
                            UiHelper.showResponseError(apiResponse.errorBody());
                        }
                    }


                    public final void onFailure(retrofit2.Call<GeneralApiResponseModel> call, Throwable throwable) {
                        if (!call.isCanceled())
                            UiHelper.showThrowableError(throwable);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Formats with two decimals, e.g. 12.5 gives "12.50" and -3 gives "-3.00"; on an exception it
     * returns an empty string.
     */
    public static String formatAmount(double amount) {
        String formattedValueStr = "";

        try {
            DecimalFormat df = new DecimalFormat("0.00");
            formattedValueStr = df.format(amount);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedValueStr;
    }

    /**
     * Checks membership, then asks check_product which cart products the server has deleted,
     * removes them from the database and runs LoadCartTask. No cart reload happens if either call
     * fails or has a status other than "1".
     */
    private void fetchMembershipStatus() {
        try {
            if (networkUtils.isConnected()) {
                ApiClient.getInstance(activity).createApiService().checkMembership("check_membership").enqueue(new retrofit2.Callback<CheckMEmbershipApiResponse>() {
                    public final void onResponse(retrofit2.Call<CheckMEmbershipApiResponse> call, retrofit2.Response<CheckMEmbershipApiResponse> apiResponse) {
                        UiHelper.hideProgress();
                        if (apiResponse.isSuccessful()) {
                            CheckMEmbershipApiResponse result = apiResponse.body();
                            if (result.getStatus().equalsIgnoreCase("1")) {
                                // Only "yes" in any case counts as a member; anything else is
                                // treated as a non-member.
                                if (result.getData().getIs_member().equalsIgnoreCase("yes")) {
                                    isMember = true;
                                } else {
                                    isMember = false;
                                    // On the first call from onCreateView cartItems is still
                                    // empty, so the dialog waits until a later reload finds items.
                                    if (!suppressRefresh && cartItems.size() > 0)
                                        showMembershipDialog();


                                    PrefsHelper.putString(activity, "is_member", "no");
                                }

                                // Taken from the same response whether or not the user is a
                                // member.
                                discountApplicable = result.getData().getIs_discount_applicable().equalsIgnoreCase("true");
                                // Read fresh from the database rather than from cartItems, so the
                                // request covers rows that are not yet loaded.
                                final ArrayList<MycartlocalResponseModel> dber = AppDatabase.getCartItems(activity);
                                try {
                                    // Ask the server which cart products were deleted
                                    JSONObject jsonObject = new JSONObject();
                                    // Body is
                                    // {"tag":"check_product","case":cartType,"product":[{product_id,
                                    // stock_detail_id}, ...]} with both ids as strings.
                                    jsonObject.put("tag", "check_product");
                                    jsonObject.put("case", cartType);
                                    JSONArray jsonArray = new JSONArray();

                                    for (int i = 0; i < dber.size(); ++i) {
                                        JSONObject jsonObject1 = new JSONObject();
                                        jsonObject1.put("product_id", "" + dber.get(i).getProduct_id());
                                        jsonObject1.put("stock_detail_id", "" + dber.get(i).getStock_detail_id());
                                        jsonArray.put(jsonObject1);
                                    }

                                    jsonObject.put("product", jsonArray);
                                    String requestBodyString = jsonObject.toString();


                                    if (networkUtils.isConnected()) {
                                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestBodyString.getBytes());
                                        ApiClient.getInstance(activity).createApiService().checkProduct(requestBody).enqueue(new retrofit2.Callback<CheckProductAPiResponseModel>() {
                                            public final void onResponse(retrofit2.Call<CheckProductAPiResponseModel> call, retrofit2.Response<CheckProductAPiResponseModel> productResponse) {
                                                try {
                                                    if (productResponse.isSuccessful()) {
                                                        CheckProductAPiResponseModel productResult = productResponse.body();
                                                        if (productResult.getStatus().equalsIgnoreCase("1")) {
                                                            ArrayList<CheckProductAPiResponseModel.Data> productData = productResult.getData();

                                                            for (int i = 0; i < productData.size(); ++i) {
                                                                // A deleted product is matched by product id and
                                                                // then deleted by both its product and stock detail
                                                                // ids.
                                                                if (productData.get(i).getIsDeleted().equalsIgnoreCase("true")) {
                                                                    for (int j = 0; j < dber.size(); ++j) {
                                                                        if ((dber.get(j)).getProduct_id().equalsIgnoreCase(productData.get(i).getProduct_id())) {
                                                                            AppDatabase.deleteCartItem(activity, productData.get(i).getProduct_id(), productData.get(i).getStock_detail_id());
                                                                            dber.remove(j);
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            (new LoadCartTask(true)).execute(new Void[0]);
                                                        }
                                                    }else {
                                                        UiHelper.showResponseError(productResponse.errorBody());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }


                                            public final void onFailure(retrofit2.Call<CheckProductAPiResponseModel> call, Throwable throwable) {
                                                // The cart is not reloaded when this call fails.
                                                UiHelper.hideProgress();
                                                if (!call.isCanceled())
                                                    UiHelper.showThrowableError(throwable);

                                            }
                                        });
                                    } else {
                                        UiHelper.showCrouton("No Internet Connection.");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            UiHelper.showResponseError(apiResponse.errorBody());
                        }
                    }


                    public final void onFailure(retrofit2.Call<CheckMEmbershipApiResponse> call, Throwable throwable) {
                        UiHelper.hideProgress();

                        if (!call.isCanceled()) UiHelper.showThrowableError(throwable);
                    }

                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rechecks membership, shows the loader only when isLoader is true, stores the discount flag
     * and rebuilds the list and totals. An applicable discount switches the title to the member
     * amount, otherwise the membership dialog is shown.
     */
    private void refreshMembership(boolean isLoader) {
        try {
            if (networkUtils.isConnected()) {
                if (isLoader)
                    UiHelper.showProgress();

                ApiClient.getInstance(activity).createApiService().checkMembership("check_membership").enqueue(new retrofit2.Callback<CheckMEmbershipApiResponse>() {
                    public final void onResponse(retrofit2.Call<CheckMEmbershipApiResponse> call, retrofit2.Response<CheckMEmbershipApiResponse> apiResponse) {

                        // Cleared on success and on failure, before any handling.
                        discountChecked = false;
                        UiHelper.hideProgress();

                        if (apiResponse.isSuccessful()) {
                            CheckMEmbershipApiResponse result = apiResponse.body();
                            if (result.getStatus().equalsIgnoreCase("1")) {
                                if (result.getData().getIs_discount_applicable().equalsIgnoreCase("true")) {
                                    discountApplicable = true;
                                    // The preference written here is the one onClick and
                                    // LoadCartTask read back.
                                    PrefsHelper.putString(activity, "is_discount_Available", "true");
                                    Toast.makeText(activity, "Discount Applied", Toast.LENGTH_SHORT).show();

                                    totalAmountTitle.setText(activity.getString(R.string.member_amount_title));
                                } else {
                                    discountApplicable = false;
                                    PrefsHelper.putString(activity, "is_discount_Available", "false");
                                    showMembershipDialog();
                                }

                                // Set to "true" in both cases, so member pricing now depends on
                                // discountApplicable alone.
                                discountAvailable = "true";

                                try {
                                    if (adapter == null) {
                                        adapter = new CartAdapter();
                                        cartList.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }

                                    UiHelper.toggleEmptyViewAlt(notFoundText, cartList, cartItems.size());
                                    memberTotal = 0.0D;
                                    int cartItemsCount = cartItems.size();
                                    Double[] perSaving = new Double[cartItemsCount];

                                    // Same pricing loop as LoadCartTask, now run with the
                                    // refreshed discount flag.
                                    for (int i = 0; i < cartItemsCount; ++i) {
                                        double price;
                                        if (discountApplicable && discountAvailable.equalsIgnoreCase("true") && !cartItems.get(i).getIs_offer().equalsIgnoreCase("true")) {
                                            if (cartItems.get(i).getMembership_discount().contains(",")) {
                                                price = Double.parseDouble(cartItems.get(i).getMsp_discount_price());
                                            } else {
                                                price = Double.parseDouble(cartItems.get(i).getMsp_discount_price());
                                            }

                                            checkoutText.setVisibility(View.GONE);
                                            savingText.setVisibility(View.VISIBLE);
                                        } else {
                                            price = Double.parseDouble(cartItems.get(i).getProduct_price());
                                            savingText.setVisibility(View.GONE);
                                            checkoutText.setVisibility(View.VISIBLE);
                                        }

                                        double quantity = Double.parseDouble(cartItems.get(i).getCount());
                                        memberTotal += price * quantity;
                                        double originalPrice = Double.parseDouble(cartItems.get(i).getProduct_price());
                                        perSaving[i] = (originalPrice - price) * quantity;
                                    }

                                    int cartItemsCount1 = UiHelper.getCartItemCount(activity);


                                    // Runs after memberTotal is summed and before showSavings
                                    // reads bulkDiscountTotal.
                                    updateBulkDiscount();
                                    showSavings(perSaving);
                                    showTotalAmount(memberTotal);


                                    Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                                    if (currentFragment.getClass().getName().equalsIgnoreCase((new MyCartFragment()).getClass().getName())) {
                                        if (sourceScreen.equalsIgnoreCase("")) {

                                            activity.setDrawerLocked(false);
                                            if (String.valueOf(cartItemsCount1).equalsIgnoreCase("0"))
                                                activity.setHeaderState(true, 0, View.GONE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                                             else
                                                activity.setHeaderState(true, 0, View.GONE, "My Cart (" + cartItemsCount1 + ")", View.GONE, View.INVISIBLE, View.GONE);

                                        } else {


                                            PigiApp.openedFromOtherScreen = true;
                                            activity.setDrawerLocked(true);


                                            if (String.valueOf(cartItemsCount1).equalsIgnoreCase("0"))
                                                activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart", View.GONE, View.INVISIBLE, View.GONE);
                                             else
                                                activity.setHeaderState(true, View.GONE, View.VISIBLE, "My Cart (" + cartItemsCount1 + ")", View.GONE, View.INVISIBLE, View.GONE);

                                        }
                                    }

                                    // Skipped once the fragment has been shown again through
                                    // onHiddenChanged.
                                    if (!suppressRefresh) {
                                        loadGeneralData(activity, networkUtils);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            UiHelper.showResponseError(apiResponse.errorBody());
                        }
                    }


                    public final void onFailure(retrofit2.Call<CheckMEmbershipApiResponse> call, Throwable throwable) {
                        discountChecked = false;
                        UiHelper.hideProgress();
                        if (!call.isCanceled()) UiHelper.showThrowableError(throwable);
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
