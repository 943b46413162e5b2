/*
 * Caches a product search response locally and opens the results screen. For each vendor in a
 * status-"1" body it adds a vendor row when none with that id exists. It updates or inserts one
 * product row per product, keyed by product_id, and updates or inserts the vendor's category,
 * keyed by category_id. It then clears the fragment's and the activity's search boxes and
 * navigates to SearchFragment with the data list and the original keyword. Database match values
 * are built through quote.
 */
package com.lanrizo.fragment;

import android.database.DatabaseUtils;
import android.os.Bundle;

import com.lanrizo.apimodel.SearchApiResponseMOdel;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

final class SearchResponseCallback implements retrofit2.Callback<SearchApiResponseMOdel> {
    SearchResponseCallback(CategoryFragment categoryFragment, String searchKeyword) {
        fragment = categoryFragment;
        keyword = searchKeyword;
    }

    /**
     * Progress is hidden on every failure, but the error message is skipped for cancelled calls.
     */
    public final void onFailure(retrofit2.Call<SearchApiResponseMOdel> apicall, Throwable throwable) {
        UiHelper.hideProgress();
        if (!apicall.isCanceled()) {
            UiHelper.showThrowableError(throwable);
        }
    }

    public final void onResponse(retrofit2.Call<SearchApiResponseMOdel> call, retrofit2.Response<SearchApiResponseMOdel> apiresponse) {
        try {
            // Hidden first so it disappears on every response path, including those that throw.
            UiHelper.hideProgress();
            if (!apiresponse.isSuccessful()) {
                UiHelper.showResponseError(apiresponse.errorBody());
                return;
            }
            SearchApiResponseMOdel searchapiresponsemodel = apiresponse.body();
            // Any other status returns silently; a null body or null status throws and lands in
            // the catch block.
            if (searchapiresponsemodel.getStatus().equalsIgnoreCase("1")) {
                ArrayList<SearchApiResponseMOdel.Data> data = searchapiresponsemodel.getData();
                int j = 0;
                while (j < data.size()) {
                    HashMap hashmap;
                    // Hashtable rejects null values with NullPointerException. A null field in any
                    // vendor or product therefore ends the whole loop in the catch block and skips
                    // navigation, while rows saved for earlier vendors stay in the database.
                    Hashtable<String,String> hashtable = new Hashtable<String,String>();
                    hashtable.put("vendorid", data.get(j).getVendor_id());
                    hashtable.put("name", data.get(j).getVendor_name());
                    hashtable.put("storename", data.get(j).getVendor_store_name());
                    hashtable.put("rating", data.get(j).getRating());
                    hashtable.put("authorised", data.get(j).getAuthorised());
                    hashtable.put("sponsor", data.get(j).getSponsor());
                    hashtable.put("authorizedtext", data.get(j).getAuthorizedtext());
                    hashtable.put("image", data.get(j).getImage());
                    hashtable.put("deliverytime", data.get(j).getDeliverytime());
                    String deliverydistance = data.get(j).getDeliverydistance();
                    // Only deliverydistance is defaulted to an empty string, so a missing distance
                    // does not abort the loop.
                    if (deliverydistance == null) {
                        deliverydistance = "";
                    }
                    hashtable.put("deliverydistance", deliverydistance);
                    hashtable.put("address1", data.get(j).getAddress1());
                    hashtable.put("address2", data.get(j).getAddress2());
                    hashtable.put("city", data.get(j).getCity());
                    hashtable.put("state", data.get(j).getState());
                    hashtable.put("lat", data.get(j).getLat());
                    hashtable.put("lng", data.get(j).getLng());
                    hashtable.put("distance", data.get(j).getDistance());
                    hashmap = new HashMap();
                    hashmap.put("vendorid", quote(data.get(j).getVendor_id()));
                    // Vendors are insert-only: an existing row with this vendorid is left as it
                    // was, not refreshed.
                    if (AppDatabase.countRows(fragment.getActivity(), "vendor", hashmap) == 0) {
                        AppDatabase.getInstance(fragment.getActivity()).insertValues(hashtable, "vendor");
                    }
                    int k = 0;
                    // Exits before touching a product when k reaches the list size, so an empty
                    // product list writes no rows.
                    do {
                        if (k >= data.get(j).getProduct().size()) {
                            break;
                        }
                        hashtable = new Hashtable<String,String>();
                        hashtable.put("product_id", data.get(j).getProduct().get(k).getProduct_id());
                        hashtable.put("product_name", data.get(j).getProduct().get(k).getProduct_name());
                        hashtable.put("product_image", data.get(j).getProduct().get(k).getProduct_image());
                        hashtable.put("product_price", data.get(j).getProduct().get(k).getProduct_price());
                        // The parent vendor's id links each product row to its vendor.
                        hashtable.put("vendor_id", data.get(j).getVendor_id());
                        hashtable.put("in_stock", data.get(j).getProduct().get(k).getIn_stock());
                        hashtable.put("in_cart", data.get(j).getProduct().get(k).getIn_cart());
                        hashtable.put("product_stock_details_id", data.get(j).getProduct().get(k).getStock_detail_id());
                        hashtable.put("membership_dicount", data.get(j).getProduct().get(k).getMembership_dicount());
                        // A null unit text throws here and is handled like other null fields.
                        SearchApiResponseMOdel.Data.Product.Unit_text productunit_text = data.get(j).getProduct().get(k).getUnit_text();
                        hashtable.put("stock_type", productunit_text.getStock_type());
                        hashtable.put("stock_name", productunit_text.getStock_name());
                        hashmap = new HashMap();
                        hashmap.put("product_id", quote(data.get(j).getProduct().get(k).getProduct_id()));
                        // Products are upserts: a matching product_id is updated with this data,
                        // and otherwise a new row is inserted.
                        if (AppDatabase.countRows(fragment.getActivity(), "product", hashmap) != 0) {
                            AppDatabase.updateRow(fragment.getActivity(), "product", hashtable, hashmap);
                        } else {
                            AppDatabase.getInstance(fragment.getActivity()).insertValues(hashtable, "product");
                        }
                        k++;
                    } while (true);
                    SearchApiResponseMOdel.Data.Category vendorcategory = data.get(j).getCategory();
                    // The category is stored only when it is present with a non-empty toString
                    // and, below, a non-empty id.
                    if (vendorcategory != null && vendorcategory.toString().length() > 0) {
                        hashtable = new Hashtable<String,String>();
                        // Each column is added only when non-null and non-empty, which also keeps
                        // null out of the Hashtable.
                        if (vendorcategory.getId() != null && vendorcategory.getId().length() > 0) {
                            hashtable.put("category_id", vendorcategory.getId());
                        }
                        if (vendorcategory.getName() != null && vendorcategory.getName().length() > 0) {
                            hashtable.put("name", vendorcategory.getName());
                        }
                        if (vendorcategory.getLevel() != null && vendorcategory.getLevel().length() > 0) {
                            hashtable.put("level", vendorcategory.getLevel());
                        }
                        if (vendorcategory.getImage() != null && vendorcategory.getImage().length() > 0) {
                            hashtable.put("image", vendorcategory.getImage());
                        }
                        if (vendorcategory.getStatus() != null && vendorcategory.getStatus().length() > 0) {
                            hashtable.put("status", vendorcategory.getStatus());
                        }
                        hashmap = new HashMap();
                        // Without an id there is no key to match, so the category is skipped
                        // entirely.
                        if (vendorcategory.getId() != null && vendorcategory.getId().length() > 0) {
                            hashmap.put("category_id", quote(vendorcategory.getId()));
                            if (AppDatabase.countRows(fragment.getActivity(), "category", hashmap) != 0) {
                                AppDatabase.updateRow(fragment.getActivity(), "category", hashtable, hashmap);
                            } else {
                                // The result is unused; it throws IllegalStateException when the
                                // fragment is no longer attached, which sends control to the catch
                                // block before the insert.
                                fragment.requireActivity();
                                AppDatabase.getInstance(fragment.getActivity()).insertValues(hashtable, "category");
                            }
                        }
                    }
                    j++;
                }
                fragment.searchInput.setText("");
                fragment.searchInput.setHint(fragment.getString(R.string.search_for_products));
                BaseFragment.activity.searchEdit.setText("");
                BaseFragment.activity.searchEdit.setHint(fragment.getString(R.string.search_for_products));
                Bundle bundle = new Bundle();
                // Passes the response data list itself along with the keyword that started this
                // search.
                bundle.putParcelableArrayList("arraylist", data);
                bundle.putString("keyword", keyword);
                BaseFragment.navigator.navigateTo(bundle, new SearchFragment(), 3);
            } else return;
        }catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Escapes a value as a SQL string literal. String.valueOf turns null into the text null, and
     * sqlEscapeString adds surrounding single quotes and doubles inner ones, so O'Neil becomes
     * 'O''Neil'.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    final CategoryFragment fragment;
    /**
     * The search text captured when the request was made, forwarded to SearchFragment.
     */
    final String keyword;
}
