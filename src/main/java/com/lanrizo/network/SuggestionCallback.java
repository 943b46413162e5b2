/*
 * Handles the reply to a search suggestion request that fills a RecyclerView, and follows the same
 * steps as the ListView version. For status "1" it stores the results in the owning LocalStore,
 * saves product and vendor rows, and then shows the list or hides it. When shown, the list gets a
 * new SearchSuggestionAdapter wired to the click listener. The DataLoadListener then receives the
 * same result list. Failures hide the progress indicator and report the error unless the call was
 * cancelled.
 */
package com.lanrizo.network;

import android.database.DatabaseUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.lanrizo.apimodel.SearchApiAutoCompleteResponseModel;
import com.lanrizo.app.MainActivity;
import com.lanrizo.adapter.DataLoadListener;
import com.lanrizo.adapter.SearchSuggestionAdapter;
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

public final class SuggestionCallback implements Callback<SearchApiAutoCompleteResponseModel> {
    final LocalStore localStore;
    final MainActivity activity;
    final AutoCompleteTextView searchInput;
    final RecyclerView recyclerView;
    final String query;
    /**
     * Passed to every adapter this callback creates, so taps on a suggestion reach the caller.
     */
    final SearchSuggestionAdapter.SuggestionClickListener listener;
    final DataLoadListener dataLoadListener;

    public SuggestionCallback(LocalStore localStore, MainActivity activity, AutoCompleteTextView searchInput, RecyclerView recyclerView, SearchSuggestionAdapter.SuggestionClickListener listener, String query,DataLoadListener dataLoadListener) {
        this.localStore = localStore;
        this.activity = activity;
        this.searchInput = searchInput;
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.query = query;
        this.dataLoadListener = dataLoadListener;
    }

    @Override
    public void onResponse(Call<SearchApiAutoCompleteResponseModel> call, Response<SearchApiAutoCompleteResponseModel> response) {
        if (response.isSuccessful()) {
            SearchApiAutoCompleteResponseModel searchApiResponseModel = response.body();
            // A successful reply with a null body or a status other than "1" is ignored: no rows
            // are written and no listener is called.
            if (searchApiResponseModel != null && searchApiResponseModel.getStatus().equalsIgnoreCase("1")) {
                // Replaces the shared LocalStore list; the same list later backs the adapter and
                // goes to dataLoadListener.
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

                    // Products already in the table are updated in place; new ones are queued for
                    // one batch insert after the loop.
                    int count = AppDatabase.countRows(activity, "product", where);
                    if (count == 0) {
                        productValues.add(v);
                    } else AppDatabase.updateRow(activity, "product", v, where);

                    // Vendor rows use the column names vendorid, name and storename, unlike the
                    // vendor_id key in the product row.
                    Hashtable<String, String> vendors = new Hashtable<>();
                    vendors.put("vendorid", localStore.searchResults.get(i).getVendor_id());
                    vendors.put("name", localStore.searchResults.get(i).getVendor_name());
                    vendors.put("storename", localStore.searchResults.get(i).getVendor_store_name());

                    // Vendors follow the same rule on vendorid. A vendor id repeated in one
                    // response and missing from the table is batched only once, because counts
                    // are read before the insert.
                    HashMap<String, String> whereVendor = new HashMap<>();
                    whereVendor.put("vendorid", DatabaseUtils.sqlEscapeString(String.valueOf(localStore.searchResults.get(i).getVendor_id())));

                    int vendorCount = AppDatabase.countRows(activity, "vendor", whereVendor);
                    if (vendorCount == 0) {
                        if (batchedVendorIds.add(localStore.searchResults.get(i).getVendor_id())) vendorValues.add(vendors);
                    } else
                        AppDatabase.updateRow(activity, "vendor", vendors, whereVendor);

                }

                // Queued rows are inserted only after every count has been taken, and only when
                // the batch is non-empty.
                if (productValues.size() > 0) AppDatabase.insertRows(activity, productValues, "product");
                if (vendorValues.size() > 0) AppDatabase.insertRows(activity, vendorValues, "vendor");

                // Both conditions are checked at reply time; an empty result list or an input
                // cleared in the meantime takes the else branch.
                if (localStore.searchResults.size() > 0 && !searchInput.getText().toString().equals("")) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter is built for each reply and replaces the previous one stored
                    // in LocalStore.
                    localStore.suggestionAdapter = new SearchSuggestionAdapter(activity, localStore.searchResults, listener);
                    recyclerView.setAdapter(localStore.suggestionAdapter);
                } else {
                    // For keyword "xyz" with no results, a SEARCH analytics event carrying "xyz"
                    // is logged before the list is hidden.
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put(AFInAppEventParameterName.SEARCH_STRING, query);
                    AppsFlyerLib.getInstance().logEvent(activity, AFInAppEventType.SEARCH, eventValue);

                    recyclerView.setVisibility(View.GONE);
                }

                // Called after either branch, so the listener is told about empty results as well.
                dataLoadListener.onDataLoaded(localStore.searchResults);
            }
        }
    }

    @Override
    public void onFailure(Call<SearchApiAutoCompleteResponseModel> call, Throwable t) {
        // The progress indicator is always hidden on failure. The error is shown only when
        // call.isCanceled() is false.
        UiHelper.hideProgress();
        if (!call.isCanceled())
            UiHelper.showThrowableError(t);
    }
}
