/*
 * Shows a filter screen with six tabs: color, size, price, brand, store and weight. Each tab's
 * panel is a separate fragment placed in one frame container and found again by tag. On creation
 * it clears the selection state that the tab fragments hold in static fields. It then fetches the
 * filter options for the given category ids and copies them into fresh lists with every selection
 * flag false. Finally it clicks each tab so that every panel is built from those lists. Apply
 * reads the panels' static selections into this class's public static result fields and then goes
 * back; refresh clears the selections.
 */
package com.lanrizo.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanrizo.apimodel.FilterResponseModel;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.StringUtils;
import com.rey.material.widget.TextView;

import java.util.ArrayList;

public final class FilterFragment extends BaseFragment implements View.OnClickListener {
    private String authToken = "";
    /**
     * Filled from the "comma" argument and sent as the second parameter of the getFilters request.
     */
    String categoryIds = "";
    String parentId = "";
    /**
     * Filled from the "from" argument; when it equals "list" (ignoring case), refresh leaves the
     * store selection untouched.
     */
    String fromScreen = "";
    boolean isFilter;
    String brandNames = "";
    /**
     * Apply writes these results, and an empty string means nothing was chosen in that category.
     * Because the fields are static, they keep their values after this fragment is destroyed,
     * until the next apply overwrites them.
     */
    public static String brandIdsFilter = "";
    public static String sizeIdsFilter = "";
    public static String colorIdsFilter = "";
    public static String vendorIdsFilter = "";
    /**
     * Copies of PriceFilterFragment's static min and max taken at apply time; both stay "" when
     * the price inputs were left empty.
     */
    public static String minPrice = "";
    public static String maxPrice = "";
    public static String weightIdsFilter = "";
    /**
     * Display names built during apply and stored without formatting, so each keeps its trailing
     * comma: selecting sizes S and M gives "S,M,". Refresh resets these names to "" but leaves the
     * *IdsFilter fields as they are.
     */
    public static String weightNames = "";
    public static String sizeNames = "";
    public static String colorNames = "";
    /**
     * Working strings for apply; each is reset at the start of its loop and then collects the
     * selected ids followed by commas.
     */
    String sizeIds = "";
    String colorIds = "";
    String vendorIds = "";
    String weightIds = "";

