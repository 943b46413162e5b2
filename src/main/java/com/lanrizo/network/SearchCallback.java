/*
 * Handles the reply to the search suggestion request that fills a ListView panel. For status "1"
 * it stores the results in the owning LocalStore, saves one product row and one vendor row per
 * result, and then shows or hides the panel. It hands the same result list to the
 * DataLoadListener. Writing to the database before touching the panel keeps product and vendor
 * rows available to whatever the listener or adapter triggers. Failures hide the progress
 * indicator and report the error unless the call was cancelled.
 */
package com.lanrizo.network;

import android.database.DatabaseUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.lanrizo.apimodel.SearchApiAutoCompleteResponseModel;
import com.lanrizo.app.MainActivity;
import com.lanrizo.adapter.DataLoadListener;
import com.lanrizo.adapter.SearchSuggestionsBaseAdapter;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.ui.UiHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

public final class SearchCallback implements Callback<SearchApiAutoCompleteResponseModel> {
    final LocalStore localStore;
    final MainActivity activity;
    final AutoCompleteTextView searchInput;
    final FrameLayout resultsLayout;
    final ListView listView;
    /**
     * The keyword sent in the request; it is used only as the search string of the analytics event
     * when nothing is shown.
     */
    final String query;
    final DataLoadListener listener;

    public SearchCallback(LocalStore localStore, MainActivity activity, AutoCompleteTextView searchInput, FrameLayout resultsLayout, ListView listView, String query, DataLoadListener listener) {
        this.localStore = localStore;
        this.activity = activity;
        this.searchInput = searchInput;
        this.resultsLayout = resultsLayout;
        this.listView = listView;
        this.query = query;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<SearchApiAutoCompleteResponseModel> call, Response<SearchApiAutoCompleteResponseModel> response) {
        // Non-2xx replies are dropped here with no message and no listener call, unlike onFailure,
        // which reports the error.
        if (response.isSuccessful()) {
            SearchApiAutoCompleteResponseModel searchApiResponseModel = response.body();
            if (searchApiResponseModel.getStatus().equalsIgnoreCase("1")) {
                // The new list replaces the LocalStore field, so the database rows, the adapter
                // and the listener below all see the same objects.
                localStore.searchResults = searchApiResponseModel.getData();

                ArrayList<Hashtable<String, String>> productValues = new ArrayList<>();
                ArrayList<Hashtable<String, String>> vendorValues = new ArrayList<>();
                HashSet<String> batchedVendorIds = new HashSet<>();
                for (int i = 0; i < localStore.searchResults.size(); i++) {
                    Hashtable<String, String> v = new Hashtable<>();
                    v.put("product_id", localStore.searchResults.get(i).getProduct_id());
                    v.put("vendor_id", localStore.searchResults.get(i).getVendor_id());
                    v.put("product_name", localStore.searchResults.get(i).getProduct_name());
                    v.put("product_stock_details_id", localStore.searchResults.get(i).getStock_detail_id());
                    v.put("product_stock_details_id", localStore.searchResults.get(i).getStock_detail_id());

                    HashMap<String, String> where = new HashMap<>();
                    where.put("product_id", DatabaseUtils.sqlEscapeString(String.valueOf(localStore.searchResults.get(i).getProduct_id())));

                    int count = AppDatabase.countRows(activity, "product", where);
                    if (count == 0) {
                        productValues.add(v);
                    } else AppDatabase.updateRow(activity, "product", v, where);

                    // Vendor rows are keyed by vendorid and use the same insert-or-update rule.
                    // Counts are taken before the batch insert, so a vendor id repeated in one
                    // response and absent from the table is batched only on its first occurrence.
                    Hashtable<String, String> vendors = new Hashtable<>();
                    vendors.put("vendorid", localStore.searchResults.get(i).getVendor_id());
                    vendors.put("name", localStore.searchResults.get(i).getVendor_name());
                    vendors.put("storename", localStore.searchResults.get(i).getVendor_store_name());

                    HashMap<String, String> whereVendor = new HashMap<>();
                    whereVendor.put("vendorid", DatabaseUtils.sqlEscapeString(String.valueOf(localStore.searchResults.get(i).getVendor_id())));

                    int vendorCount = AppDatabase.countRows(activity, "vendor", whereVendor);
                    if (vendorCount == 0) {
                        // The set holds the id's string form, so a vendor id seen before in this
                        // response is not queued twice.
                        if (batchedVendorIds.add(String.valueOf(localStore.searchResults.get(i).getVendor_id())))
                            vendorValues.add(vendors);
                    } else
                        AppDatabase.updateRow(activity, "vendor", vendors, whereVendor);

                }

                // Batch inserts run after the loop, and only when rows were queued; an empty
                // result list writes nothing.
                if (productValues.size() > 0) AppDatabase.insertRows(activity, productValues, "product");
                if (vendorValues.size() > 0) AppDatabase.insertRows(activity, vendorValues, "vendor");

                // The input text is read at reply time, so if the user cleared the field while the
                // request was in flight the panel is hidden even when results came back.
                if (localStore.searchResults.size() > 0 && !searchInput.getText().toString().equals("")) {
                    resultsLayout.setVisibility(View.VISIBLE);
                    localStore.baseAdapter = new SearchSuggestionsBaseAdapter(activity, localStore.searchResults);
                    listView.setAdapter(localStore.baseAdapter);
                } else {
                    // Reached when there are no results or the field is empty; for keyword "abc"
                    // with zero results, a SEARCH event with search string "abc" is logged and the
                    // panel is hidden.
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put(AFInAppEventParameterName.SEARCH_STRING, query);
                    AppsFlyerLib.getInstance().logEvent(activity, AFInAppEventType.SEARCH, eventValue);

                    resultsLayout.setVisibility(View.GONE);
                }

                // The listener is called in both branches, with the possibly empty list.
                listener.onDataLoaded(localStore.searchResults);
            }
        }
    }

    @Override
    public void onFailure(Call<SearchApiAutoCompleteResponseModel> call, Throwable t) {
        // The progress indicator is hidden on every failure. The error is shown only when call.isCanceled()
        // returns false.
        UiHelper.hideProgress();
        if (!call.isCanceled())
            UiHelper.showThrowableError(t);
    }
}
