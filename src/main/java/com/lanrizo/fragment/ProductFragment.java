/*
 * Shows a vendor's sub-categories, either as swipeable tabs with one product page each or, when
 * the categories have no products, as a tappable list that opens a deeper copy of this screen.
 * onCreateView reads the arguments, wires the views and the tab listener, then either draws cached
 * rows through LoadCategoriesTask(true), which afterwards calls loadCategories, or calls
 * loadCategories directly. loadCategories fetches from the server, rewrites the category, product
 * and vendor_category rows in AppDatabase, then runs LoadCategoriesTask(false) to rebuild the tabs
 * from the database. The sort dialog, the pending-filter flag and FilterFragment's static filter
 * fields drive applyFilter, which replaces the selected tab's products with server results. The
 * categories list, the selectedTabValue index string and the productIds list are shared by all of
 * these paths.
 */
package com.lanrizo.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanrizo.adapter.FragmentCachePagerAdapter;
import com.lanrizo.apimodel.ApplyfilterResponseModel;
import com.lanrizo.apimodel.CategoryResponseModel;
import com.lanrizo.apimodel.CategoryResponseModel.Data;
import com.lanrizo.apimodel.CategoryResponseModel.Product;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.customize.DepthPageTransformer;
import com.lanrizo.customize.DividerDecoration;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.Callbacks;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Handles clicks on the filter, sort and search controls itself, and passes itself to each
 * ProductChildFragment page it creates as the Callbacks.Callback.
 */
