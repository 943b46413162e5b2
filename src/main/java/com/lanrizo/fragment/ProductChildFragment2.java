/*
 * Shows one tab's product list as cards and keeps each card's quantity counter in step with the
 * local "Mycart" table. The products arrive as a parcelable list in the fragment arguments and are
 * bound by the inner adapter, which picks a plain or struck-through price and a stock label per
 * row. Tapping a card opens the product detail screen and stores the scroll position in a static
 * field, so the next view built for the same tab can return to it. Minus writes the cart table at
 * once; plus first asks the server's stock check and writes only after a positive reply. Both then
 * send a "myBroadcastReceiver" broadcast that carries the direction.
 */
package com.lanrizo.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.apimodel.CategoryResponseModel;
import com.lanrizo.apimodel.CheckStockResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.customize.DividerDecoration;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for one product tab; its state is filled in onCreateView and then read by the adapter's
 * bind code and click listeners.
 */
public final class ProductChildFragment2 extends BaseFragment {

    ProductAdapter adapter;
    RecyclerView recyclerView;
    ArrayList<CategoryResponseModel.Product> products;
    TextView notFoundText;
    /**
     * Replaced with a fresh list before each stock request and then with the list from a
     * successful response, so it holds only the latest check_stock result.
     */
    ArrayList<CheckStockResponseModel.Data> stockData = new ArrayList<>();
    /**
     * Static, so it is shared by every instance: a card tap writes the first visible row, and
     * onCreateView reads it once and then resets it to 0.
     */
    static int savedScrollPosition;
    /**
     * Static; holds the adapter position of the last tapped card at the moment of the tap.
     */
    static int lastClickedPosition;
    /**
     * Time of the last accepted card tap on the elapsedRealtime clock, used to drop repeat taps
     * within one second.
     */
    long lastClickTime = 0;
    /**
     * Pincode case from the database, sent as the "case" field of every check_stock request; it
     * stays 0 if the lookup throws.
     */
    int caseType = 0;
    RelativeLayout membershipPriceLayout;
    boolean isMembershipEnabled = false;

    /**
     * Builds the list view, restores the scroll position when returning to the same tab, and shows
     * the empty-text view when there are no products.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_product_child, container, false);
        try {
            // Starts with an empty list so that products.size() further down has a list to read
            // even when there are no arguments.
            products = new ArrayList<>();

            Bundle args = getArguments();
            if (args != null) {
                if (args.containsKey("arraylist")) {
                    // "arraylist" is the key newInstance writes, so the list given to the factory
                    // arrives here.
                    products = args.getParcelableArrayList("arraylist");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.setDrawerLocked(true);
        try {

            membershipPriceLayout = rootView.findViewById(R.id.rl_membership_price);
            // The flag is enabled only when the stored value equals "true" ignoring case; empty,
            // "false" or any other text leaves it false.
            if (UiHelper.getMembershipDialogFlag(getActivity()).equalsIgnoreCase("") ||
                    UiHelper.getMembershipDialogFlag(getActivity()).equalsIgnoreCase("false")) {

                isMembershipEnabled = false;

            } else {
                if (UiHelper.getMembershipDialogFlag(getActivity()).equalsIgnoreCase("true")) {
                    isMembershipEnabled = true;
                } else {
                    isMembershipEnabled = false;
                }
            }

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_parent_product);
            recyclerView.addItemDecoration(new DividerDecoration(activity));
            recyclerView.addItemDecoration(new ProductSpacingDecoration());
            notFoundText = (TextView) rootView.findViewById(R.id.tv_notfound);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);

            // If the pincode case cannot be read, the user is sent to the location screen and
            // caseType keeps 0.
            try {
                caseType = AppDatabase.getPincodeCase(activity);
            } catch (Exception e) {
                e.printStackTrace();
                activity.openLocationFragment();
            }

            // The adapter holds the same list object as the fragment, so count changes written to
            // a Product by the listeners remain when a row is rebound.
            adapter = new ProductAdapter(products);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            UiHelper.toggleEmptyView(notFoundText, recyclerView, products.size());

            // The saved position is used only when the tab shown is the one last left, and it is
            // cleared afterwards so that a later build starts at the top.
            if (ProductFragment.lastTabIndex == ProductFragment.selectedTabPosition) {
                recyclerView.getLayoutManager().scrollToPosition(savedScrollPosition);
                savedScrollPosition = 0;
            } else {
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Relocks the navigation drawer whenever this page stops being the visible one.
     */
    @Override
    public void setUserVisibleHint(boolean isActive) {
        super.setUserVisibleHint(isActive);
        if (!isActive)
            activity.setDrawerLocked(true);
    }

