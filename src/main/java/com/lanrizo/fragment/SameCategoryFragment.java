/*
 * Shows the products of a category's subcategories either as tabs, with one swipeable page of
 * products per subcategory, or as a plain list of subcategory rows when the first subcategory has
 * no products. onCreateView reads the arguments, wires the views and the tab listener, then calls
 * loadCategories, which fetches the data, mirrors each product into the local "product" table and
 * starts LoadCategoriesTask to build the tabs and choose between pager and list. Sorting and
 * filtering go through applyFilter, which sends the current tab's product ids and the static
 * FilterFragment selections, then swaps in a pager over filteredCategories. The flags
 * filterApplied and PigiApp.filterApplied decide whether the next tab change or return to the
 * screen reapplies the filter or restores the unfiltered pages.
 */
package com.lanrizo.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanrizo.adapter.FragmentCachePagerAdapter;
import com.lanrizo.apimodel.ApplyfilterResponseModel;
import com.lanrizo.apimodel.CategoryResponseModel;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.customize.DepthPageTransformer;
import com.lanrizo.customize.DividerDecoration;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Implements View.OnClickListener so the filter, sort and search views can share one onClick,
 * which branches on the clicked view's id.
 */
public final class SameCategoryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * the container that holds the pages
     */
    ViewPager viewPager;

    /**
     * the TabLayout that shows the current selected tab page
     */
    TabLayout tabLayout;
    /**
     * Vertical list of subcategory rows, shown instead of the tabs and pager only when
     * storeListMode is true.
     */
    RecyclerView storeRecycler;
    /**
     * Created in LoadCategoriesTask over the categories list; its rows open a new
     * SameCategoryFragment for the tapped category.
     */
    StoreProductsAdapter storeAdapter;
    /**
     * Pager adapter over the unfiltered categories; its page count is fixed to the tab count at
     * the moment it is built.
     */
    AllCategoriesPagerAdapter pagerAdapter;

    /**
     * Only assigned in applyFilter, as the empty product list given to the selected filtered tab
     * when the filter response has no categories.
     */
    ArrayList<CategoryResponseModel.Product> products;

    /**
     * Opens FilterFragment through onClick, which refuses when the current tab has no product ids.
     */
    RelativeLayout filterButton;
    /**
     * Opens the sort dialog through onClick; the chosen option is sent to the server through
     * applyFilter.
     */
    RelativeLayout sortByButton;
    /**
     * Hidden in store-list mode together with productContainer, since sorting only applies to
     * product pages.
     */
    LinearLayout sortByLayout;
    /**
     * Holds the tabs and pager; hidden when the subcategory list is shown instead.
     */
    RelativeLayout productContainer;
    /**
     * Contains the selected segmentId
     */
    String segmentId = "", vendorId;
    /**
     * Shared by the filter and sort buttons, so a tap on either within 1000 ms of the last
     * accepted tap on either is ignored.
     */
    long lastClickTime = 0;
    /**
     * Read from AppDatabase in onCreateView and sent with both the category request and the filter
     * request; stays 0 if reading it fails.
     */
    int pincodeCase;
    /**
     * comma holds the product ids of the selected tab joined by commas with no trailing comma, for
     * example "5,9,12"; it is sent as the product scope of a filter, and when it is empty the
     * filter button only shows a toast.
     */
    String userToken = "", comma = "";
    /**
     * Category id loaded and filtered only when sameCategoryId is empty; also passed to
     * FilterFragment as "parentid".
     */
    String fromVendorCategoryId = "";
    /**
     * 0 means price low to high, 1 price high to low, 2 popularity; the default 2 matches the
     * popularity sort that loadCategories always requests, and it is reset to 2 when a tab change
     * ends a filter.
     */
    int sortOption = 2;

    /**
     * contains the position of the selected tab, as text
     */
    String selectedTabString = "";
    /**
     * used to get the index of selected tab
     */
    int selectedCategoryIndex = 0;
    /**
     * Set true after any successful filter response; while true, the next tab selection reloads
     * the filtered tab's products from the local table and rebuilds the unfiltered pager.
     */
    boolean filterApplied = false;
    boolean needsPagerSetup = false;
    /**
     * Decided only by the first category (index 0): no products there means the list of
     * subcategory rows is shown instead of tabs.
     */
    boolean storeListMode = false;

    /**
     * Backing list for the tabs, AllCategoriesPagerAdapter and StoreProductsAdapter; replaced with
     * the response list in loadCategories.
     */
    ArrayList<CategoryResponseModel.Data> categories = new ArrayList<>();
    /**
     * Shallow copy of categories taken when data arrives; ArrayList.clone copies the list but not
     * the Data objects, so both lists share the same elements.
     */
    private ArrayList<CategoryResponseModel.Data> originalCategories = new ArrayList<>();
    /**
     * Shallow copy of categories read by FilteredCategoriesPagerAdapter; applyFilter replaces only
     * the element at the filtered tab's index, so every other tab still shows the same Data
     * objects as categories.
     */
    private ArrayList<CategoryResponseModel.Data> filteredCategories = new ArrayList<>();
    /**
     * When non-empty this id wins over fromVendorCategoryId for both loading and filtering; a row
     * tapped in StoreProductsAdapter sets it for the new screen.
     */
    String sameCategoryId = "";
    /**
     * Title passed to the activity header on creation and every time the fragment is shown again.
     */
    String categoryName = "";
    /**
     * Tab position saved when the fragment is hidden and used as the pager page after
     * LoadCategoriesTask rebuilds the pager.
     */
    int selectedTabPosition = 0;

    /**
     * Called when the Fragment's view is created and displayed on the screen for the first time
     * <p>
     * Necessary views are populated here, and listeners are attached
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The outer try catches every failure during setup, so the method always reaches the
        // return, even if only part of the screen was wired.
        try {
            /**
             * inflate the layout for this fragment
             */
            activity.searchTriggered = false;
            // Cleared so a freshly created screen starts unfiltered; onHiddenChanged reads this
            // flag to decide between reapplying a filter and rebuilding plain pages.
            PigiApp.filterApplied = false;
            rootView = inflater.inflate(R.layout.fragment_product_grid, container, false);
            // Drawer stays locked while this screen is visible; onHiddenChanged locks it again
            // when the fragment is shown after being hidden.
            activity.setDrawerLocked(true);
            try {
                // A missing bundle or missing keys leave the defaults: empty ids, an empty title
                // and a null vendorId.
                Bundle bundle = getArguments();
                /**
                 * The following lines check whether the Bundle contains the respective parameters before retrieving them, and fails silently if they were not found
                 */
                if (bundle != null) {
                    // The key is spelled "segement_id" as written here; StoreProductsAdapter
                    // writes the same spelling, so both sides must change together.
                    if (bundle.containsKey("segement_id"))
                        this.segmentId = bundle.getString("segement_id");
                    if (bundle.containsKey("vendorid"))
                        this.vendorId = bundle.getString("vendorid");
                    // Reading fromvendorcategoryid clears sameCategoryId, but samecategoryid is
                    // read afterwards, so a bundle carrying both keys (as StoreProductsAdapter
                    // sends) ends with the sameCategoryId from the bundle.
                    if (bundle.containsKey("fromvendorcategoryid")) {
                        this.sameCategoryId = "";
                        this.fromVendorCategoryId = bundle.getString("fromvendorcategoryid");
                    }
                    if (bundle.containsKey("samecategoryid"))
                        this.sameCategoryId = bundle.getString("samecategoryid");
                    if (bundle.containsKey("categoryName")) {
                        this.categoryName = bundle.getString("categoryName");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shows the header with the category name; the same call is repeated in
            // onHiddenChanged so the title returns after another screen changed it.
            activity.setHeaderState(true, View.GONE, 0, categoryName, View.GONE, 0, 0);
            UiHelper.setStatusBarColor(activity);
            try {
                this.userToken = AppDatabase.getUserToken(activity);
                try {
                    // If the pincode case cannot be read, the location screen is opened but setup
                    // continues with pincodeCase left at 0.
                    this.pincodeCase = AppDatabase.getPincodeCase(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.openLocationFragment();
                }
                this.sortByLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_sort_by);
                this.productContainer = (RelativeLayout) this.rootView.findViewById(R.id.rl_product);
                this.filterButton = (RelativeLayout) this.rootView.findViewById(R.id.rl_filter);
                this.filterButton.setOnClickListener(this);
                this.sortByButton = (RelativeLayout) this.rootView.findViewById(R.id.rl_sortby);
                this.sortByButton.setOnClickListener(this);
                // The store list is a vertical RecyclerView with dividers; it only gets an adapter
                // when LoadCategoriesTask chooses store-list mode.
                storeRecycler = (RecyclerView) this.rootView.findViewById(R.id.rv_store_products);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                storeRecycler.setLayoutManager(linearLayoutManager);
                storeRecycler.setItemAnimator(new DefaultItemAnimator());
                storeRecycler.addItemDecoration(new DividerDecoration(activity));

                /**
                 * prepare for tabs
                 */
                this.tabLayout = (TabLayout) this.rootView.findViewById(R.id.tab_layout_product_gird);
                this.viewPager = (ViewPager) this.rootView.findViewById(R.id.pager_product_grid);
                // Swiping the pager moves the tab indicator through this listener; the tab
                // listener below moves the pager when a tab is tapped, keeping both in step.
                this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));

                // The activity's search bar also reports to onClick, which opens SearchFragment
                // only when the clicked view's id is rl_search.
                this.activity.searchBar.setOnClickListener(this);

                try {
                    /**
                     * set tab selection listener for page change
                     */

                    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // The position is kept as text and later parsed back with
                            // Integer.parseInt here and in applyFilter to index categories and
                            // filteredCategories.
                            selectedTabString = String.valueOf(tab.getPosition());
                            viewPager.setCurrentItem(tab.getPosition());
                            // This branch ends a filter: it reloads the products of the filtered
                            // tab (selectedCategoryIndex, set in applyFilter) from the local
                            // product table, which loadCategories filled, so that tab shows
                            // unfiltered products again.
                            if (filterApplied) {
                                categories.get(selectedCategoryIndex).setProduct(
                                        AppDatabase.getProductsByCategory(SameCategoryFragment.activity, categories.get(selectedCategoryIndex).getCategory_id()));
                                // Cart counts are refreshed per product: items marked in cart are
                                // counted by product and stock detail id, the others by product
                                // and vendor id.
                                for (int i = 0; i < categories.get(selectedCategoryIndex).getProduct().size(); i++) {
                                    if (categories.get(selectedCategoryIndex).getProduct().get(i).isIn_cart()) {
                                        String count = AppDatabase.getCartCountByStock(SameCategoryFragment.activity,
                                                categories.get(selectedCategoryIndex).getProduct().get(i).getProduct_id(),
                                                categories.get(selectedCategoryIndex).getProduct().get(i).getStock_detail_id());
                                        categories.get(selectedCategoryIndex).getProduct().get(i).setNo_of_count(count);
                                    } else {
                                        String count = AppDatabase.getCartCount(SameCategoryFragment.activity,
                                                categories.get(selectedCategoryIndex).getProduct().get(i).getProduct_id(),
                                                categories.get(selectedCategoryIndex).getProduct().get(i).getVendor_id());
                                        categories.get(selectedCategoryIndex).getProduct().get(i).setNo_of_count(count);
                                    }
                                }
                                // A new adapter replaces the filtered one, since the pager keeps
                                // the pages it has already built; its page count is the current
                                // tab count.
                                AllCategoriesPagerAdapter allCategoriesPagerAdapter = new AllCategoriesPagerAdapter(SameCategoryFragment.this.getChildFragmentManager(), SameCategoryFragment.this.tabLayout.getTabCount());
                                SameCategoryFragment.this.viewPager.setAdapter(allCategoriesPagerAdapter);
                                allCategoriesPagerAdapter.notifyDataSetChanged();
                                // Both flags and the sort option are reset so onHiddenChanged and
                                // the filter button treat the screen as unfiltered from here on.
                                filterApplied = false;
                                PigiApp.filterApplied = false;
                                sortOption = 2;
                                // Reselects the tapped tab's page on the newly set adapter.
                                SameCategoryFragment.this.viewPager.setCurrentItem(tab.getPosition());
                            } else {
                                // Without an active filter only the pager moves; the position is
                                // the same one just stored in selectedTabString.
                                viewPager.setCurrentItem(Integer.parseInt(selectedTabString));
                            }
                            try {
                                // The static filter selections are cleared on every tab change, so
                                // a filter chosen on one tab is never sent for another tab.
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
                            // Builds the id list for the newly selected tab: products 5, 9 and 12
                            // give "5,9,12," which removeTrailingComma turns into "5,9,12".
                            String comma = "";
                            for (int i1 = 0; i1 < categories.get(Integer.parseInt(selectedTabString)).getProduct().size(); i1++) {
                                comma = comma + categories.get(Integer.parseInt(selectedTabString)).getProduct().get(i1).getProduct_id() + ",";
                            }
                            // Only a non-empty list overwrites the field, so selecting a tab with
                            // no products keeps the id list of the previous tab.
                            if (!comma.equalsIgnoreCase("")) {
                                SameCategoryFragment.this.comma = "";
                                SameCategoryFragment.this.comma = StringUtils.removeTrailingComma(comma);
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab p1) {
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // All three lists are replaced before loading so nothing from a previous load
                    // stays visible.
                    this.filteredCategories = new ArrayList<>();
                    this.categories = new ArrayList<>();
                    this.originalCategories = new ArrayList<>();
                    // Loads the tapped subcategory when one was passed, otherwise the parent
                    // category from the vendor screen.
                    if (!this.sameCategoryId.equalsIgnoreCase("") && this.sameCategoryId.length() > 0) {
                        this.loadCategories(this.sameCategoryId);
                    } else {
                        this.loadCategories(this.fromVendorCategoryId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return this.rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Saves the tab so the rebuilt pager can reopen the same page through selectedTabPosition.
        if (hidden)
            this.selectedTabPosition = tabLayout.getSelectedTabPosition();
        if (!hidden) {
            UiHelper.setStatusBarColor(activity);
            activity.setDrawerLocked(true);
            activity.setHeaderState(true, View.GONE, 0, this.categoryName, View.GONE, 0, 0);
            // Without a pending filter the tabs are rebuilt from the categories already in memory,
            // with no network request, so cart counts are refreshed from the local database.
            if (!PigiApp.filterApplied) {
                new SameCategoryFragment.LoadCategoriesTask().execute();
            } else {
                // A filter was applied elsewhere, for example in FilterFragment, so it is
                // reapplied with the sort option last chosen here: 0 price low, 1 price high, 2
                // popularity.
                this.filterApplied = true;
                if (!this.sameCategoryId.equalsIgnoreCase("")) {
                    if (sortOption == 0) {
                        applyFilter(this.sameCategoryId, "price", "low");
                    } else if (sortOption == 1) {
                        applyFilter(this.sameCategoryId, "price", "high");
                    } else if (sortOption == 2) {
                        applyFilter(this.sameCategoryId, "popularity", "");
                    }
                } else {
                    if (sortOption == 0) {
                        applyFilter(this.fromVendorCategoryId, "price", "low");
                    } else if (sortOption == 1) {
                        applyFilter(this.fromVendorCategoryId, "price", "high");
                    } else if (sortOption == 2) {
                        applyFilter(this.fromVendorCategoryId, "popularity", "");
                    }
                }
            }
        } else {
            // This branch runs while the fragment is being hidden; each reload flag is cleared as
            // it is consumed, so at most one rebuild happens per hide.
            if (PigiApp.reloadAfterFilter) {
                PigiApp.reloadAfterFilter = false;
                new LoadCategoriesTask().execute();
            } else if (PigiApp.reloadCategories) {
                PigiApp.reloadCategories = false;
                new LoadCategoriesTask().execute();
            }
        }
    }

    /**
     * Applies the filter with categoryId and sorting parameters
     *
     * @param categoryId category Id of the tab selected for filters
     * @param sortBy     price/popularity
     * @param orderBy    high/low/""
     */
    private void applyFilter(final String categoryId, String sortBy, String orderBy) {
        // Runs only when the network is available; otherwise nothing happens and no message is
        // shown.
        try {
            if (networkUtils.isNetworkAvailable()) {

                // The dialog cannot be cancelled by the user and is dismissed in both the response
                // and the failure callback.
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The request sends the current tab's product ids (comma) together with the static
                // FilterFragment selections, so FilterFragment must have stored its choices in
                // those fields before this call.
                retrofit2.Call<ApplyfilterResponseModel> apiCall = ApiClient.getInstance(activity).createApiService().filterProducts(
                        "filter_apply",
                        categoryId,
                        comma,
                        FilterFragment.brandIdsFilter,
                        FilterFragment.colorIdsFilter,
                        FilterFragment.sizeIdsFilter,
                        FilterFragment.vendorIdsFilter,
                        FilterFragment.minPrice,
                        FilterFragment.maxPrice,
                        FilterFragment.weightIdsFilter,
                        sortBy,
                        orderBy,
                        pincodeCase);
                /**
                 * gets called after the API call response arrives
                 */
                apiCall.enqueue(new retrofit2.Callback<ApplyfilterResponseModel>() {

                    @Override
                    public void onResponse(retrofit2.Call<ApplyfilterResponseModel> call, retrofit2.Response<ApplyfilterResponseModel> response) {
                        try {
                            progressDialog.dismiss();
                            // On an HTTP error the flags stay as they were and the pager is left
                            // unchanged.
                            if (!response.isSuccessful()) {
                                UiHelper.showResponseError(response.errorBody());
                                return;
                            }
                            // Both flags are set for any successful response, even when the status
                            // is not "1", so the next tab change or return still restores the
                            // unfiltered pages.
                            filterApplied = true;
                            PigiApp.filterApplied = true;
                            ApplyfilterResponseModel applyfilterResponseModel = response.body();
                            // The filter API reports status as the string "1", unlike the category
                            // API, which returns a number.
                            if (applyfilterResponseModel.getStatus().equalsIgnoreCase("1")) {


                                ArrayList<ApplyfilterResponseModel.Data> categories = applyfilterResponseModel.getData();
                                // Index of the tab being filtered; onTabSelected reads it later to
                                // know which category to restore from the local table.
                                selectedCategoryIndex = Integer.parseInt(selectedTabString);

                                // Only the first returned category is used; it is converted from
                                // the filter response types into CategoryResponseModel types so
                                // the same child fragment can show it.
                                if (categories.size() > 0) {
                                    CategoryResponseModel.Data obj = new CategoryResponseModel.Data();
                                    obj.setCategory_id(categories.get(0).getCategory_id());
                                    obj.setCategory_image(categories.get(0).getCategory_image());
                                    obj.setCategory_name(categories.get(0).getCategory_name());
                                    obj.setParent_id(categories.get(0).getParent_id());
                                    ArrayList<ApplyfilterResponseModel.Data.Product> products1 = categories.get(0).getProduct();
                                    ArrayList<CategoryResponseModel.Product> mainCategoryProducts = new ArrayList<>();


                                    for (int i = 0; i < products1.size(); i++) {
                                        CategoryResponseModel.Product obj1 = new CategoryResponseModel.Product();
                                        // Prices and discounts arrive as strings and are parsed; a
                                        // non-numeric value throws, is caught below, and leaves
                                        // the pager unchanged.
                                        obj1.setProduct_price(Double.parseDouble(products1.get(i).getProduct_price()));
                                        obj1.setProduct_id(products1.get(i).getProduct_id());
                                        obj1.setProduct_image(products1.get(i).getProduct_image());
                                        obj1.setProduct_name(products1.get(i).getProduct_name());
                                        obj1.setVendor_id(products1.get(i).getVendor_id());
                                        obj1.setMembership_dicount(Double.parseDouble(products1.get(i).getMembership_dicount()));
                                        obj1.setMsp_discount_price(Double.parseDouble(products1.get(i).getMsp_discount_price()));
                                        obj1.setMsp_discount(Float.parseFloat(products1.get(i).getMsp_discount()));
                                        // Boolean.parseBoolean returns true only for "true",
                                        // ignoring case, so any other value means not in cart or
                                        // not in stock.
                                        obj1.setIn_cart(Boolean.parseBoolean(products1.get(i).getIn_cart()));
                                        obj1.setIn_stock(Boolean.parseBoolean(products1.get(i).getIn_stock()));
                                        obj1.setStock_detail_id(products1.get(i).getStock_detail_id());
                                        obj1.setVendor_name(products1.get(i).getVendor_name());
                                        obj1.setVendor_store_name(products1.get(i).getVendor_store_name());

                                        // Cart counts follow the same rule as in onTabSelected:
                                        // in-cart items by stock detail id, others by vendor id.
                                        if (products1.get(i).getIn_cart().equalsIgnoreCase("true")) {
                                            String count = AppDatabase.getCartCountByStock(SameCategoryFragment.activity, products1.get(i).getProduct_id(), products1.get(i).getStock_detail_id());
                                            obj1.setNo_of_count(count);
                                        } else {
                                            String count = AppDatabase.getCartCount(SameCategoryFragment.activity, products1.get(i).getProduct_id(), products1.get(i).getVendor_id());
                                            obj1.setNo_of_count(count);
                                        }
                                        ApplyfilterResponseModel.Data.Product.Unit_text unit_text = products1.get(i).getUnit_text();
                                        CategoryResponseModel.UnitText unitText = new CategoryResponseModel.UnitText();
                                        unitText.setStock_name(unit_text.getStock_name());
                                        unitText.setStock_type(unit_text.getStock_type());
                                        obj1.setUnit_text(unitText);
                                        mainCategoryProducts.add(obj1);
                                    }
                                    obj.setProduct(mainCategoryProducts);
                                    // Replacing the element at the tab's index changes only
                                    // filteredCategories; categories keeps its own Data object for
                                    // that tab.
                                    filteredCategories.set(selectedCategoryIndex, obj);
                                } else {
                                    // No matching category means the filtered tab shows an empty
                                    // product list.
                                    products = new ArrayList<>();
                                    filteredCategories.get(selectedCategoryIndex).setProduct(products);
                                }
                                // A fresh filtered adapter with the current tab count is needed so
                                // the pager builds its pages again from filteredCategories.
                                FilteredCategoriesPagerAdapter filtereditter = new FilteredCategoriesPagerAdapter(SameCategoryFragment.this.getChildFragmentManager(), SameCategoryFragment.this.tabLayout.getTabCount());
                                SameCategoryFragment.this.viewPager.setAdapter(filtereditter);
                                filtereditter.notifyDataSetChanged();
                                // Keeps the user on the tab that was filtered instead of the page
                                // the new adapter starts on.
                                SameCategoryFragment.this.viewPager.setCurrentItem(Integer.parseInt(selectedTabString));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApplyfilterResponseModel> call, Throwable t) {
                        progressDialog.dismiss();
                        UiHelper.hideProgress();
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
     * Handles all clicks here
     *
     * @param view android.view.View object
     */
    @Override
    public void onClick(View view) {
        // Every click is handled inside a try, so a failure in any branch is only logged.
        try {
            int id = view.getId();
            if (id == R.id.rl_filter) {


                // Debounce: accepted clicks at 5000 ms and 5600 ms give 600 < 1000, so the second
                // returns early; lastClickTime is not updated by an ignored click, so a third at
                // 6100 ms passes.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
                lastClickTime = SystemClock.elapsedRealtime();
                // An empty id list means the selected tab had no products, so there is nothing to
                // filter.
                if (comma.equalsIgnoreCase("")) {
                    Toast.makeText(activity, "No Product Available for Filter.", Toast.LENGTH_SHORT).show();
                } else {
                    // Without an active filter all stored selections and their display names are
                    // cleared so FilterFragment opens blank; with one, they are kept so the
                    // current filter is shown.
                    if (!filterApplied) {
                        FilterFragment.colorIdsFilter = "";
                        FilterFragment.sizeIdsFilter = "";
                        FilterFragment.maxPrice = "";
                        FilterFragment.minPrice = "";
                        FilterFragment.brandIdsFilter = "";
                        FilterFragment.vendorIdsFilter = "";
                        FilterFragment.weightIdsFilter = "";
                        FilterFragment.weightNames = "";
                        FilterFragment.sizeNames = "";
                        FilterFragment.colorNames = "";
                    }
                    Bundle bundle = new Bundle();
                    // FilterFragment gets the current tab's product ids and the parent category
                    // id.
                    bundle.putString("comma", comma);
                    bundle.putString("parentid", fromVendorCategoryId);
                    navigator.navigateTo(bundle, new FilterFragment(), 3);
                }
            } else if (id == R.id.rl_search) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "searchicon");
                    navigator.navigateTo(bundle, new SearchFragment(), 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.rl_sortby) {

                // Uses the same lastClickTime as the filter button, so tapping filter then sort
                // within a second ignores the sort tap.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
                lastClickTime = SystemClock.elapsedRealtime();
                try {
                    Dialog sortByDialog = new Dialog(activity);
                    sortByDialog.getWindow().requestFeature(
                            Window.FEATURE_NO_TITLE);
                    sortByDialog.setContentView(R.layout.product_sort_by_dialog);
                    sortByDialog
                            .getWindow()
                            .setBackgroundDrawable(
                                    requireContext().getResources()
                                            .getDrawable(
                                                    R.drawable.rounded_dialog_bg));
                    // Not cancelable, so only the Cancel and Done buttons close the dialog.
                    sortByDialog.setCancelable(false);
                    final RadioButton rb_price_lth = (RadioButton) sortByDialog
                            .findViewById(R.id.rb_price_lth);
                    final RadioButton rb_price_htl = (RadioButton) sortByDialog
                            .findViewById(R.id.rb_price_htl);
                    RadioButton rb_popularity = (RadioButton) sortByDialog
                            .findViewById(R.id.rb_popularity);

                    // Pre-checks the radio button for the current sortOption so the dialog opens
                    // on the active order.
                    if (sortOption == 0) {
                        rb_price_lth.setChecked(true);
                    } else if (sortOption == 1) {
                        rb_price_htl.setChecked(true);
                    } else if (sortOption == 2) {
                        rb_popularity.setChecked(true);
                    }

                    Button btn_cancel = (Button) sortByDialog
                            .findViewById(R.id.btn_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            sortByDialog.dismiss();

                        }
                    });

                    Button btn_done = (Button) sortByDialog
                            .findViewById(R.id.btn_done);
                    // Copied into a final local so the Done listener, an inner class, can read it.
                    final RadioButton finalRb_popularity = rb_popularity;
                    btn_done.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Done always sends a new filter request with the checked order, even
                            // if it equals the current one, and keeps the current static filter
                            // selections.
                            sortByDialog.dismiss();
                            // Filters the tapped subcategory when one was passed, otherwise the
                            // parent category, matching the choice made in onCreateView.
                            if (!sameCategoryId.equalsIgnoreCase("")) {
                                if (rb_price_lth.isChecked()) {
                                    sortOption = 0;
                                    applyFilter(sameCategoryId, "price", "low");
                                } else if (rb_price_htl.isChecked()) {
                                    sortOption = 1;
                                    applyFilter(sameCategoryId, "price", "high");
                                } else if (finalRb_popularity.isChecked()) {
                                    sortOption = 2;
                                    applyFilter(sameCategoryId, "popularity", "");
                                }
                            } else {
                                if (rb_price_lth.isChecked()) {
                                    sortOption = 0;
                                    applyFilter(fromVendorCategoryId, "price", "low");
                                } else if (rb_price_htl.isChecked()) {
                                    sortOption = 1;
                                    applyFilter(fromVendorCategoryId, "price", "high");
                                } else if (finalRb_popularity.isChecked()) {
                                    sortOption = 2;
                                    applyFilter(fromVendorCategoryId, "popularity", "");
                                }
                            }
                        }
                    });

                    sortByDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Load All Categories
     *
     * @param vendorCategoryId CategoryId
     */
    private void loadCategories(String vendorCategoryId) {
        // Every exception, including failures in the setup before the request, is caught and only
        // logged.
        try {
            /**
             * Prepare for Categories List Api & Fetch data from server
             */
            if (networkUtils.isNetworkAvailable()) {

                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The initial load always sorts by popularity, which matches the default
                // sortOption of 2.
                retrofit2.Call<CategoryResponseModel> categoryApiCall = ApiClient.getInstance(activity).createApiService().getCategoryProducts("viewAllCategory", vendorCategoryId, "popularity", pincodeCase);
                categoryApiCall.enqueue(new retrofit2.Callback<CategoryResponseModel>() {
                    @Override
                    public void onResponse(retrofit2.Call<CategoryResponseModel> call, retrofit2.Response<CategoryResponseModel> response) {
                        try {
                            progressDialog.dismiss();
                            if (response.isSuccessful()) {
                                // The lists are cleared before parsing, so a status other than 1
                                // leaves them empty.
                                SameCategoryFragment.this.categories.clear();
                                SameCategoryFragment.this.filteredCategories.clear();
                                SameCategoryFragment.this.originalCategories.clear();
                                CategoryResponseModel responseModel = response.body();
                                // Here status is compared as a number, unlike the string "1" used
                                // by the filter API.
                                if (responseModel.getStatus() == 1) {
                                    ArrayList<CategoryResponseModel.Data> allCategoryList = responseModel.getData();
                                    SameCategoryFragment.this.categories = responseModel.getData();
                                    // Both copies come from ArrayList.clone, so they are new lists
                                    // over the same Data objects as categories.
                                    SameCategoryFragment.this.filteredCategories = (ArrayList) categories.clone();
                                    SameCategoryFragment.this.originalCategories = (ArrayList) categories.clone();
                                    ArrayList<Hashtable<String, String>> productRows = new ArrayList<>();
                                    for (int j = 0; j < allCategoryList.size(); j++) {
                                        Hashtable<String, String> hashtable = new Hashtable<>();
                                        putValue(hashtable, "category_id", allCategoryList.get(j).getCategory_id());
                                        putValue(hashtable, "name", allCategoryList.get(j).getCategory_name());
                                        putValue(hashtable, "image", allCategoryList.get(j).getCategory_image());
                                        putValue(hashtable, "category_description", allCategoryList.get(j).getCategory_description());
                                        hashtable.put("level", "4");
                                        // Rows to insert are collected per category and written in
                                        // one insertRows call at the end of each category.
                                        productRows = new ArrayList<>();
                                        ArrayList<CategoryResponseModel.Product> allProductList = allCategoryList.get(j).getProduct();
                                        if (allProductList.size() > 0) {
                                            // Store-list mode depends only on whether the first
                                            // category has products; LoadCategoriesTask decides
                                            // the same way again.
                                            if (j == 0) {
                                                SameCategoryFragment.this.storeListMode = false;
                                            }
                                            for (int i = 0; i < allProductList.size(); i++) {
                                                Hashtable<String, String> product = new Hashtable<>();
                                                // Hashtable does not accept a null value, so a
                                                // null text field is stored as an empty string.
                                                putValue(product, "product_id", allProductList.get(i).getProduct_id());
                                                putValue(product, "product_name", allProductList.get(i).getProduct_name());
                                                // Numbers and booleans are stored as text with
                                                // String.valueOf, while text fields go through
                                                // putValue.
                                                product.put("product_price", String.valueOf(allProductList.get(i).getProduct_price()));
                                                putValue(product, "product_image", allProductList.get(i).getProduct_image());
                                                product.put("membership_dicount", String.valueOf(allProductList.get(i).getMembership_dicount()));
                                                product.put("msp_discount", String.valueOf(allProductList.get(i).getMsp_discount()));
                                                product.put("msp_discount_price", String.valueOf(allProductList.get(i).getMsp_discount_price()));
                                                putValue(product, "vendor_id", allProductList.get(i).getVendor_id());
                                                putValue(product, "storename", allProductList.get(i).getVendor_store_name());
                                                putValue(product, "name", allProductList.get(i).getVendor_name());
                                                putValue(product, "category_id", allCategoryList.get(j).getCategory_id());
                                                product.put("in_cart", String.valueOf(allProductList.get(i).isIn_cart()));
                                                product.put("in_stock", String.valueOf(allProductList.get(i).isIn_stock()));
                                                putValue(product, "product_stock_details_id", allProductList.get(i).getStock_detail_id());
                                                CategoryResponseModel.UnitText unitText = allProductList.get(i).getUnit_text();
                                                putValue(product, "stock_name", unitText.getStock_name());
                                                putValue(product, "stock_type", unitText.getStock_type());
                                                HashMap<String, String> productCountCheckField = new HashMap<>();
                                                // The id is wrapped in single quotes as the lookup
                                                // value that countRows and updateRow receive.
                                                productCountCheckField.put("product_id", "'" + allProductList.get(i).getProduct_id() + "'");

                                                // Existing rows for this product id are updated in
                                                // place and only new ids are queued for insert, so
                                                // repeated loads do not add duplicate rows.
                                                int count = AppDatabase.countRows(BaseFragment.activity, "product", productCountCheckField);
                                                if (count != 0) {
                                                    //update table

                                                    AppDatabase.updateRow(BaseFragment.activity, "product", product, productCountCheckField);
                                                } else {
                                                    //insert in table
                                                    productRows.add(product);
                                                }
                                            }
                                        } else {
                                            if (j == 0) {
                                                SameCategoryFragment.this.storeListMode = true;
                                            }
                                        }
                                        if (productRows.size() > 0) {
                                            AppDatabase.insertRows(BaseFragment.activity, productRows, "product");
                                        }
                                    }
                                }
                                // The task starts for every successful HTTP response, even with a
                                // status other than 1; then the lists are empty and
                                // LoadCategoriesTask shows "No Data Available."
                                new SameCategoryFragment.LoadCategoriesTask().execute();
                            } else {
                                // An HTTP error shows the server error and leaves the previous
                                // tabs and pages unchanged.
                                UiHelper.showResponseError(response.errorBody());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CategoryResponseModel> call, Throwable t) {
                        progressDialog.dismiss();
                        UiHelper.hideProgress();
                        if (!call.isCanceled()) {
                            UiHelper.showThrowableError(t);
                        }
                    }
                });
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Used for every text field of category and product rows; for example a null vendor name is
     * stored as "" under "name".
     */
    static void putValue(Hashtable<String, String> row, String key, String value) {
        row.put(key, value != null ? value : "");
    }

    /**
     * builds all tabs & pages with products once executed
     */
    final class LoadCategoriesTask extends AsyncTask {

        boolean loaded = false;

        public LoadCategoriesTask() {
            loaded = false;
        }

        /**
         * Called before the main function is executed
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs in the background thread; there is no background work
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            // Nothing is done off the main thread; the task only defers the tab and pager building
            // to onPostExecute on the main thread.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute((Void) o);
            // The response can arrive after the fragment left its activity; without this check the
            // child fragment manager would not be available for the pager adapter.
            if (isAdded()) {
                // Tabs are rebuilt from scratch; adding the first tab selects it, which runs
                // onTabSelected and sets comma and selectedTabString for that tab.
                tabLayout.removeAllTabs();
                if (SameCategoryFragment.this.categories.size() > 0) {
                    for (int i = 0; i < SameCategoryFragment.this.categories.size(); i++) {
                        tabLayout.addTab(tabLayout.newTab().setText(SameCategoryFragment.this.categories.get(i).getCategory_name()));
                    }
                } else {
                    Toast.makeText(SameCategoryFragment.activity, "No Data Available.", Toast.LENGTH_SHORT).show();
                }
                // 0 is TabLayout.MODE_SCROLLABLE, so many category names scroll instead of being
                // squeezed.
                tabLayout.setTabMode(0);
                for (int k = 0; k < SameCategoryFragment.this.categories.size(); k++) {
                    ArrayList<CategoryResponseModel.Product> products = SameCategoryFragment.this.categories.get(k).getProduct();
                    // clone copies only the list, so all three lists hold the same Product objects
                    // and each count lands on one shared object.
                    ArrayList<CategoryResponseModel.Product> products1 = (ArrayList) products.clone();
                    ArrayList<CategoryResponseModel.Product> products2 = (ArrayList) products.clone();

                    if (products.size() > 0) {
                        if (k == 0) {
                            SameCategoryFragment.this.storeListMode = false;
                        }
                        for (int i = 0; i < products.size(); i++) {
                            // Cart counts are refreshed from the local database with the same rule
                            // as elsewhere: in-cart items by stock detail id, others by vendor id.
                            if (products.get(i).isIn_cart()) {
                                String count = AppDatabase.getCartCountByStock(SameCategoryFragment.activity,
                                        products.get(i).getProduct_id(),
                                        products.get(i).getStock_detail_id());
                                products.get(i).setNo_of_count(count);
                                products1.get(i).setNo_of_count(count);
                                products2.get(i).setNo_of_count(count);
                            } else {
                                String count = AppDatabase.getCartCount(SameCategoryFragment.activity,
                                        products.get(i).getProduct_id(), products.get(i).getVendor_id());
                                products.get(i).setNo_of_count(count);
                                products1.get(i).setNo_of_count(count);
                                products2.get(i).setNo_of_count(count);
                            }
                        }
                    } else {
                        if (k == 0) {
                            SameCategoryFragment.this.storeListMode = true;
                        }
                    }
                }
                // Store-list mode hides sort and pager and lists categories as rows; otherwise the
                // pager is rebuilt over categories.
                if (SameCategoryFragment.this.storeListMode) {
                    sortByLayout.setVisibility(View.GONE);
                    productContainer.setVisibility(View.GONE);
                    storeRecycler.setVisibility(View.VISIBLE);
                    SameCategoryFragment.this.storeAdapter = new StoreProductsAdapter(SameCategoryFragment.activity, SameCategoryFragment.this.categories);
                    storeRecycler.setAdapter(SameCategoryFragment.this.storeAdapter);
                } else {
                    sortByLayout.setVisibility(View.VISIBLE);
                    productContainer.setVisibility(View.VISIBLE);
                    // The page count comes from the tabs just added, so the adapter must be
                    // created after the tab loop.
                    SameCategoryFragment.this.pagerAdapter = new AllCategoriesPagerAdapter(SameCategoryFragment.this.getChildFragmentManager(), SameCategoryFragment.this.tabLayout.getTabCount());
                    SameCategoryFragment.this.viewPager.setAdapter(SameCategoryFragment.this.pagerAdapter);
                    SameCategoryFragment.this.viewPager.setPageTransformer(true, new DepthPageTransformer());
                    // Reopens the page saved in onHiddenChanged; on first load it is 0.
                    SameCategoryFragment.this.viewPager.setCurrentItem(selectedTabPosition);
                }
            }
        }
    }

    /**
     * Lists categories as rows with image, name and description; a tap opens another
     * SameCategoryFragment scoped to that category.
     */
    final class StoreProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private ArrayList<CategoryResponseModel.Data> items;

        public StoreProductsAdapter(Context context, ArrayList<CategoryResponseModel.Data> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // Counts the list passed in, which is the categories list itself, so rows follow that
            // list.
            return this.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_store_products, parent, false);
            return new StoreProductViewHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final StoreProductViewHolder viewHolder = (StoreProductViewHolder) holder;
            try {
                final CategoryResponseModel.Data data = this.items.get(position);
                UiHelper.loadImage(activity, data.getCategory_image(), viewHolder.image);
                viewHolder.title.setText(UiHelper.capitalize(data.getCategory_name()));
                // The description line is shown only when the description is non-empty; otherwise
                // it is hidden so the row collapses.
                if (!data.getCategory_description().equalsIgnoreCase("") && data.getCategory_description().length() > 0) {
                    viewHolder.details.setVisibility(View.VISIBLE);
                    viewHolder.details.setText(data.getCategory_description());
                } else {
                    viewHolder.details.setVisibility(View.GONE);
                }
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p1) {
                        Bundle bundle = new Bundle();
                        // Keys match those read in onCreateView; because samecategoryid is read
                        // last there, the new screen loads the tapped category.
                        bundle.putString("segement_id", SameCategoryFragment.this.segmentId);
                        bundle.putString("fromvendorcategoryid", SameCategoryFragment.this.fromVendorCategoryId);
                        bundle.putString("vendorid", SameCategoryFragment.this.vendorId);
                        bundle.putString("samecategoryid", data.getCategory_id());
                        navigator.navigateTo(bundle, new SameCategoryFragment(), 3);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Holds the views of one row, looked up once when the row is created and reused on every
         * bind.
         */
        public final class StoreProductViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout container;
            ImageView image;
            TextView title;
            TextView details;
            ProgressBar progressBar;

            public StoreProductViewHolder(View itemView) {
                super(itemView);
                try {
                    image = (ImageView) itemView.findViewById(R.id.iv_product);
                    title = (TextView) itemView.findViewById(R.id.tv_product);
                    details = (TextView) itemView.findViewById(R.id.tv_product_details);
                    progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                    container = (RelativeLayout) itemView.findViewById(R.id.cv_main);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This Class is used to populate all Categories and its Products
     */
    public final class AllCategoriesPagerAdapter extends FragmentCachePagerAdapter {
        /**
         * Page count fixed at construction from the tab count; a change in categories needs a new
         * adapter, as the callers do.
         */
        int count = 0;

        public AllCategoriesPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds each page from the products of categories at the same position as its tab.
            return ProductChildFragment2.newInstance(SameCategoryFragment.this.categories.get(position).getProduct());
        }


        @Override
        public int getCount() {
            return this.count;
        }
    }

    /**
     * This Class is used to populate the Filtered Categories and its Products
     */
    public final class FilteredCategoriesPagerAdapter extends FragmentCachePagerAdapter {

        /**
         * Page count fixed at construction from the tab count, as in AllCategoriesPagerAdapter.
         */
        int count = 0;

        public FilteredCategoriesPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
        }

        @Override
        public Fragment getItem(int position) {
            // Reads filteredCategories; only the filtered tab's element was replaced, so the other
            // pages show the same products as the unfiltered pager.
            return ProductChildFragment2.newInstance(SameCategoryFragment.this.filteredCategories.get(position).getProduct());
        }


        @Override
        public int getCount() {
            return this.count;
        }
    }
}