public final class ProductFragment extends BaseFragment implements
        View.OnClickListener, Callbacks.Callback {

    TabLayout tabLayout;
    private RelativeLayout productContainer;
    private RecyclerView storeProductsList;
    private CategoryListAdapter categoryAdapter;
    RelativeLayout filterButton, sortByButton;
    LinearLayout sortByLayout;
    /**
     * Read from AppDatabase.getPincodeCase when the view is built and sent as the last argument of
     * every filterProducts request.
     */
    int cartCount;
    /**
     * Recreated on most rebuilds; its page count is fixed when it is constructed, so a changed
     * category count needs a new adapter.
     */
    CategoryPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Comes from the "vendorid" argument and keys the sub-category, product and cart-count lookups
     * in AppDatabase.
     */
    String vendorId;
    /**
     * True when the screen should list sub-categories instead of product tabs. Loops that scan
     * every category leave it matching the last category scanned, while loadCategories sets it
     * from the first one.
     */
    boolean categoriesEmpty = false;
    /**
     * Holds the value read from AppDatabase.getUserToken in onCreateView.
     */
    private String previousProductIds = "";
    /**
     * Comma-separated product ids of the selected tab. An empty value makes the filter button show
     * a toast, and the value is sent with each filter request and passed to FilterFragment as
     * "comma".
     */
    String productIds = "";
    /**
     * categories holds one entry per tab, each with its product list, and is what the pager's
     * getItem reads. applyFilter points filteredCategories at the same list object.
     */
    ArrayList<Data> categories = new ArrayList<>(),
            filteredCategories = new ArrayList<>();
    String dealerRating = "";
    String dealerTitle = "";
    String segmentId = "";
    String parentCategoryId = "";
    /**
     * Time of the last accepted filter or sort click, in SystemClock.elapsedRealtime milliseconds.
     * The two buttons share it, so both are debounced together.
     */
    long lastClickTime = 0;
    /**
     * When non-empty this id takes precedence over parentCategoryId as the category whose
     * sub-categories are loaded and filtered.
     */
    String sameCategoryId = "";
    /**
     * 0 means price low to high, 1 means price high to low and 2 means popularity. It starts at 2,
     * and a tab change after a filter resets it to 2.
     */
    int sortOption = 2;
    /**
     * Keeps the message from the last category response.
     */
    String categoryMessage = "";
    /**
     * Index of the selected tab written as a decimal string, for example "2". An empty string
     * means no tab has been chosen yet, and every reader parses it with Integer.parseInt.
     */
    String selectedTabValue = "";
    /**
     * Index of the category replaced by filter results. It is refreshed from selectedTabValue only
     * when a filter response arrives, and the tab listener restores this index from the database.
     */
    int selectedCategoryIndex = 0;
    /**
     * True while a tab shows filter results. The next tab change restores that tab's products from
     * the database, and the value also decides whether the filter screen opens with its old
     * selections.
     */
    boolean filterApplied = false;
    /**
     * Set when onHiddenChanged handles the PigiApp.reloadCategories flag.
     */
    public static boolean refreshRequested;
    /**
     * selectedTabPosition follows each tab selection. lastTabIndex records the tab made current
     * when reloadCategoryTabs rebuilds the pager.
     */
    public static int selectedTabPosition, lastTabIndex;

    /**
     * Registers the receiver here rather than in onCreateView, so it stays registered while the
     * fragment is hidden or its view is rebuilt, until onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only broadcasts sent through LocalBroadcastManager with this action reach the receiver;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(activity).registerReceiver(
                applyFilterReceiver,
                new IntentFilter("update_view_membership_price"));
    }

    /**
     * Rebuilds the tab pages when the membership prices are updated.
     */
    BroadcastReceiver applyFilterReceiver = new BroadcastReceiver() {
        // Attaches a fresh adapter sized to the current number of tabs, then returns to the
        // selected tab, because setting an adapter moves the pager back to page 0. If the views
        // are not built yet, the failure is caught and printed.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(),
                        tabLayout.getTabCount());
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();

                if (selectedTabValue != null && selectedTabValue.length() > 0) {
                    int selscrollPosition = Integer
                            .parseInt(selectedTabValue);
                    viewPager.setCurrentItem(selscrollPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Asks the server for products of categoryId, narrowed by FilterFragment's static selections
     * and ordered by filterType and lowHigh. Callers pass "price" with "low" or "high", or
     * "popularity" with an empty string. On success the first returned category replaces the
     * selected tab's entry in categories and the pager is reattached. When offline nothing is sent
     * and no message is shown.
     */
    private void applyFilter(final String categoryId, final String filterType,
                             String lowHigh) {
        try {

            // Both names now refer to one list, so the set and setProduct calls below change
            // categories itself, which is what getItem reads.
            filteredCategories = categories;


            String brandFilterToSend = "";
            if (networkUtils.isConnected()) {

                // Non-cancelable, so the user waits for the reply; onResponse and onFailure both
                // dismiss it.
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Each single quote in the brand ids is doubled before sending; for example a'b
                // becomes a''b. Ids without quotes are sent as they are.
                if (FilterFragment.brandIdsFilter.contains("'")) {
                    brandFilterToSend = FilterFragment.brandIdsFilter.replace("'",
                            "''");
                } else {
                    brandFilterToSend = FilterFragment.brandIdsFilter;
                }

                // Retrofit queues the call and runs the callbacks on the main thread, so the views
                // and fields can be changed directly inside them.
                ApiClient.getInstance(activity)
                        .createApiService()
                        .filterProducts(
                                "filter_apply",
                                categoryId,
                                productIds,
                                brandFilterToSend,
                                FilterFragment.colorIdsFilter,
                                FilterFragment.sizeIdsFilter,
                                FilterFragment.vendorIdsFilter,
                                FilterFragment.minPrice,
                                FilterFragment.maxPrice,
                                FilterFragment.weightIdsFilter, filterType,
                                lowHigh, cartCount).enqueue(
                        new retrofit2.Callback<ApplyfilterResponseModel>() {

                            @Override
                            public void onResponse(retrofit2.Call<ApplyfilterResponseModel> call,
                                    retrofit2.Response<ApplyfilterResponseModel> apiResponse) {
                                try {
                                    // These flags change before the response is checked, so even
                                    // an error reply marks a filter as applied and clears the
                                    // pending flag.
                                    filterApplied = true;

                                    // Clearing the pending flag stops onHiddenChanged from running
                                    // the same filter again the next time the fragment is shown.
                                    PigiApp.filterPending = false;
                                    progressDialog.dismiss();

                                    ApplyfilterResponseModel response = apiResponse.body();
                                    // After an error body is shown, execution continues: the body
                                    // is null, so the list update is skipped but the pager is
                                    // still reattached below.
                                    if (!apiResponse.isSuccessful()) {
                                        UiHelper.showResponseError(apiResponse.errorBody());
                                    }

                                    // Only a status of "1", in any letter case, counts as a usable
                                    // result.
                                    if (response != null && response.getStatus().equalsIgnoreCase("1")) {

                                        ArrayList<ApplyfilterResponseModel.Data> arr = response
                                                .getData();

                                        // The tab selected when the reply arrives decides which
                                        // category is replaced. For example, selectedTabValue "2"
                                        // replaces categories[2], even if the request was sent
                                        // from another tab.
                                        if (selectedTabValue != null
                                                && selectedTabValue.length() > 0) {
                                            selectedCategoryIndex = Integer
                                                    .parseInt(selectedTabValue);
                                        }

                                        // Only the first returned category is used. It is copied
                                        // into a CategoryResponseModel.Data so the pager can show
                                        // it like any other category.
                                        if (arr.size() > 0) {
                                            Data catDetails = new CategoryResponseModel.Data();
                                            catDetails.setCategory_id(arr.get(0).getCategory_id());
                                            catDetails.setCategory_image(arr.get(0).getCategory_image());
                                            catDetails.setCategory_name(arr.get(0).getCategory_name());
                                            catDetails.setParent_id(arr.get(0).getParent_id());

                                            ArrayList<ApplyfilterResponseModel.Data.Product> arrproduct = arr.get(0).getProduct();
                                            ArrayList<Product> arrproducttosend = new ArrayList<>();
                                            // Numeric fields arrive as strings and are parsed
                                            // here. A malformed number throws
                                            // NumberFormatException into the outer catch, which
                                            // skips the pager reattach, so the old pages stay on
                                            // screen. Boolean.parseBoolean gives true only for
                                            // "true" in any case.
                                            for (int i = 0; i < arrproduct.size(); i++) {
                                                Product product = new CategoryResponseModel.Product();
                                                product.setProduct_price(Double.parseDouble(arrproduct.get(i).getProduct_price()));
                                                product.setProduct_id(arrproduct.get(i).getProduct_id());
                                                product.setProduct_image(arrproduct.get(i).getProduct_image());
                                                product.setProduct_name(arrproduct.get(i).getProduct_name());
                                                product.setIn_cart(Boolean.parseBoolean(arrproduct.get(i).getIn_cart()));
                                                product.setIn_stock(Boolean.parseBoolean(arrproduct.get(i).getIn_stock()));
                                                product.setStock_detail_id(arrproduct.get(i).getStock_detail_id());
                                                product.setMembership_dicount(Double.parseDouble(arrproduct.get(i).getMembership_dicount()));
                                                product.setMsp_discount_price(Double.parseDouble(arrproduct.get(i).getMsp_discount_price()));
                                                product.setMsp_discount(Integer.parseInt(arrproduct.get(i).getMsp_discount()));
                                                // Products already in the cart are looked up by
                                                // stock detail id; all others are looked up by
                                                // product id and vendor.
                                                if (arrproduct.get(i).getIn_cart()
                                                        .equalsIgnoreCase("true")) {
                                                    AppDatabase
                                                            .getCartCountByStock(
                                                                    getActivity(),
                                                                    arrproduct
                                                                            .get(i)
                                                                            .getProduct_id(),
                                                                    arrproduct
                                                                            .get(i)
                                                                            .getStock_detail_id());

                                                } else {
                                                    AppDatabase
                                                            .getCartCount(
                                                                    getActivity(),
                                                                    arrproduct
                                                                            .get(i)
                                                                            .getProduct_id(),
                                                                    vendorId);

                                                }

                                                // A product without unit text throws here and, like
                                                // a parse error, ends the update through the catch
                                                // below.
                                                ApplyfilterResponseModel.Data.Product.Unit_text unittext = arrproduct
                                                        .get(i).getUnit_text();
                                                CategoryResponseModel.UnitText unitTextToSend = new CategoryResponseModel.UnitText();
                                                unitTextToSend.setStock_name(unittext.getStock_name());
                                                unitTextToSend.setStock_type(unittext.getStock_type());

                                                product.setUnit_text(unitTextToSend);

                                                arrproducttosend.add(product);
                                            }
                                            catDetails.setProduct(arrproducttosend);
                                            // Replaces the entry at selectedCategoryIndex in the
                                            // shared list. An index at or past the list size
                                            // throws IndexOutOfBoundsException, which is caught,
                                            // and the pager is then not reattached.
                                            filteredCategories.set(selectedCategoryIndex, catDetails);
                                        } else {
                                            // An empty result clears the products of the selected
                                            // tab, so its page shows no items instead of the
                                            // previous list.
                                            ArrayList<Product> arrproduct = new ArrayList<>();
                                            if (selectedTabValue.length() > 0) {
                                                filteredCategories.get(
                                                        Integer.parseInt(selectedTabValue))
                                                        .setProduct(arrproduct);
                                            }
                                        }

                                    }
                                    // Reattaches the same adapter and notifies it so the pager
                                    // re-reads the changed lists, then restores the selected tab,
                                    // because setAdapter moves the pager to page 0.
                                    viewPager.setAdapter(pagerAdapter);
                                    pagerAdapter.notifyDataSetChanged();

                                    if (selectedTabValue != null
                                            && selectedTabValue.length() > 0) {
                                        int selscrollPosition = Integer
                                                .parseInt(selectedTabValue);
                                        viewPager.setCurrentItem(selscrollPosition);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<ApplyfilterResponseModel> call, Throwable t) {
                                progressDialog.dismiss();
                                UiHelper.hideProgress();
                                // A cancelled call ends silently; any other failure is shown to
                                // the user.
                                if (!call.isCanceled()) {
                                    UiHelper.showThrowableError(t);
                                }
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Builds the screen in stages, each with its own try. A failure while finding the views
     * returns the view early, with no listeners or loading; the other stages log their errors and
     * continue.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
            rootView = inflater.inflate(R.layout.fragment_product, container,
                    false);
            // Resets the activity's search flag; the touch listener below sets it again when the
            // user touches the search field.
            activity.searchTriggered = false;
            activity.setDrawerLocked(true);
            try {
                // Arguments are read in a fixed order. "samecategoryid" is read after
                // "fromvendorcategoryid", which empties sameCategoryId, so when both are present,
                // as CategoryListAdapter sends them, the clicked category wins and the parent id
                // is still kept.
                Bundle bundle = getArguments();
                if (bundle != null) {

                    if (bundle.containsKey("dealerrating")) {
                        dealerRating = bundle.getString("dealerrating");
                    }
                    if (bundle.containsKey("dealertitle")) {
                        dealerTitle = bundle.getString("dealertitle");
                    }
                    if (bundle.containsKey("vendorid")) {
                        vendorId = bundle.getString("vendorid");
                    }
                    if (bundle.containsKey("fromvendorcategoryid")) {
                        sameCategoryId = "";
                        parentCategoryId = bundle.getString("fromvendorcategoryid");

                    }
                    if (bundle.containsKey("segement_id")) {
                        segmentId = bundle.getString("segement_id");
                    }
                    if (bundle.containsKey("samecategoryid")) {
                        sameCategoryId = bundle.getString("samecategoryid");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // onHiddenChanged makes the same header call, so the header comes back when this
            // fragment is shown again.
            activity.setHeaderState(true, View.GONE, View.VISIBLE, dealerTitle,
                    View.GONE, View.VISIBLE, View.VISIBLE);
            UiHelper.setStatusBarColor(activity);
            try {

                // Returning false leaves the touch unconsumed, so the search field still receives
                // it normally.
                activity.searchEdit.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        activity.searchTriggered = true;

                        return false;
                    }
                });

                // These two database values are read once here, before the views are found;
                // cartCount later goes into each filter request.
                previousProductIds = AppDatabase.getUserToken(activity);

                cartCount = AppDatabase.getPincodeCase(activity);

                sortByLayout = (LinearLayout) rootView.findViewById(R.id.ll_sort_by);
                filterButton = (RelativeLayout) rootView.findViewById(R.id.rl_filter);
                filterButton.setOnClickListener(this);

                sortByButton = (RelativeLayout) rootView.findViewById(R.id.rl_sortby);
                sortByButton.setOnClickListener(this);
                productContainer = (RelativeLayout) rootView.findViewById(R.id.rl_product);

                storeProductsList = (RecyclerView) rootView.findViewById(R.id.rv_store_products);
                LinearLayoutManager menuRecyclerManager = new LinearLayoutManager(getActivity());
                // 1 is LinearLayoutManager.VERTICAL, so sub-category rows stack top to bottom.
                menuRecyclerManager.setOrientation(1);
                storeProductsList.setLayoutManager(menuRecyclerManager);
                storeProductsList.setItemAnimator(new DefaultItemAnimator());
                storeProductsList.addItemDecoration(new DividerDecoration(activity));
                // Adds 45dp of space below the last row only (see BottomSpaceDecoration).
                storeProductsList.addItemDecoration(new BottomSpaceDecoration());

                tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout_product);
                viewPager = (ViewPager) rootView.findViewById(R.id.pager_product);

                tabLayout.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.product_tab_select_color));
                // Clicks on the activity's search bar come to onClick, which opens SearchFragment
                // when the clicked view's id is rl_search.
                activity.searchBar.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                // Returns without the tab listener or any loading, so the screen stays empty.
                return rootView;
            }


            try {
                // Swipes move the tab indicator through this listener, and tab taps move the pager
                // through onTabSelected below, which keeps the two in step both ways.
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Also runs when reloadCategoryTabs or LoadCategoriesTask adds a tab with
                        // selection set, so rebuilding the tabs repeats this work.
                        if (tabLayout != null && tab.getPosition() >= 0) {
                            try {
                                selectedTabValue = String.valueOf(tab.getPosition());
                                System.out.println("changing position===>" + selectedTabValue);
                                // After a filter, the category that was filtered
                                // (selectedCategoryIndex, not the new tab) gets its products back
                                // from the database. For example, filtering tab 1 and then tapping
                                // tab 3 reloads category 1, resets the sort to popularity and
                                // clears filterApplied.
                                if (filterApplied) {
                                    try {
                                        ArrayList<Product> arr = AppDatabase.getProductsByVendorCategory(
                                                activity, categories.get(selectedCategoryIndex)
                                                        .getCategory_id(), vendorId);
                                        for (int i = 0; i < arr.size(); i++) {
                                            if (arr.get(i).isIn_cart()) {
                                                AppDatabase
                                                        .getCartCountByStock(activity, arr.get(i)
                                                                        .getProduct_id(),
                                                                arr.get(i).getStock_detail_id());
                                            } else {
                                                AppDatabase
                                                        .getCartCount(activity, arr.get(i)
                                                                        .getProduct_id(),
                                                                vendorId);

                                            }
                                        }
                                        categories.get(selectedCategoryIndex).setProduct(arr);

                                        viewPager.setAdapter(pagerAdapter);
                                        // refresh only notifies the adapter; reattaching it first
                                        // makes the pager drop the pages that showed filtered
                                        // products.
                                        pagerAdapter.refresh();
                                        sortOption = 2;
                                        filterApplied = false;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    viewPager.setCurrentItem(tab.getPosition(), true);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Clearing the filter selections on every tab change keeps a
                                // filter from carrying over to another tab. The name fields are
                                // cleared only in onClick.
                                try {
                                    FilterFragment.maxPrice = "";
                                    FilterFragment.minPrice = "";
                                    FilterFragment.brandIdsFilter = "";
                                    FilterFragment.sizeIdsFilter = "";
                                    FilterFragment.colorIdsFilter = "";
                                    FilterFragment.vendorIdsFilter = "";
                                    FilterFragment.weightIdsFilter = "";

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Rebuilds productIds from the new tab's products and passes the
                                // result through StringUtils.removeLastComma; for example,
                                // products 11 and 12 give "11,12,". If the tab has no products,
                                // productIds keeps its previous value.
                                try {
                                    String productIdsChange = "";
                                    for (int i = 0; i < categories.get(
                                            Integer.parseInt(selectedTabValue))
                                            .getProduct().size(); i++) {
                                        productIdsChange += categories.get(
                                                Integer.parseInt(selectedTabValue))
                                                .getProduct().get(i).getProduct_id()
                                                + ",";
                                    }
                                    if (!productIdsChange.equalsIgnoreCase("")) {
                                        productIds = "";
                                        productIds = StringUtils
                                                .removeLastComma(productIdsChange);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            selectedTabPosition = tab.getPosition();
                        }

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab p) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab p) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With a sameCategoryId, cached sub-categories are drawn at once and
            // LoadCategoriesTask(true) then refreshes them from the server; with no cached rows
            // the server is asked directly.
            try {
                if (!sameCategoryId.equalsIgnoreCase("")) {
                    categories = new ArrayList<>();
                    categories.clear();
                    categories = AppDatabase.getSubCategories(activity,
                            sameCategoryId, vendorId);
                    if (categories.size() > 0) {
                        new LoadCategoriesTask(true).execute();

                    } else {
                        loadCategories(sameCategoryId);
                        Log.d("Mind", "first time");
                    }
                } else {
                    // Without a sameCategoryId the cached list is placed in categories, but
                    // nothing is drawn until the server fetch in loadCategories finishes and its
                    // LoadCategoriesTask builds the tabs.
                    try {
                        categories = new ArrayList<>();
                        categories.clear();
                        categories = AppDatabase.getSubCategories(getActivity(),
                                parentCategoryId, vendorId);

                        if (!sameCategoryId.equalsIgnoreCase("")) {
                            loadCategories(sameCategoryId);
                            Log.d("Mind", "fourth time");
                        } else {
                            loadCategories(parentCategoryId);
                            Log.d("Mind", "fifth time");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rootView;

        } catch (Exception e) {
            e.printStackTrace();
            return rootView;
        }
    }

    /**
     * Runs when this fragment is shown again after another screen hid it. It restores the header,
     * status bar and drawer lock, then takes at most one action: rerun a pending filter, or
     * rebuild from the database if one of the two reload flags is set, in that order of priority.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                UiHelper.setStatusBarColor(activity);
                activity.setDrawerLocked(true);
                activity.setHeaderState(true, View.GONE, View.VISIBLE, dealerTitle,
                        View.GONE, View.VISIBLE, View.VISIBLE);
                activity.getSupportFragmentManager().findFragmentById(
                        R.id.container);
                // A pending filter is sent for the current sort. sortOption 0 maps to price low, 1
                // to price high and 2 to popularity; any other value sends nothing.
                if (PigiApp.filterPending) {
                    filterApplied = true;

                    if (!sameCategoryId.equalsIgnoreCase("")) {
                        if (sortOption == 0) {
                            applyFilter(sameCategoryId, "price", "low");

                        } else if (sortOption == 1) {
                            applyFilter(sameCategoryId, "price", "high");
                        } else if (sortOption == 2) {
                            applyFilter(sameCategoryId, "popularity", "");

                        }
                    } else {
                        if (sortOption == 0) {
                            applyFilter(parentCategoryId, "price", "low");

                        } else if (sortOption == 1) {
                            applyFilter(parentCategoryId, "price", "high");

                        } else if (sortOption == 2) {
                            applyFilter(parentCategoryId, "popularity", "");

                        }
                    }

                } else if (PigiApp.reloadAfterFilter) {
                    // Each flag is cleared before the task starts, so one request leads to exactly
                    // one rebuild from the database.
                    PigiApp.reloadAfterFilter = false;
                    new LoadCategoriesTask(false).execute();

                } else if (PigiApp.reloadCategories) {
                    PigiApp.reloadCategories = false;
                    refreshRequested = true;
                    new LoadCategoriesTask(false).execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes clicks from the filter button, the search bar and the sort button. Filter and sort
     * share a one-second debounce, while search opens without one.
     */
    @Override
    public void onClick(View v) {

        try {
            int id = v.getId();

            if (id == R.id.rl_filter) {
                // Clicks under 1000 ms after the last accepted one are dropped. For example, a
                // click at 5000 ms and another at 5600 ms gives a gap of 600, so the second is
                // ignored, and a sort tap just after a filter tap is ignored too.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (productIds.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "No Product Available for Filter.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // With no filter active, every FilterFragment selection, including the display
                    // names, is cleared so the filter screen opens blank. With a filter active,
                    // the previous selections are kept for editing.
                    if (!filterApplied) {
                        FilterFragment.maxPrice = "";
                        FilterFragment.minPrice = "";
                        FilterFragment.brandIdsFilter = "";
                        FilterFragment.sizeIdsFilter = "";
                        FilterFragment.colorIdsFilter = "";
                        FilterFragment.vendorIdsFilter = "";
                        FilterFragment.weightIdsFilter = "";
                        FilterFragment.weightNames = "";
                        FilterFragment.sizeNames = "";
                        FilterFragment.colorNames = "";

                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("comma", productIds);
                    bundle.putString("parentid", parentCategoryId);
                    bundle.putString("from", "list");
                    bundle.putBoolean("isfilter", filterApplied);

                    navigator.navigateTo(bundle, new FilterFragment(), 3);

                }
            } else if (id == R.id.rl_search) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "searchicon");
                    bundle.putString("vendorid", vendorId);

                    navigator.navigateTo(bundle, new SearchFragment(), 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.rl_sortby) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                try {
                    // The dialog opens with the radio button for the current sortOption checked.
                    // Cancel leaves everything unchanged, and Done stores the new choice and calls
                    // applyFilter.
                    final Dialog dialog = new Dialog(getActivity());
                    // requestFeature is called before setContentView because a window feature
                    // cannot be requested after content is set.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.product_sort_by_dialog);
                    dialog.getWindow().setBackgroundDrawable(
                            requireContext().getResources().getDrawable(R.drawable.rounded_dialog_bg));
                    dialog.setCancelable(false);

                    final RadioButton rbPriceLth = (RadioButton) dialog.findViewById(R.id.rb_price_lth);
                    final RadioButton rbPriceHtl = (RadioButton) dialog.findViewById(R.id.rb_price_htl);
                    final RadioButton rbPopularity = (RadioButton) dialog.findViewById(R.id.rb_popularity);

                    if (sortOption == 0) {
                        rbPriceLth.setChecked(true);
                    } else if (sortOption == 1) {
                        rbPriceHtl.setChecked(true);
                    } else if (sortOption == 2) {
                        rbPopularity.setChecked(true);
                    }

                    Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

                    btnCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                        }
                    });

                    Button btnDone = (Button) dialog.findViewById(R.id.btn_done);
                    btnDone.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Uses the same category choice as onHiddenChanged: sameCategoryId
                            // when set, otherwise parentCategoryId, each with the matching sort
                            // arguments.
                            if (!sameCategoryId.equalsIgnoreCase("")) {
                                if (rbPriceLth.isChecked()) {
                                    sortOption = 0;
                                    applyFilter(sameCategoryId, "price", "low");

                                } else if (rbPriceHtl.isChecked()) {
                                    sortOption = 1;
                                    applyFilter(sameCategoryId, "price", "high");

                                } else if (rbPopularity.isChecked()) {
                                    sortOption = 2;
                                    applyFilter(sameCategoryId, "popularity", "");

                                }
                            } else {
                                if (rbPriceLth.isChecked()) {
                                    sortOption = 0;
                                    applyFilter(parentCategoryId, "price", "low");

                                } else if (rbPriceHtl.isChecked()) {
                                    sortOption = 1;
                                    applyFilter(parentCategoryId, "price", "high");

                                } else if (rbPopularity.isChecked()) {
                                    sortOption = 2;
                                    applyFilter(parentCategoryId, "popularity", "");

                                }
                            }

                        }
                    });

                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unregisters the receiver added in onCreate. Errors, such as a receiver that was never
     * registered, are caught and printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                    applyFilterReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Creates one ProductChildFragment per tab from the products in categories at the moment each
     * page is requested, so changing a category's list and then notifying or reattaching the
     * adapter shows the new list in pages built afterwards.
     */
    public final class CategoryPagerAdapter extends FragmentCachePagerAdapter {

        int pageCount;

        /**
         * pageCount is fixed here; callers pass categories.size() or the current tab count.
         */
        public CategoryPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        /**
         * Lets callers ask for a full redraw by name; it only calls notifyDataSetChanged.
         */
        public void refresh() {
            notifyDataSetChanged();
        }

        /**
         * An index past the end of categories, possible when pageCount was taken from the tab
         * count, throws inside the try and yields null instead of a page.
         */
        @Override
        public Fragment getItem(int i) {
            if (i >= 0) {
                try {
                    return new ProductChildFragment().newInstance(
                            categories.get(i).getProduct(),
                            dealerRating, vendorId, dealerTitle,
                            ProductFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        /**
         * Returns the count given at construction, not the current size of categories.
         */
        @Override
        public int getCount() {
            return pageCount;
        }

    }

    // Lists the sub-categories when they have no products.

    final class CategoryListAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<Data> categoryItems;

        /**
         * Keeps the list passed in, which reloadCategoryTabs and LoadCategoriesTask pass straight
         * from the categories field.
         */
        public CategoryListAdapter(Context ctx, ArrayList<Data> categoryItems) {
            this.context = ctx;
            this.categoryItems = categoryItems;
        }

        /**
         * Every row uses the row_store_products layout, which holds the image, title, details and
         * card views the holder looks up.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.row_store_products, viewGroup, false);
            return new CategoryViewHolder(itemView);
        }

        /**
         * Fills one row with the capitalized name, an optional description and the image. Tapping
         * the card opens a new ProductFragment that loads the sub-categories of the tapped
         * category.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder category,
                                     int position) {
            final CategoryViewHolder holder = (CategoryViewHolder) category;
            try {

                final Data item = categoryItems.get(position);
                holder.titleText.setText(UiHelper.capitalize(item
                        .getCategory_name()));
                // A category with a null description throws here, and the catch skips the image
                // and click wiring for that row.
                if (item.getCategory_description().equalsIgnoreCase("") || item.getCategory_description().length() <= 0) {
                    holder.detailsText.setVisibility(View.GONE);
                } else {
                    holder.detailsText.setVisibility(View.VISIBLE);
                    holder.detailsText.setText(item.getCategory_description());
                }
                UiHelper.loadImage(getActivity(), item.getCategory_image(),
                        holder.productImage);

                // Sends the tapped id as samecategoryid and the current parent as
                // fromvendorcategoryid, so the new fragment loads the tapped category while
                // keeping this parent.
                holder.cardLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putString("dealerrating", dealerRating);
                        bundle.putString("dealertitle", dealerTitle);
                        bundle.putString("vendorid", vendorId);
                        bundle.putString("segement_id", segmentId);
                        bundle.putString("samecategoryid",
                                item.getCategory_id());
                        bundle.putString("fromvendorcategoryid",
                                parentCategoryId);
                        navigator.navigateTo(bundle, new ProductFragment(), 3);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Counts the list given to the constructor, so later changes to that same list object are
         * reflected here.
         */
        @Override
        public int getItemCount() {
            return categoryItems.size();
        }

        /**
         * Looks up the row's views once per holder so onBindViewHolder can reuse them.
         */
        public final class CategoryViewHolder extends RecyclerView.ViewHolder {
            ImageView productImage;
            TextView titleText, detailsText;
            RelativeLayout cardLayout;
            ProgressBar itemProgressBar;

            public CategoryViewHolder(View view) {
                super(view);
                try {
                    productImage = (ImageView) view.findViewById(R.id.iv_product);
                    titleText = (TextView) view.findViewById(R.id.tv_product);
                    detailsText = (TextView) view.findViewById(R.id.tv_product_details);
                    itemProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                    cardLayout = (RelativeLayout) view.findViewById(R.id.cv_main);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the sub-categories of the given id, stores them and their products in AppDatabase,
     * then rebuilds the screen from the database through LoadCategoriesTask(false). The parameter
     * hides the field of the same name; the code uses ProductFragment.this.parentCategoryId
     * wherever it needs the fragment's own parent.
     */
    public void loadCategories(final String parentCategoryId) {
        // When offline, a toast is the only result, and the cached tabs stay as they are.
        if (networkUtils.isConnected()) {
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiClient.getInstance(activity).createApiService()
                    .getCategorySorted("viewAllCategory", parentCategoryId, "")
                    .enqueue(new retrofit2.Callback<CategoryResponseModel>() {
                        @Override
                        public void onResponse(retrofit2.Call<CategoryResponseModel> call, retrofit2.Response<CategoryResponseModel> apiResponse) {

                            // On any successful HTTP response, even one with no body,
                            // LoadCategoriesTask(false) runs after the database work. Both dialogs
                            // are closed on both paths.
                            if (apiResponse.isSuccessful()) {
                                CategoryResponseModel response = apiResponse.body();
                                if (response != null && null != response.getData()) {
                                    ArrayList<Data> arr = response.getData();
                                    Bundle bun = new Bundle();
                                    bun.putString("segement_id", segmentId);
                                    bun.putString("fromvendorcategoryid", parentCategoryId);
                                    // A new ProductFragment for the requested parent, with an
                                    // empty vendor id, opens only while another screen is shown,
                                    // so a ProductFragment does not keep opening copies of itself.
                                    bun.putString("vendorid", "");

                                    // The bundle carries only the segment and parent ids, not the
                                    // dealer title or rating.
                                    navigator.navigateIfDifferent(bun, new ProductFragment(), 3);
                                    categoryMessage = response.getMessage();
                                    // The first returned category alone decides the mode. For
                                    // example, if it has 3 products, categoriesEmpty becomes
                                    // false; if it has 0, it becomes true. An empty list leaves
                                    // the previous value.
                                    if (arr.size() > 0) {
                                        if (arr.get(0).getProduct().size() > 0) {
                                            categoriesEmpty = false;
                                        } else {
                                            categoriesEmpty = true;
                                        }
                                    }
                                    // This local list hides the categories field and only collects
                                    // new category rows to insert together after the loop.
                                    ArrayList<Hashtable<String, String>> categories = new ArrayList<Hashtable<String, String>>();
                                    // With an empty reply, which delete runs depends on the
                                    // previous categoriesEmpty value: a category-level screen
                                    // drops the parent's categories, and a product screen drops
                                    // the vendor's products.
                                    if (arr.size() <= 0 && categoriesEmpty) {
                                        AppDatabase.deleteCategoriesByParent(getActivity(), ProductFragment.this.parentCategoryId);
                                        Toast.makeText(getActivity(), "No Data Available.",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                    if (arr.size() <= 0 && !categoriesEmpty) {
                                        AppDatabase.deleteProductsByVendor(getActivity(),
                                                vendorId);
                                        Toast.makeText(getActivity(), "No Data Available.",
                                                Toast.LENGTH_SHORT).show();

                                    }

                                    // Category rows under the fragment's own parent are removed
                                    // before the returned ones are inserted or updated by
                                    // category_id.
                                    AppDatabase.deleteCategoriesByParent(getActivity(), ProductFragment.this.parentCategoryId);

                                    for (int i = 0; i < arr.size(); i++) {
                                        Hashtable<String, String> category = new Hashtable<String, String>();
                                        String category_id = arr.get(i)
                                                .getCategory_id();

                                        category.put(
                                                "category_id",
                                                arr.get(i).getCategory_id());
                                        category.put(
                                                "name",
                                                arr.get(i).getCategory_name());
                                        category.put(
                                                "image",
                                                arr.get(i).getCategory_image());
                                        category.put(
                                                "category_description",
                                                arr.get(i)
                                                        .getCategory_description());
                                        ArrayList<Product> products = arr.get(
                                                i).getProduct();

                                        // A level is written only when the category agrees with
                                        // the screen mode: "4" for a product screen with products,
                                        // "3" for a category screen without them. Mixed cases
                                        // store no level key.
                                        if (!categoriesEmpty
                                                && products.size() > 0) {
                                            category.put("level", "4");
                                        } else if (categoriesEmpty
                                                && products.size() <= 0) {
                                            category.put("level", "3");
                                        }

                                        category.put("segement_id", segmentId);
                                        // "parentid" stores the requested id (the parameter),
                                        // which can differ from the fragment's parentCategoryId
                                        // when a sameCategoryId was requested.
                                        category.put("parentid", parentCategoryId);


                                        // The id is wrapped in single quotes in the match map, for
                                        // example 15 becomes '15', for countRows and updateRow.
                                        java.util.HashMap<String, String> categoryMap = new java.util.HashMap<String, String>();
                                        categoryMap.put("category_id", "'"
                                                + category_id + "'");
                                        // New categories wait for one batch insert after the loop,
                                        // while existing ones are updated at once.
                                        if (AppDatabase.countRows(getActivity(),
                                                "category",
                                                categoryMap) == 0) {
                                            categories.add(category);
                                        } else {
                                            AppDatabase.updateRow(
                                                    getActivity(),
                                                    "category",
                                                    category, categoryMap);
                                        }

                                        // Products are stored only on product screens. This
                                        // category's old products are deleted first, then each
                                        // returned product is inserted or updated by product_id.
                                        if (!categoriesEmpty) {
                                            ArrayList<Hashtable<String, String>> item = new ArrayList<Hashtable<String, String>>();
                                            AppDatabase.deleteProductsByCategory(
                                                    getActivity(), category_id);

                                            for (int j = 0; j < products.size(); j++) {
                                                Hashtable<String, String> ins = new Hashtable<String, String>();
                                                SameCategoryFragment.putValue(ins, "product_id", products
                                                        .get(j).getProduct_id());
                                                SameCategoryFragment.putValue(ins, "product_name", products
                                                        .get(j).getProduct_name());
                                                // Values built with + "" are never null, which
                                                // Hashtable.put requires; other fields go through
                                                // SameCategoryFragment.putValue.
                                                ins.put(
                                                        "membership_dicount",
                                                       products
                                                                .get(j)
                                                                .getMembership_dicount()+"");
                                                ins.put(
                                                        "product_price",
                                                        products
                                                                .get(j)
                                                                .getProduct_price()+"");
                                                SameCategoryFragment.putValue(ins, "product_image",
                                                        products.get(j)
                                                                .getProduct_image());
                                                ins.put("in_cart",
                                                        products.get(j).isIn_cart()+"");
                                                ins.put("in_stock", products
                                                        .get(j).isIn_stock()+"");
                                                SameCategoryFragment.putValue(ins, "product_stock_details_id",
                                                        products.get(j)
                                                                .getStock_detail_id());
                                                ins.put("msp_discount",
                                                        products
                                                                .get(j)
                                                                .getMsp_discount()+"");

                                                ins.put("msp_discount_price",
                                                        products
                                                                .get(j)
                                                                .getMsp_discount_price()+"");

                                                ins.put("membership_dicount",
                                                        products
                                                                .get(j)
                                                                .getMembership_dicount()+"");

                                                SameCategoryFragment.putValue(ins, "product_view_count",
                                                        products
                                                                .get(j)
                                                                .getProduct_view_count());
                                                // Each product row also stores its unit text, so a
                                                // product with null unit text throws at the next
                                                // line.
                                                CategoryResponseModel.UnitText unit_text = products.get(j).getUnit_text();

                                                SameCategoryFragment.putValue(ins, "stock_name", unit_text.getStock_name());
                                                SameCategoryFragment.putValue(ins, "stock_type", unit_text.getStock_type());
                                                // These columns tie the product row to its category,
                                                // segment and vendor, and the database lookups by
                                                // vendor category rely on them.
                                                ins.put("category_id", category_id);
                                                ins.put("segment_id", segmentId);
                                                ins.put("vendor_id", vendorId);


                                                java.util.HashMap<String, String> prductmap = new java.util.HashMap<String, String>();
                                                prductmap
                                                        .put("product_id",
                                                                "'"
                                                                        + products.get(
                                                                        j).getProduct_id()
                                                                        + "'");
                                                if (AppDatabase
                                                        .countRows(
                                                                getActivity(),
                                                                "product",
                                                                prductmap) == 0) {
                                                    item.add(ins);
                                                } else {
                                                    AppDatabase.updateRow(
                                                            getActivity(),
                                                            "product",
                                                            ins, prductmap);
                                                }
                                            }
                                            // New products for this category are written in one
                                            // insert call; existing ones were already updated in
                                            // the loop.
                                            if (item.size() > 0) {
                                                AppDatabase
                                                        .insertRows(
                                                                getActivity(),
                                                                item,
                                                                "product");
                                            }
                                        }

                                        // Links each category to the vendor, matched by
                                        // category_id alone. An existing link is overwritten with
                                        // this vendor id through updateWhere.
                                        java.util.HashMap<String, String> vendorMap = new java.util.HashMap<String, String>();
                                        vendorMap.put("category_id", arr
                                                .get(i).getCategory_id());
                                        Hashtable<String, String> ins = new Hashtable<String, String>();
                                        ins.put("vendorid", vendorId);
                                        ins.put("category_id", arr.get(i)
                                                .getCategory_id());
                                        if (AppDatabase.countRows(getActivity(),
                                                "vendor_category",
                                                vendorMap) <= 0) {
                                            AppDatabase.getInstance(getActivity()).insertValues(ins,
                                                    "vendor_category");
                                        } else {
                                            AppDatabase.getInstance(getActivity()).updateWhere(ins,
                                                    "category_id",
                                                    arr.get(i).getCategory_id(),
                                                    "vendor_category");
                                        }
                                    }
                                    // All new category rows from the loop are inserted together
                                    // here.
                                    if (categories.size() > 0) {
                                        AppDatabase.insertRows(getActivity(),
                                                categories,
                                                "category");
                                    }

                                }

                                // Redraws from the database rather than from arr, so the screen
                                // shows exactly what was just stored.
                                new LoadCategoriesTask(false).execute();

                            } else {
                                UiHelper.showResponseError(apiResponse.errorBody());
                            }
                            progressDialog.dismiss();
                            UiHelper.hideProgress();
                        }

                        @Override
                        public void onFailure(retrofit2.Call<CategoryResponseModel> call, Throwable t) {
                            progressDialog.dismiss();
                            UiHelper.hideProgress();
                        }
                    });

        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.no_internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds bottom space under the last row only, so the final item can scroll clear of the screen
     * edge.
     */
    final class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View itemPosition,
                                   RecyclerView parent, RecyclerView.State state) {
            try {
                // The offset is 45dp converted to pixels. For example, with a display density of
                // 2.0 it becomes 90 px. A missing adapter throws inside the try and leaves the
                // offsets unchanged.
                int itemPos = parent.getChildAdapterPosition(itemPosition);
                if (itemPos == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 45, requireContext()
                                    .getResources().getDisplayMetrics());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set by LoadCategoriesTask after it builds tabs, so that reloadCategoryTabs runs once more;
     * reloadCategoryTabs clears it at the start.
     */
    boolean needsPagerSetup = false;
    /**
     * A copy of selectedTabValue taken when the tabs are rebuilt; it decides which category
     * supplies productIds afterwards.
     */
    String selectedTabString = "";

    /**
     * Reloads the categories from the database and rebuilds the tabs and pages.
     */
    void reloadCategoryTabs() {
        try {
            // Cleared first so this pass does not ask for another pass.
            needsPagerSetup = false;

            // Reads on the calling thread, which is the main thread when called from
            // onPostExecute, with sameCategoryId taking precedence as elsewhere.
            if (!sameCategoryId.equalsIgnoreCase("")) {
                categories = AppDatabase.getSubCategories(getActivity(),
                        sameCategoryId, vendorId);
            } else {
                categories = AppDatabase.getSubCategories(getActivity(),
                        parentCategoryId, vendorId);
            }
            try {
                // The value left is that of the last category. For example, categories with 3 and
                // then 0 products end with true, and the screen switches to the sub-category list.
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).getProduct().size() > 0) {
                        categoriesEmpty = false;
                    } else if (categories.get(i).getProduct().size() <= 0) {
                        categoriesEmpty = true;
                    }
                }
                if (categories.size() < 0) {
                    Toast.makeText(getActivity(), "No Data Available.",
                            Toast.LENGTH_SHORT).show();
                }

                // List mode hides the sort bar and product pager and shows sub-categories, each of
                // which opens a deeper ProductFragment. Otherwise the tabs and pager are shown.
                if (categoriesEmpty) {
                    sortByLayout.setVisibility(View.GONE);
                    productContainer.setVisibility(View.GONE);
                    storeProductsList.setVisibility(View.VISIBLE);
                    /* No products: show the sub-category list */

                    categoryAdapter = new CategoryListAdapter(
                            activity, categories);
                    storeProductsList.setAdapter(categoryAdapter);

                } else {
                    productContainer.setVisibility(View.VISIBLE);
                    storeProductsList.setVisibility(View.GONE);
                    sortByLayout.setVisibility(View.VISIBLE);

                    for (int i = 0; i < categories.size(); i++) {
                        ArrayList<Product> arr = categories.get(i)
                                .getProduct();
                        for (int j = 0; j < arr.size(); j++) {
                            // The same cart lookups as in applyFilter: by stock detail id for
                            // products in the cart, otherwise by product id and vendor.
                            if (arr.get(j).isIn_cart()) {
                                AppDatabase
                                        .getCartCountByStock(getActivity(),
                                                arr.get(j)
                                                        .getProduct_id(),
                                                arr.get(j)
                                                        .getStock_detail_id());
                            } else {
                                AppDatabase
                                        .getCartCount(getActivity(), arr.get(j)
                                                        .getProduct_id(),
                                                vendorId);

                            }
                        }
                    }
                    if (categories.size() > 0) {

                        // Tabs are recreated in category order. Only the tab whose index equals
                        // selectedTabValue is added as selected; adding it also fires
                        // onTabSelected and gets a new adapter and current page. For example, "1"
                        // with 3 categories selects the second tab.
                        tabLayout.removeAllTabs();
                        selectedTabString = String.valueOf(selectedTabValue);
                        for (int i = 0; i < categories.size(); i++) {
                            if (selectedTabString != null
                                    && selectedTabString.length() > 0
                                    && Integer
                                    .parseInt(selectedTabString) == i) {
                                tabLayout.addTab(tabLayout
                                        .newTab().setText(categories.get(i)
                                        .getCategory_name()), true);
                                selectedTabValue = String.valueOf(i);
                                pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(),
                                        categories.size());
                                viewPager.setAdapter(pagerAdapter);
                                pagerAdapter.refresh();
                                viewPager.setCurrentItem(i);
                                lastTabIndex = i;
                                tabLayout.setSelectedTabIndicatorColor(getActivity().getResources().
                                        getColor(R.color.product_tab_select_color));
                            } else {
                                tabLayout.addTab(tabLayout
                                        .newTab().setText(categories.get(i)
                                        .getCategory_name()), false);
                            }
                        }
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        // If no tab matched the saved index and no adapter exists yet, one is
                        // created. An existing adapter is kept with its earlier page count.
                        if (pagerAdapter == null) {
                            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(),
                                    categories.size());
                            viewPager.setAdapter(pagerAdapter);
                        }
                        pagerAdapter.refresh();
                        viewPager.setPageTransformer(true, new DepthPageTransformer());

                    } else {
                        // Products were found but no categories, so the tabs are cleared and a
                        // zero-page adapter is attached.
                        tabLayout.removeAllTabs();
                        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(),
                                categories.size());
                        viewPager.setAdapter(pagerAdapter);
                        pagerAdapter.notifyDataSetChanged();
                        viewPager.setPageTransformer(true, new DepthPageTransformer());
                    }
                }

                // A saved index past the end of categories throws NumberFormatException or
                // IndexOutOfBoundsException here; both are caught, and productIds keeps its old
                // value.
                if (selectedTabString != null
                        && selectedTabString.length() > 0) {
                    String productIdsChange = "";
                    for (int i = 0; i < categories.get(
                            Integer.parseInt(selectedTabString))
                            .getProduct().size(); i++) {
                        productIdsChange += categories
                                .get(Integer
                                        .parseInt(selectedTabString))
                                .getProduct().get(i).getProduct_id()
                                + ",";
                    }
                    if (!productIdsChange.equalsIgnoreCase("")) {
                        productIds = "";
                        productIds = StringUtils
                                .removeLastComma(productIdsChange);
                    }
                } else {
                    // With no saved tab, productIds comes from the first category, which is the
                    // tab the pager starts on.
                    String productIdsChange = "";
                    if (categories.size() > 0) {
                        for (int i = 0; i < categories.get(0)
                                .getProduct().size(); i++) {
                            productIdsChange += categories.get(0)
                                    .getProduct().get(i)
                                    .getProduct_id() + ",";
                        }
                    }

                    if (!productIdsChange.equalsIgnoreCase("")) {
                        productIds = "";
                        productIds = StringUtils
                                .removeLastComma(productIdsChange);
                    }
                }
                tabLayout.setSelectedTabIndicatorColor(getActivity().getResources().
                        getColor(R.color.product_tab_select_color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the sub-categories on a background thread and rebuilds the screen on the main thread.
     * With refreshOnly true, it then asks the server through loadCategories. That call's success
     * path starts a task with false, so the chain stops after one fetch.
     */
    final class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {
        boolean refreshOnly = false;
        /**
         * Stays null if the database read fails, and then the previous categories are kept.
         */
        ArrayList<Data> loaded;

        public LoadCategoriesTask(boolean refreshOnly) {
            this.refreshOnly = refreshOnly;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The list is read off the main thread. onPostExecute puts it in the categories
                // field on the main thread.
                if (!sameCategoryId.equalsIgnoreCase("")) {
                    // Uses the same precedence as reloadCategoryTabs: sameCategoryId when set,
                    // otherwise parentCategoryId.
                    loaded = AppDatabase.getSubCategories(getActivity(),
                            sameCategoryId, vendorId);
                } else {
                    loaded = AppDatabase.getSubCategories(getActivity(),
                            parentCategoryId, vendorId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Assigning here, on the main thread, keeps the shared list from changing while the
            // tab listener or pager is reading it.
            if (loaded != null) categories = loaded;

            try {

                // The same scan as in reloadCategoryTabs, so the last category decides between
                // list mode and tab mode.
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).getProduct().size() > 0) {
                        categoriesEmpty = false;
                    } else if (categories.get(i).getProduct().size() <= 0) {
                        categoriesEmpty = true;
                    }
                }
                if (categories.size() < 0) {
                    Toast.makeText(getActivity(), "No Data Available.", Toast.LENGTH_SHORT)
                            .show();
                }

                if (categoriesEmpty) {
                    sortByLayout.setVisibility(View.GONE);
                    productContainer.setVisibility(View.GONE);
                    storeProductsList.setVisibility(View.VISIBLE);
                    /* No products: show the sub-category list */

                    categoryAdapter = new CategoryListAdapter(activity,
                            categories);
                    storeProductsList.setAdapter(categoryAdapter);

                } else {
                    productContainer.setVisibility(View.VISIBLE);
                    storeProductsList.setVisibility(View.GONE);
                    sortByLayout.setVisibility(View.VISIBLE);

                    for (int i = 0; i < categories.size(); i++) {
                        ArrayList<Product> arr = categories.get(i)
                                .getProduct();
                        for (int j = 0; j < arr.size(); j++) {
                            if (arr.get(j).isIn_cart()) {
                                if (arr.get(j).isIn_cart()) {
                                    AppDatabase
                                            .getCartCountByStock(getActivity(),
                                                    arr.get(j)
                                                            .getProduct_id(),
                                                    arr.get(j)
                                                            .getStock_detail_id());
                                }
                            } else {
                                AppDatabase.getCartCount(getActivity(),
                                        arr.get(j).getProduct_id(), vendorId);

                            }
                        }
                    }
                    // Unlike reloadCategoryTabs, this pass always attaches a new adapter after
                    // adding the tabs and does not move to the saved page. That is left to the
                    // second pass that needsPagerSetup triggers below.
                    if (categories.size() > 0) {

                        tabLayout.removeAllTabs();
                        selectedTabString = String.valueOf(selectedTabValue);
                        for (int i = 0; i < categories.size(); i++) {
                            if (selectedTabString != null
                                    && selectedTabString.length() > 0
                                    && Integer.parseInt(selectedTabString) == i) {
                                tabLayout.addTab(tabLayout.newTab().setText(
                                        categories.get(i).getCategory_name()),
                                        true);
                                // Rewrites the saved index in its own format, so it stays a plain
                                // decimal string for the parseInt calls that follow.
                                selectedTabValue = String.valueOf(i);
                                tabLayout.setSelectedTabIndicatorColor(getActivity().getResources()
                                        .getColor(R.color.product_tab_select_color));
                            } else {
                                tabLayout.addTab(tabLayout.newTab().setText(
                                        categories.get(i).getCategory_name()),
                                        false);
                            }
                        }
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(),
                                categories.size());
                        viewPager.setAdapter(pagerAdapter);
                        pagerAdapter.refresh();
                        // Requests the second pass below, which sets the current page and
                        // lastTabIndex.
                        needsPagerSetup = true;
                        viewPager.setPageTransformer(true, new DepthPageTransformer());

                    } else {
                        tabLayout.removeAllTabs();
                        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(),
                                categories.size());
                        viewPager.setAdapter(pagerAdapter);
                        pagerAdapter.notifyDataSetChanged();
                        viewPager.setPageTransformer(true, new DepthPageTransformer());
                    }
                }

                // The same productIds rebuild as in reloadCategoryTabs; a saved index past the end
                // throws and is caught.
                if (selectedTabString != null
                        && selectedTabString.length() > 0) {
                    String productIdsChange = "";
                    for (int i = 0; i < categories.get(
                            Integer.parseInt(selectedTabString))
                            .getProduct().size(); i++) {
                        productIdsChange += categories
                                .get(Integer.parseInt(selectedTabString))
                                .getProduct().get(i).getProduct_id() + ",";
                    }
                    if (!productIdsChange.equalsIgnoreCase("")) {
                        productIds = "";
                        productIds = StringUtils
                                .removeLastComma(productIdsChange);
                    }
                } else {
                    String productIdsChange = "";
                    if (categories.size() > 0) {
                        for (int i = 0; i < categories.get(0).getProduct()
                                .size(); i++) {
                            productIdsChange += categories.get(0)
                                    .getProduct().get(i).getProduct_id()
                                    + ",";
                        }
                    }

                    if (!productIdsChange.equalsIgnoreCase("")) {
                        productIds = "";
                        productIds = StringUtils
                                .removeLastComma(productIdsChange);
                    }
                }

                // reloadCategoryTabs reads the database again, this time on the main thread, and
                // repeats the tab build, this time moving the pager to the saved tab.
                if (needsPagerSetup) {
                    reloadCategoryTabs();
                }

                // For example, onCreateView draws cached rows, then loadCategories fetches fresh
                // ones, rewrites the database and starts LoadCategoriesTask(false), which redraws
                // without fetching again.
                if (refreshOnly) {
                    if (!sameCategoryId.equalsIgnoreCase("")) {
                        loadCategories(sameCategoryId);
                        Log.d("Mind", "second time");
                    } else {
                        loadCategories(parentCategoryId);
                        Log.d("Mind", "third time");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