    /**
     * The six tab rows plus the close and refresh buttons; setSelectedItem keeps exactly one tab
     * row in the activated state.
     */
    RelativeLayout colorLayout, sizeLayout, priceLayout, brandLayout, storeLayout, closeLayout, refreshLayout, weightLayout;
    FrameLayout filterContainer;
    TextView applyButton;
    /**
     * Option lists built from the response. A tab fragment receives, as its "arraylist" argument,
     * whatever list the field holds at the moment that fragment is first created.
     */
    ArrayList<FilterResponseModel.Data.Brand> brands;
    ArrayList<FilterResponseModel.Data.Color> colors;
    ArrayList<FilterResponseModel.Data.Wight> weights;
    ArrayList<FilterResponseModel.Data.Size> sizes;
    ArrayList<FilterResponseModel.Data.Store> stores;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The last call wins, so the drawer ends up locked while this screen is open.
            activity.setDrawerLocked(false);
            activity.setDrawerLocked(true);
            rootView = inflater.inflate(R.layout.fragment_filter, container, false);
            UiHelper.showMaxCartItemsMessage(getActivity());
            try {
                Bundle arg = getArguments();
                // Each key is read only when it is present, so a missing key keeps the "" or false
                // default.
                if (arg != null) {
                    if (arg.containsKey("comma")) {
                        categoryIds = arg.getString("comma");
                    }
                    if (arg.containsKey("parentid")) {
                        parentId = arg.getString("parentid");
                    }
                    if (arg.containsKey("from")) {
                        fromScreen = arg.getString("from");
                    }
                    if (arg.containsKey("isfilter")) {
                        isFilter = arg.getBoolean("isfilter");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            authToken = AppDatabase.getUserToken(getActivity());
            closeLayout = (RelativeLayout) rootView.findViewById(R.id.iv_close_filter);
            closeLayout.setOnClickListener(this);

            refreshLayout = (RelativeLayout) rootView.findViewById(R.id.iv_refresh_filter);
            refreshLayout.setOnClickListener(this);

            applyButton = (TextView) rootView.findViewById(R.id.tv_apply_filter);
            filterContainer = (FrameLayout) rootView.findViewById(R.id.fl_filter_by);
            colorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_by_color);
            sizeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_by_size);
            priceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_by_price);
            brandLayout = (RelativeLayout) rootView.findViewById(R.id.rl_by_brand);
            storeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_by_store);
            weightLayout = (RelativeLayout) rootView.findViewById(R.id.rl_weight);
            try {
                // The lists start out empty, so a tab opened before any response arrives, or while
                // offline, gets an empty list instead of null.
                brands = new ArrayList<>();
                colors = new ArrayList<>();
                sizes = new ArrayList<>();
                stores = new ArrayList<>();
                weights = new ArrayList<>();

                // The tab fragments keep their option lists and prices in static fields that
                // outlive any single instance. Clearing them here stops selections from an earlier
                // filter session from reaching apply.
                ByStoreFragment.stores.clear();
                ColorFilterFragment.colors.clear();
                SizeFilterFragment.sizes.clear();
                BrandFilterFragment.brands.clear();
                WeightFragment.weights.clear();
                PriceFilterFragment.maxPrice = "";
                PriceFilterFragment.minPrice = "";
                // When offline, no request is sent, no dialog appears and no panel is added until
                // the user taps a tab.
                if (networkUtils.isConnected()) {
                    // The dialog cannot be cancelled, so input stays blocked until the response
                    // handler or the failure handler dismisses it.
                    final ProgressDialog dialog = new ProgressDialog(getActivity());
                    dialog.setMessage("Please wait");
                    dialog.setCancelable(false);
                    dialog.show();
                    retrofit2.Call<FilterResponseModel> call = ApiClient.getInstance(activity).createApiService().getFilters("filterlist", categoryIds);
                    // The callback runs later on the main thread, after onCreateView has returned
                    // and the click listeners below have been attached. The performClick calls in
                    // onResponse depend on that order.
                    call.enqueue(new retrofit2.Callback<FilterResponseModel>() {
                        @Override
                        public void onResponse(retrofit2.Call<FilterResponseModel> call, retrofit2.Response<FilterResponseModel> response) {
                            try {
                                // The dialog is dismissed before anything else, so it closes even
                                // when parsing below throws.
                                dialog.dismiss();
                                if (response.isSuccessful()) {
                                    FilterResponseModel responseModel = response.body();
                                    // Only a status of "1" fills the lists. With any other status
                                    // they stay empty, but the tabs below are still clicked and
                                    // their panels are built with empty lists.
                                    if (responseModel.getStatus().equalsIgnoreCase("1")) {
                                        FilterResponseModel.Data data = responseModel.getData();
                                        ArrayList<FilterResponseModel.Data.Brand> brand = data.getBrand();
                                        ArrayList<FilterResponseModel.Data.Color> color = data.getColor();
                                        ArrayList<FilterResponseModel.Data.Size> size = data.getSize();
                                        ArrayList<FilterResponseModel.Data.Store> store = data.getStore();
                                        ArrayList<FilterResponseModel.Data.Wight> weight = data.getWight();

                                        // Only the brand name is copied, because apply later joins
                                        // brand names rather than ids.
                                        brands = new ArrayList<>();
                                        brands.clear();
                                        for (int i = 0; i < brand.size(); i++) {
                                            FilterResponseModel.Data.Brand model = new FilterResponseModel.Data.Brand();
                                            model.setBrand_name(brand.get(i).getBrand_name());
                                            model.setBrand_select(false);
                                            brands.add(model);
                                        }

                                        colors = new ArrayList<>();
                                        colors.clear();
                                        // Colors keep both id and name: apply joins the ids for
                                        // the filter and the names for display.
                                        for (int i = 0; i < color.size(); i++) {
                                            FilterResponseModel.Data.Color model = new FilterResponseModel.Data.Color();
                                            model.setColor_id(color.get(i).getColor_id());
                                            model.setColor_name(color.get(i).getColor_name());
                                            model.setColor_select(false);
                                            colors.add(model);
                                        }

                                        sizes = new ArrayList<>();
                                        sizes.clear();
                                        // Sizes and weights are each copied as a stock details id
                                        // plus a stock name.
                                        for (int i = 0; i < size.size(); i++) {
                                            FilterResponseModel.Data.Size model = new FilterResponseModel.Data.Size();
                                            model.setProduct_stock_details_id(size.get(i).getProduct_stock_details_id());
                                            model.setProduct_stock_name(size.get(i).getProduct_stock_name());
                                            model.setSize_select(false);
                                            sizes.add(model);
                                        }

                                        stores = new ArrayList<>();
                                        stores.clear();
                                        for (int i = 0; i < store.size(); i++) {
                                            FilterResponseModel.Data.Store model = new FilterResponseModel.Data.Store();
                                            model.setVendor_id(store.get(i).getVendor_id());
                                            model.setVendor_store_name(store.get(i).getVendor_store_name());
                                            model.setVendor_select(false);
                                            stores.add(model);
                                        }

                                        weights = new ArrayList<>();
                                        weights.clear();
                                        for (int i = 0; i < weight.size(); i++) {
                                            FilterResponseModel.Data.Wight model = new FilterResponseModel.Data.Wight();
                                            model.setProduct_stock_details_id(weight.get(i).getProduct_stock_details_id());
                                            model.setProduct_stock_name(weight.get(i).getProduct_stock_name());
                                            model.setWeight_select(false);
                                            weights.add(model);
                                        }
                                    }
                                    // Select every tab once; the color tab is clicked last and stays shown.
                                    brandLayout.performClick();
                                    // Each click goes through onClick to showFilterFragment, which
                                    // adds that tab's panel with the list current at this moment
                                    // if no fragment with its tag is found.
                                    weightLayout.performClick();
                                    storeLayout.performClick();
                                    priceLayout.performClick();
                                    sizeLayout.performClick();
                                    colorLayout.performClick();

                                } else {
                                    // Reached for any non-2xx response; the lists stay empty and
                                    // no tab is clicked.
                                    UiHelper.showResponseError(response.errorBody());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<FilterResponseModel> apiCall, Throwable t) {
                            dialog.dismiss();
                            // Both the local dialog and the shared progress indicator are closed,
                            // whichever one is showing.
                            UiHelper.hideProgress();
                            // A cancelled call ends without an error message.
                            if (!apiCall.isCanceled()) {
                                UiHelper.showThrowableError(t);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These listeners are attached after enqueue, but still before the callback can run,
            // because onCreateView is itself on the main thread.
            applyButton.setOnClickListener(this);
            colorLayout.setOnClickListener(this);
            sizeLayout.setOnClickListener(this);
            priceLayout.setOnClickListener(this);
            brandLayout.setOnClickListener(this);
            storeLayout.setOnClickListener(this);
            weightLayout.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If inflation threw, the outer catch swallows the exception and rootView is returned as
        // it stands.
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hiding and showing, so the cart message is shown again each time visibility
        // changes.
        super.onHiddenChanged(hidden);
        try {
            UiHelper.showMaxCartItemsMessage(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The panels were added to the activity's fragment manager rather than to a child
            // manager. Without this step they would remain there after this fragment is gone.
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment colorFrag = fm.findFragmentByTag("frag_by_color");
            Fragment sizeFrag = fm.findFragmentByTag("frag_by_size");
            Fragment priceFrag = fm.findFragmentByTag("frag_by_price");
            Fragment brandFrag = fm.findFragmentByTag("frag_by_brand");
            Fragment storeFrag = fm.findFragmentByTag("frag_by_store");
            Fragment weightFrag = fm.findFragmentByTag("frag_by_weight");
            removeFragment(fm, colorFrag);
            removeFragment(fm, sizeFrag);
            removeFragment(fm, priceFrag);
            removeFragment(fm, brandFrag);
            removeFragment(fm, storeFrag);
            removeFragment(fm, weightFrag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tolerates a tag that was never added. Each removal is its own committed transaction, and a
     * failure in one does not stop the others.
     */
    private static void removeFragment(FragmentManager fm, Fragment frag) {
        try {
            if (frag != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(frag);
                transaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.iv_close_filter) {
                // Closes without touching the result fields, so the last applied filter stays in
                // effect.
                activity.onBackPressed();
            } else if (id == R.id.iv_refresh_filter) {
                try {
                    FilterFragment.weightNames = "";
                    FilterFragment.sizeNames = "";
                    FilterFragment.colorNames = "";
                    // When the screen was opened from "list", the store selection and its count
                    // are kept on refresh.
                    if (!fromScreen.equalsIgnoreCase("list")) {
                        ByStoreFragment.clearSelection();
                        ByStoreFragment.selectedCount = 0;
                    }
                    BrandFilterFragment.clearSelection();
                    ColorFilterFragment.clearSelection();
                    SizeFilterFragment.clearSelection();
                    WeightFragment.clearSelection();
                    ColorFilterFragment.selectedCount = 0;
                    SizeFilterFragment.selectedCount = 0;
                    BrandFilterFragment.selectedCount = 0;
                    WeightFragment.selectedCount = 0;
                    // Refresh changes selections only; the result fields keep their last applied
                    // values until apply runs again.
                    PriceFilterFragment.clearInputs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.rl_weight) {
                showFilterFragment(6);
            } else if (id == R.id.tv_apply_filter) {
                try {
                    // Both flags are set before the selections are read, so they stay true even if
                    // reading below throws.
                    PigiApp.filterApplied = true;
                    PigiApp.filterPending = true;

                    brandNames = "";
                    // Brand names, not ids, are collected: with brands A and C selected the string
                    // is "A,C,". That string is then formatted into brandIdsFilter.
                    for (int i = 0; i < BrandFilterFragment.brands.size(); i++) {
                        if (BrandFilterFragment.brands.get(i).isBrand_select()) {
                            brandNames = brandNames + BrandFilterFragment.brands.get(i).getBrand_name() + ",";
                        }


                    }
                    // Reset first, so a category with nothing selected ends up as "" instead of
                    // keeping the previous apply's value.
                    brandIdsFilter = "";
                    if (!brandNames.equalsIgnoreCase("")) {
                        brandIdsFilter = StringUtils.formatCommaList(brandNames);
                    }

                    sizeIds = "";
                    sizeNames = "";
                    // Size and weight use the same loop pattern: the ids go to the filter field
                    // after formatting, while the names are kept raw.
                    for (int i = 0; i < SizeFilterFragment.sizes.size(); i++) {
                        if (SizeFilterFragment.sizes.get(i).isSize_select()) {
                            sizeIds = sizeIds + SizeFilterFragment.sizes.get(i).getProduct_stock_details_id() + ",";
                            sizeNames = sizeNames + SizeFilterFragment.sizes.get(i).getProduct_stock_name() + ",";
                        }
                    }
                    sizeIdsFilter = "";
                    if (!sizeIds.equalsIgnoreCase("")) {
                        sizeIdsFilter = StringUtils.formatCommaList(sizeIds);
                    }

                    colorIds = "";
                    colorNames = "";
                    for (int i = 0; i < ColorFilterFragment.colors.size(); i++) {
                        if (ColorFilterFragment.colors.get(i).isColor_select()) {
                            colorIds = colorIds + ColorFilterFragment.colors.get(i).getColor_id() + ",";
                            colorNames = colorNames + ColorFilterFragment.colors.get(i).getColor_name() + ",";
                        }
                    }
                    colorIdsFilter = "";
                    if (!colorIds.equalsIgnoreCase("")) {
                        colorIdsFilter = StringUtils.formatCommaList(colorIds);
                    }

                    weightIds = "";
                    weightNames = "";
                    for (int i = 0; i < WeightFragment.weights.size(); i++) {
                        if (WeightFragment.weights.get(i).isWeight_select()) {
                            weightIds = weightIds + WeightFragment.weights.get(i).getProduct_stock_details_id() + ",";
                            weightNames = weightNames + WeightFragment.weights.get(i).getProduct_stock_name() + ",";
                        }
                    }
                    weightIdsFilter = "";
                    if (!weightIds.equalsIgnoreCase("")) {
                        weightIdsFilter = StringUtils.formatCommaList(weightIds);
                    }

                    vendorIds = "";
                    // Vendor ids come from ByStoreFragment's static list, which this screen
                    // cleared on creation.
                    for (int i = 0; i < ByStoreFragment.stores.size(); i++) {
                        if (ByStoreFragment.stores.get(i).isVendor_select()) {
                            vendorIds = vendorIds + ByStoreFragment.stores.get(i).getVendor_id() + ",";
                        }
                    }
                    vendorIdsFilter = "";
                    if (!vendorIds.equalsIgnoreCase("")) {
                        vendorIdsFilter = StringUtils.formatCommaList(vendorIds);
                    }

                    minPrice = "";
                    // An empty price input leaves the field as "", so no bound is applied for that
                    // side.
                    if (!PriceFilterFragment.minPrice.toString().equalsIgnoreCase("")) {
                        minPrice = PriceFilterFragment.minPrice.toString();
                    }
                    maxPrice = "";
                    if (!PriceFilterFragment.maxPrice.toString().equalsIgnoreCase("")) {
                        maxPrice = PriceFilterFragment.maxPrice.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when building the results threw, so apply always closes the screen.
                activity.onBackPressed();
            } else {
                // The tab numbers are 1 color, 2 size, 3 price, 4 brand and 5 store; weight (6) is
                // handled above.
                switch (id) {
                    case R.id.rl_by_brand:
                        try {
                            showFilterFragment(4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.rl_by_color:
                        try {
                            showFilterFragment(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.rl_by_price:
                        try {
                            showFilterFragment(3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.rl_by_size:
                        try {
                            showFilterFragment(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Unlike the other cases this one has no inner try; the outer catch handles
                    // any exception.
                    case R.id.rl_by_store:
                        showFilterFragment(5);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks tab i as active and hands the other five tab fragments found by tag to detachFragment.
     * It then shows the chosen tab's existing fragment, or, when none with that tag exists, passes
     * a new instance to the transaction with fl_filter_by and the tab's tag. For
     * an i outside 1 to 6 no case matches and nothing past this point runs.
     */
    private void showFilterFragment(int i) {
        try {
            UiHelper.hideKeyboard();
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment colorFrag = fm.findFragmentByTag("frag_by_color");
            Fragment sizeFrag = fm.findFragmentByTag("frag_by_size");
            Fragment priceFrag = fm.findFragmentByTag("frag_by_price");
            Fragment brandFrag = fm.findFragmentByTag("frag_by_brand");
            Fragment storeFrag = fm.findFragmentByTag("frag_by_store");
            Fragment weightFrag = fm.findFragmentByTag("frag_by_weight");
            // Lets the hides, show and add in this one transaction be optimised together.
            transaction.setReorderingAllowed(true);

            switch (i) {
                case 1:
                    setSelectedItem(colorLayout);
                    detachFragment(transaction, sizeFrag);
                    detachFragment(transaction, priceFrag);
                    detachFragment(transaction, brandFrag);
                    detachFragment(transaction, storeFrag);
                    detachFragment(transaction, weightFrag);
                    // Reusing the fragment found by tag keeps its view and the selections made in
                    // it. The list argument is used only when the fragment is first created.
                    if (colorFrag != null) {
                        transaction.show(colorFrag);
                    } else {
                        Fragment filterFragment = new ColorFilterFragment();
                        Bundle args = new Bundle();
                        args.putParcelableArrayList("arraylist", colors);
                        filterFragment.setArguments(args);
                        transaction.add(R.id.fl_filter_by, filterFragment, "frag_by_color");
                    }
                    // commitAllowingStateLoss does not throw when the activity has already saved
                    // its state, which can happen when this runs from the network callback.
                    transaction.commitAllowingStateLoss();
                    break;
                case 2:
                    setSelectedItem(sizeLayout);
                    detachFragment(transaction, colorFrag);
                    detachFragment(transaction, priceFrag);
                    detachFragment(transaction, brandFrag);
                    detachFragment(transaction, storeFrag);
                    detachFragment(transaction, weightFrag);
                    if (sizeFrag != null) {
                        transaction.show(sizeFrag);
                    } else {
                        Fragment filterFragment = new SizeFilterFragment();
                        Bundle args = new Bundle();
                        args.putParcelableArrayList("arraylist", sizes);
                        filterFragment.setArguments(args);
                        transaction.add(R.id.fl_filter_by, filterFragment, "frag_by_size");
                    }
                    transaction.commitAllowingStateLoss();
                    break;
                case 3:
                    setSelectedItem(priceLayout);
                    detachFragment(transaction, sizeFrag);
                    detachFragment(transaction, colorFrag);
                    detachFragment(transaction, brandFrag);
                    detachFragment(transaction, storeFrag);
                    detachFragment(transaction, weightFrag);
                    if (priceFrag != null) {
                        transaction.show(priceFrag);
                    } else {
                        // The price panel gets no arguments; it holds its values in its own static
                        // min and max fields.
                        Fragment filterFragment = new PriceFilterFragment();
                        transaction.add(R.id.fl_filter_by, filterFragment, "frag_by_price");
                    }
                    transaction.commitAllowingStateLoss();
                    break;
                case 4:
                    setSelectedItem(brandLayout);
                    detachFragment(transaction, sizeFrag);
                    detachFragment(transaction, colorFrag);
                    detachFragment(transaction, priceFrag);
                    detachFragment(transaction, storeFrag);
                    detachFragment(transaction, weightFrag);
                    if (brandFrag != null) {
                        transaction.show(brandFrag);
                    } else {
                        Fragment filterFragment = new BrandFilterFragment();
                        Bundle args = new Bundle();
                        args.putParcelableArrayList("arraylist", brands);
                        filterFragment.setArguments(args);
                        transaction.add(R.id.fl_filter_by, filterFragment, "frag_by_brand");
                    }
                    transaction.commitAllowingStateLoss();
                    break;
                case 5:
                    setSelectedItem(storeLayout);
                    detachFragment(transaction, sizeFrag);
                    detachFragment(transaction, colorFrag);
                    detachFragment(transaction, priceFrag);
                    detachFragment(transaction, brandFrag);
                    detachFragment(transaction, weightFrag);
                    if (storeFrag != null) {
                        transaction.show(storeFrag);
                    } else {
                        Fragment filterFragment = new ByStoreFragment();
                        Bundle args = new Bundle();
                        args.putParcelableArrayList("arraylist", stores);
                        filterFragment.setArguments(args);
                        transaction.add(R.id.fl_filter_by, filterFragment, "frag_by_store");
                    }
                    transaction.commitAllowingStateLoss();
                    break;
                case 6:
                    setSelectedItem(weightLayout);
                    detachFragment(transaction, sizeFrag);
                    detachFragment(transaction, priceFrag);
                    detachFragment(transaction, brandFrag);
                    detachFragment(transaction, storeFrag);
                    detachFragment(transaction, colorFrag);
                    if (weightFrag != null) {
                        transaction.show(weightFrag);
                    } else {
                        Fragment filterFragment = new WeightFragment();
                        Bundle args = new Bundle();
                        args.putParcelableArrayList("arraylist", weights);
                        filterFragment.setArguments(args);
                        transaction.add(R.id.fl_filter_by, filterFragment, "frag_by_weight");
                    }
                    transaction.commitAllowingStateLoss();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears all six tab rows before activating one, so exactly one tab looks selected. The view
     * passed in is expected to be one of these rows.
     */
    private void setSelectedItem(View view) {
        try {
            colorLayout.setActivated(false);
            sizeLayout.setActivated(false);
            priceLayout.setActivated(false);
            brandLayout.setActivated(false);
            storeLayout.setActivated(false);
            weightLayout.setActivated(false);
            view.setActivated(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides rather than removes the fragment, so its view and selections remain for when the tab
     * is shown again. A null fragment, meaning that tab was never opened, is skipped.
     */
    private static void detachFragment(FragmentTransaction transaction, Fragment frag) {
        try {
            if (frag != null) {
                transaction.hide(frag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