    /**
     * Factory that puts the list under "arraylist", the key onCreateView reads it back from.
     */
    public static ProductChildFragment2 newInstance(ArrayList<CategoryResponseModel.Product> arrayList) {
        ProductChildFragment2 fragment = new ProductChildFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("arraylist", arrayList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Binds each Product to a card and attaches the card, minus and plus listeners that change the
     * cart.
     */
    public final class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<CategoryResponseModel.Product> products;

        public ProductAdapter(ArrayList<CategoryResponseModel.Product> products) {
            this.products = products;
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflate the layout, initialize the View Holder
            View view = LayoutInflater.from(parent
                    .getContext())
                    .inflate(R.layout.row_product_child, parent, false);
            return new ProductViewHolder(view);
        }

        /**
         * Each row's price display depends on membershipPriceLayout: while that layout is visible
         * only the product price is shown, otherwise the discounted price goes beside a struck MRP
         * along with a "You Save" line.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            final ProductViewHolder viewHolder = (ProductViewHolder) holder;
            try {

                // The card is hidden only if the list is empty; bind is not normally called for an
                // empty list, because getItemCount then returns 0.
                if (products.size() == 0) {
                    viewHolder.cardLayout.setVisibility(View.GONE);

                }
                // Forces the counter and price back to visible, because recycled holders can
                // arrive in any earlier state.
                viewHolder.counterLayout.setVisibility(View.VISIBLE);
                viewHolder.priceText.setVisibility(View.VISIBLE);

                CategoryResponseModel.UnitText unit_text = products.get(position).getUnit_text();

                UiHelper.loadImageWithProgress(getActivity(), products.get(position).getProduct_image(), viewHolder.productImage, null);


                viewHolder.productNameText.setText(UiHelper.capitalize(products.get(position).getProduct_name()));

                if (membershipPriceLayout.getVisibility() == View.VISIBLE) {
                    // Stock label rule for both branches: with both stock type and name null there
                    // is no label; type "none" or "color" shows "1 unit"; any other type shows the
                    // stock name, or no label when that name is empty.
                    if (unit_text.getStock_type() == null && unit_text.getStock_name() == null) {

                        viewHolder.stockText.setVisibility(View.GONE);
                        viewHolder.priceText.setText("\u20B9"
                                + " " + products.get(position).getProduct_price());

                    } else {
                        if ("none".equalsIgnoreCase(unit_text.getStock_type()) || "color".equalsIgnoreCase(unit_text.getStock_type())) {

                            viewHolder.stockText.setVisibility(View.VISIBLE);
                            viewHolder.stockText.setText("1 unit");
                            viewHolder.priceText.setText("\u20B9"
                                    + " " + products.get(position).getProduct_price());

                        } else {
                            viewHolder.stockText.setVisibility(View.VISIBLE);
                            viewHolder.stockText.setText(unit_text.getStock_name());
                            viewHolder.priceText.setText("\u20B9"
                                    + " " + products.get(position).getProduct_price());
                            // For an empty stock name the label is hidden but the price text is
                            // the same as for a named stock.
                            if (unit_text.getStock_name().equalsIgnoreCase("")) {
                                String resultString = "\u20B9" + " " + products.get(position).getProduct_price();


                                viewHolder.priceText.setText(resultString.trim());


                                viewHolder.stockText.setVisibility(View.GONE);
                            } else {

                                viewHolder.stockText.setVisibility(View.VISIBLE);

                                String resultString = "\u20B9" + " " + products.get(position).getProduct_price();

                                viewHolder.priceText.setText(resultString.trim());

                                viewHolder.stockText.setText(unit_text.getStock_name());
                            }

                        }
                    }


                } else {
                    // Clearing saveText matters because this branch sets no savings line, and a
                    // recycled holder would otherwise keep the old text.
                    if (unit_text.getStock_type() == null && unit_text.getStock_name() == null) {

                        viewHolder.stockText.setVisibility(View.GONE);
                        viewHolder.saveText.setText("");

                        // The discount price goes in as "price" and the product price as "mrp", so
                        // the product price is the one struck through.
                        setStrikePrice(ProductChildFragment2.this, viewHolder.priceText,
                                String.valueOf(products.get(position).getMsp_discount_price()),
                                String.valueOf(products.get(position).getProduct_price()));

                    } else {
                        if ("none".equalsIgnoreCase(unit_text.getStock_type()) || "color".equalsIgnoreCase(unit_text.getStock_type())) {

                            viewHolder.stockText.setVisibility(View.VISIBLE);
                            viewHolder.stockText.setText("1 unit");
                            setStrikePrice(ProductChildFragment2.this, viewHolder.priceText,
                                    String.valueOf(products.get(position).getMsp_discount_price()),
                                    String.valueOf(products.get(position).getProduct_price()));

                        } else {
                            viewHolder.stockText.setVisibility(View.VISIBLE);
                            viewHolder.stockText.setText(unit_text.getStock_name());
                            setStrikePrice(ProductChildFragment2.this, viewHolder.priceText,
                                    String.valueOf(products.get(position).getMsp_discount_price()),
                                    String.valueOf(products.get(position).getProduct_price()));
                            if (unit_text.getStock_name().equalsIgnoreCase("")) {


                                viewHolder.stockText.setVisibility(View.GONE);

                                setStrikePrice(ProductChildFragment2.this, viewHolder.priceText,
                                        String.valueOf(products.get(position).getMsp_discount_price()),
                                        String.valueOf(products.get(position).getProduct_price()));

                            } else {
                                viewHolder.stockText.setVisibility(View.VISIBLE);
                                viewHolder.stockText.setText(unit_text.getStock_name());
                                setStrikePrice(ProductChildFragment2.this, viewHolder.priceText,
                                        String.valueOf(products.get(position).getMsp_discount_price()),
                                        String.valueOf(products.get(position).getProduct_price()));

                            }

                        }


                        // At a product price of 100 or more the saving is shown as an amount,
                        // otherwise as a percentage; for example 250.0 and 200.0 give "You Save: ₹
                        // 50", and 80.0 with a 10 discount gives "You Save: 10%".
                        if (products.get(position).getProduct_price() >= 100.00) {

                            // NumberFormat uses the default locale, so large amounts come out with
                            // that locale's grouping separators, such as "1,500".
                            Double you_save_amount = products.get(position).getProduct_price() - products.get(position).getMsp_discount_price();
                            viewHolder.saveText.setText("You Save: " + "\u20B9" + " " + NumberFormat.getInstance().format(you_save_amount));

                        } else {
                            viewHolder.saveText.setText("You Save: " + products.get(position).getMsp_discount() + "%");
                        }
                    }
                }

                viewHolder.counterValue.setText(products.get(position).getNo_of_count());
                // The out-of-stock label follows isIn_stock; the plus listener later reads this
                // label's visibility to decide whether to run the cart limit check.
                if (!products.get(position).isIn_stock()) {
                    viewHolder.outOfStockText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.outOfStockText.setVisibility(View.GONE);
                }


                viewHolder.counterValue.setText(products.get(position).getNo_of_count());

                // The listeners capture the bind-time position and index products with it, but
                // lastClickedPosition reads the holder's current adapter position.
                viewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Preventing multiple clicks, using threshold of 1 second
                        try {
                            // Taps arriving less than 1000 ms after the last accepted tap are
                            // dropped; only an accepted tap updates lastClickTime.
                            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                                return;
                            }
                            lastClickTime = SystemClock.elapsedRealtime();

                            lastClickedPosition = viewHolder.getAdapterPosition();

                            // Saved before navigating away so that onCreateView can scroll back to
                            // this row when the same tab is shown again.
                            savedScrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                                    .findFirstVisibleItemPosition();

                            Bundle bundle = new Bundle();
                            bundle.putString("title", products.get(position).getProduct_name());
                            bundle.putString("productid", products.get(position).getProduct_id());
                            bundle.putString("noofcount", products.get(position).getNo_of_count());
                            bundle.putString("stockdetailid", products.get(position).getStock_detail_id());
                            // The card tap sends "noofcount" along with the title and ids; the
                            // variant redirects below send only title, product id and stock detail
                            // id.
                            navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // Decrements the cart row for this product, stock detail and vendor: a stored
                // count of "1" deletes the row, a higher count is lowered by one.
                viewHolder.decrementButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // A product that is not yet in the cart but has more than one variant
                            // cannot be changed here, so the user is sent to the detail screen to
                            // pick a variant.
                            if (!products.get(position).isIn_cart()) {
                                if (products.get(position).getAvailableVariantCount() > 1) {
                                    Toast.makeText(getActivity(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();

                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", products.get(position).getProduct_name());
                                    bundle.putString("productid", products.get(position).getProduct_id());
                                    bundle.putString("stockdetailid", products.get(position).getStock_detail_id());
                                    navigator.navigateTo(bundle, new ProductDetailFragment(), 3);

                                    return;
                                }
                            }
                            viewHolder.favMinusProgress.setVisibility(View.VISIBLE);
                            int minus_count;
                            String str_count = viewHolder.counterValue.getText().toString();
                            // Stops early at a zero counter, so the count never goes below zero
                            // and no cart row is read for a product that has none.
                            if (Integer.parseInt(str_count) != 0) {
                            } else {
                                viewHolder.favMinusProgress.setVisibility(View.GONE);
                                return;
                            }


                            String vendorid = products.get(position).getVendor_id();

                            // storecontact holds the column values and whereClauseMap the matching
                            // filter; the filter writes is_offer as "'false'" with quotes, while
                            // the stored value has none.
                            Hashtable<String, String> storecontact = new Hashtable<String, String>();
                            storecontact.put("product_id", products.get(position).getProduct_id());
                            storecontact.put("stock_detail_id", products.get(position).getStock_detail_id());
                            storecontact.put("vendorid", vendorid);
                            storecontact.put("is_offer", "false");

                            HashMap<String, String> whereClauseMap = new HashMap<>();
                            whereClauseMap.put("product_id", products.get(position).getProduct_id());
                            whereClauseMap.put("stock_detail_id", products.get(position).getStock_detail_id());
                            whereClauseMap.put("vendorid", vendorid);
                            whereClauseMap.put("is_offer", "'false'");

                            // Still true after the early return above, so this block always runs
                            // when the method gets here.
                            if (Integer.parseInt(str_count) != 0) {
                                String cartcount = AppDatabase.getCartCountByStock(getActivity(), products.get(position).getProduct_id(), products.get(position).getStock_detail_id(), vendorid);
                                // The count read here is this vendor's row, like the update below.
                                if (cartcount.equalsIgnoreCase(String.valueOf(1))) {
                                    // Changes is_offer to the quoted form so that the map can be
                                    // given to deleteWhere as a filter.
                                    storecontact.put("is_offer", "'false'");
                                    AppDatabase.getInstance(getActivity()).deleteWhere("Mycart", storecontact);
                                } else {
                                    // Example: a stored count of "3" updates the row to "2"; the
                                    // counter text is not used for the stored value.
                                    storecontact.put("count", String.valueOf(Integer.parseInt(cartcount) - 1));
                                    AppDatabase.updateRow(getActivity(), "Mycart", storecontact, whereClauseMap);
                                }

                            }

                            // The displayed counter and the product's stored count are lowered
                            // from the counter text, apart from the database value computed above.
                            minus_count = UiHelper.decrementString(viewHolder.counterValue.getText().toString());
                            products.get(position).setNo_of_count(String.valueOf(minus_count));
                            viewHolder.counterValue.setText(String.valueOf(minus_count));

                            viewHolder.favMinusProgress.setVisibility(View.GONE);
                            // "isincrement" is "0" for a minus and "1" for a plus, so the receiver
                            // can tell the direction.
                            Intent intent1 = new Intent("myBroadcastReceiver");
                            intent1.putExtra("isincrement", "0");
                            getActivity().sendBroadcast(intent1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Checks stock on the server for the current count plus one, and only on a
                // positive reply raises the counter and inserts or updates the cart row.
                viewHolder.incrementButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The event is tracked before any check, so a tap that later returns early
                        // is still recorded.
                        UiHelper.trackProductEvent(products.get(position).getUniqe_product_id(),
                                products.get(position).getProduct_name(), String.valueOf(products.get(position).getProduct_price()), getContext(),
                                "", 1);
                        try {
                            // The cart limit check runs only while the out-of-stock label is
                            // hidden; if showMaxCartItemsMessage returns true the tap ends here.
                            if (viewHolder.outOfStockText.getVisibility() != View.VISIBLE
                                    && UiHelper.showMaxCartItemsMessage(activity)) {
                                return;
                            }
                            if (!products.get(position).isIn_cart()) {
                                if (products.get(position).getAvailableVariantCount() > 1) {
                                    Toast.makeText(getActivity(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();

                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", products.get(position).getProduct_name());
                                    bundle.putString("productid", products.get(position).getProduct_id());
                                    bundle.putString("stockdetailid", products.get(position).getStock_detail_id());
                                    navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
                                    return;
                                }
                            }
                            // favProgress stays visible while a stock request is pending, so
                            // further taps are ignored until the callback hides it.
                            if (viewHolder.favProgress.getVisibility() == View.VISIBLE) {
                                return;
                            } else {

                                int plus_count;
                                String str_count = viewHolder.counterValue.getText().toString();
                                // Example: a counter of "2" asks about a quantity of "3"; the
                                // counter itself is not raised until the reply confirms stock.
                                plus_count = Integer.parseInt(str_count) + 1;

                                int count = plus_count;

                                JSONObject jsonobject;
                                JSONArray jsonproduct_array;

                                // Request body:
                                // {"tag":"check_stock","case":caseType,"product":[{"product_id","stock_detail_id","quantity"}]},
                                // with every product field sent as a string.
                                jsonobject = new JSONObject();
                                jsonobject.put("tag", "check_stock");
                                jsonobject.put("case", caseType);

                                //product array
                                jsonproduct_array = new JSONArray();
                                JSONObject jsonproductobj = new JSONObject();
                                jsonproductobj.put("product_id", "" + products.get(position).getProduct_id());
                                jsonproductobj.put("stock_detail_id", "" + products.get(position).getStock_detail_id());
                                jsonproductobj.put("quantity", String.valueOf(count));
                                jsonproduct_array.put(jsonproductobj);

                                jsonobject.put("product", jsonproduct_array);

                                String json = jsonobject.toString();

                                stockData = new ArrayList<>();
                                try {
                                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.getBytes());
                                    viewHolder.favProgress.setVisibility(View.VISIBLE);
                                    // enqueue runs the call off the main thread and delivers the
                                    // callbacks later, so the holder can be rebound to another row
                                    // before they run.
                                    ApiClient.getInstance(activity).createApiService().checkStock(body).enqueue(new retrofit2.Callback<CheckStockResponseModel>() {
                                        @Override
                                        public void onFailure(retrofit2.Call<CheckStockResponseModel> apiCall, Throwable throwable) {
                                            viewHolder.favProgress.setVisibility(View.GONE);
                                            UiHelper.hideProgress();
                                            // A cancelled call shows no error, but the progress
                                            // spinner is still hidden.
                                            if (!apiCall.isCanceled()) {
                                                UiHelper.showThrowableError(throwable);
                                            }
                                        }

                                        @Override
                                        public void onResponse(retrofit2.Call<CheckStockResponseModel> call, retrofit2.Response<CheckStockResponseModel> apiResponse) {
                                            try {
                                                viewHolder.favProgress.setVisibility(View.GONE);
                                                UiHelper.hideProgress();
                                                // The spinner is hidden before the success check, so
                                                // error replies also free the plus button for
                                                // another try.
                                                if (!apiResponse.isSuccessful()) {
                                                    UiHelper.showResponseError(apiResponse.errorBody());
                                                    return;
                                                }

                                                stockData.clear();
                                                CheckStockResponseModel model = apiResponse.body();
                                                // Only status "1" changes anything; with another
                                                // status the tap has no effect and shows no message.
                                                if (model.getStatus().equalsIgnoreCase("1")) {
                                                    String vendorid = products.get(position).getVendor_id();
                                                    stockData = model.getData();
                                                    // For each entry returned in stock the counter goes
                                                    // up by one and the cart is written; an entry not in
                                                    // stock shows the "can't add more" toast instead.
                                                    for (int i = 0; i < stockData.size(); i++) {
                                                        if (stockData.get(i).getIn_stock().equalsIgnoreCase("true")) {

                                                            // Increments the counter text as it is now, not the
                                                            // plus_count from the request.
                                                            int plus_count = UiHelper.incrementString(viewHolder.counterValue.getText().toString());
                                                            viewHolder.counterValue.setText(String.valueOf(plus_count));
                                                            products.get(position).setNo_of_count(String.valueOf(plus_count));

                                                            // membership_discount is put in first, so both the
                                                            // insert and the update below write it.
                                                            Hashtable<String, String> storecontact = new Hashtable<String, String>();
                                                            storecontact.put("membership_discount", String.valueOf(products.get(position).getMembership_dicount()));

                                                            HashMap<String, String> whereClauseMap = new HashMap<>();
                                                            whereClauseMap.put("stock_detail_id", products.get(position).getStock_detail_id());
                                                            whereClauseMap.put("product_id", products.get(position).getProduct_id());
                                                            whereClauseMap.put("vendorid", vendorid);
                                                            whereClauseMap.put("is_offer", "'false'");
                                                            whereClauseMap.put("stock_detail_id", products.get(position).getStock_detail_id());

                                                            // No row for this product, stock detail, vendor and
                                                            // non-offer means a new cart row, whose count is the
                                                            // counter text just raised.
                                                            if (AppDatabase.countRows(getActivity(), "Mycart", whereClauseMap) == 0) {
                                                                //SEND IT IN MYCART

                                                                storecontact.put("vendorid", vendorid);
                                                                storecontact.put("is_offer", "false");
                                                                storecontact.put("product_id", products.get(position).getProduct_id());
                                                                storecontact.put("productimage", products.get(position).getProduct_image());
                                                                storecontact.put("product_name", products.get(position).getProduct_name());
                                                                storecontact.put("stock_detail_id", products.get(position).getStock_detail_id());
                                                                storecontact.put("count", viewHolder.counterValue.getText().toString());
                                                                storecontact.put("msp_discount", String.valueOf(products.get(position).getMsp_discount()));
                                                                storecontact.put("msp_discount_price", String.valueOf(products.get(position).getMsp_discount_price()));
                                                                storecontact.put("stock_id", stockData.get(i).getStock_id());
                                                                storecontact.put("stockname", stockData.get(i).getStock_name());
                                                                storecontact.put("stock_detail_name", stockData.get(i).getStock_details_name());
                                                                storecontact.put("price", String.valueOf(products.get(position).getProduct_price()));
                                                                AppDatabase.getInstance(getActivity()).insertValues(storecontact, "Mycart");

                                                            } else {
                                                                //UPDATE IT IN CART
                                                                String cartcount = AppDatabase.getCartCountByStock(getActivity(), products.get(position).getProduct_id(), products.get(position).getStock_detail_id(), vendorid);

                                                                // The update adds one to the stored count, so the
                                                                // stored value can differ from the counter if the
                                                                // two were out of step.
                                                                int incrementcount = Integer.parseInt(cartcount) + 1;
                                                                storecontact.put("count", String.valueOf(incrementcount));

                                                                AppDatabase.updateRow(getActivity(), "Mycart", storecontact, whereClauseMap);
                                                            }


                                                            Intent intent1 = new Intent("myBroadcastReceiver");
                                                            intent1.putExtra("isincrement", "1");

                                                            getActivity().sendBroadcast(intent1);


                                                        } else {
                                                            Toast.makeText(getActivity(), "Sorry, you can't add more of these items.", Toast.LENGTH_SHORT).show();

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
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds one card's views; favProgress marks a pending stock check and favMinusProgress a
         * running decrement.
         */
        public final class ProductViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout cardLayout;
            TextView productNameText, stockText, priceText, counterValue, incrementButton, decrementButton, outOfStockText;
            TextView saveText;
            ImageView productImage;
            LinearLayout counterLayout;
            ProgressBar favMinusProgress, favProgress;

            /**
             * Lookups run only once per holder, and a failed lookup is printed without stopping
             * the constructor.
             */
            public ProductViewHolder(View itemView) {
                super(itemView);
                try {
                    //Initializing views
                    favMinusProgress = itemView.findViewById(R.id.pb_progress_fav_minus);
                    favProgress = itemView.findViewById(R.id.pb_progress_fav);
                    productImage = (ImageView) itemView.findViewById(R.id.iv_product);
                    cardLayout = (RelativeLayout) itemView.findViewById(R.id.cv_main);
                    outOfStockText = itemView.findViewById(R.id.out_of_stock);
                    productNameText = (TextView) itemView.findViewById(R.id.tv_product_name);
                    stockText = (TextView) itemView.findViewById(R.id.tv_product_stock);
                    priceText = (TextView) itemView.findViewById(R.id.tv_product_price);


                    counterValue = itemView.findViewById(R.id.tv_counter_value);
                    saveText = (TextView) itemView.findViewById(R.id.tv_save_price);

                    incrementButton = itemView.findViewById(R.id.tv_counter_increment);
                    decrementButton = itemView.findViewById(R.id.tv_counter_decrement);

                    counterLayout = itemView.findViewById(R.id.ll_counter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds space below the last row only, so it can be scrolled clear of anything drawn over the
     * bottom of the list.
     */
    final class ProductSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every call compares the view's adapter position with the adapter's current item
            // count.
            int itemCount = parent.getAdapter().getItemCount();
            int itemPosition = parent.getChildAdapterPosition(view);

            if (itemCount - 1 == itemPosition) {
                // 45 dp is turned into pixels with the screen density; at a density of 2.0 that is
                // 90 px.
                outRect.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        45, requireContext().getResources().getDisplayMetrics());

            }

        }
    }

    /**
     * Writes "₹ mrp ₹ price" into priceText, with the MRP in light grey and struck through, and
     * the price in the price color and a semibold font.
     */
    private static void setStrikePrice(ProductChildFragment2 fragment, TextView priceText, String price, String mrp) {
        try {
            //Not showing mrp/price value in decimal i.e "120.00" if not required
            if (mrp.indexOf(".") >= 0) {
                mrp = mrp.replaceAll("0*$", "").replaceAll("\\.$", "");
            }

            if (price.indexOf(".") >= 0) {
                price = price.replaceAll("0*$", "").replaceAll("\\.$", "");
            }

            // price_tag starts with a space so the two amounts are separated, and that space falls
            // inside the price span.
            String mrp_tag = "\u20B9" + " " + mrp;
            String price_tag = " " + "\u20B9" + " " + price;

            String normal_string = mrp_tag + price_tag;
            SpannableString spannableString = new SpannableString(normal_string);
            // Example: mrp "250" and price "200" give "₹ 250 ₹ 200"; the MRP span covers 0 to 5
            // and the price span 5 to 11.
            int mrp_start_position = normal_string.indexOf(mrp_tag);
            int mrp_end_position = mrp_start_position + mrp_tag.length();

            // The first match is the price part, because mrp_tag has no leading space and cannot
            // contain " ₹".
            int price_start_position = normal_string.indexOf(price_tag);
            int price_end_position = price_start_position + price_tag.length();

            ForegroundColorSpan mrpcolor = new ForegroundColorSpan(fragment.requireContext().getResources().getColor(R.color.mrp_light_grey_color));
            ForegroundColorSpan pricecolor = new ForegroundColorSpan(fragment.requireContext().getResources().getColor(R.color.mrp_color));
            spannableString.setSpan(mrpcolor, mrp_start_position, mrp_end_position, 0);
            spannableString.setSpan(pricecolor, price_start_position, price_end_position, 0);
            spannableString.setSpan(new StrikethroughSpan(), mrp_start_position, mrp_end_position, 0);

            // The font file is loaded through the activity's assets each time a price is set.
            io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan font_type = new io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan(io.github.inflationx.calligraphy3.TypefaceUtils.load(activity.getAssets(),
                    "fonts/proximaNova_semibold.ttf"));
            spannableString.setSpan(font_type, price_start_position, price_end_position,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(spannableString);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
