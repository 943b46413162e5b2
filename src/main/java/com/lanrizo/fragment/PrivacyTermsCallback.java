/*
 * Receives the CMS list requested by PrivacyTermsFragment, stores it in the local "cms" table and
 * reloads that fragment's WebView from the table. A body with status "1" is merged by id: existing
 * rows are updated and the rest are inserted in one batch. A body with another status clears the
 * table, and a null body leaves the table alone. In every case the page then reloads from cache,
 * entry "2" when sourceType is "Privacy" (ignoring case) and "6" otherwise, so an HTTP error still
 * shows the cached text.
 */
package com.lanrizo.fragment;

import android.content.Context;

import com.lanrizo.apimodel.CmsResponseModel;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class PrivacyTermsCallback implements Callback<CmsResponseModel> {

    private final PrivacyTermsFragment fragment;
    private final Context context;

    PrivacyTermsCallback(PrivacyTermsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public void onResponse(Call<CmsResponseModel> call, Response<CmsResponseModel> response) {

        CmsResponseModel mresponse = response.body();
        // There is no isSuccessful() check here. Retrofit gives a null body on an error status,
        // and that case skips the database work but still reloads the page below.
        if (mresponse != null && mresponse.getStatus().equalsIgnoreCase("1")) {
            CmsResponseModel.Data data[] = mresponse.getData();
            AppDatabase.getInstance(context).deleteAllRows("cms");
            ArrayList<Hashtable<String, String>> arrayList = new ArrayList<Hashtable<String, String>>();
            for (int i = 0; i < data.length; i++) {
                Hashtable<String, String> hashtable = new Hashtable<String, String>();
                hashtable.put("id", data[i].getId());
                hashtable.put("type", data[i].getType());
                hashtable.put("data", data[i].getData());

                // The id is quoted so the where value is already an SQL string literal, such as
                // '7' for id 7.
                HashMap<String, String> where = new HashMap<String, String>();
                where.put("id", "'" + data[i].getId() + "'");

                int size = AppDatabase.getInstance(context).countRows(context, "cms", where);
                if (size == 0) {
                    arrayList.add(hashtable);
                } else {
                    AppDatabase.updateRow(context, "cms", hashtable, where);
                }
            }
            if (arrayList.size() > 0) {
                AppDatabase.insertRows(context, arrayList, "cms");
            }
        } else if (mresponse != null) {
            AppDatabase.deleteFromTable("cms");
        }
        // The choice follows the fragment's sourceType, so the reload matches the page the
        // fragment opened with.
        if (fragment.sourceType.equalsIgnoreCase("Privacy")) {
            String cmsPrivacy = AppDatabase.getCmsData(fragment.getActivity(), "2");
            if (cmsPrivacy.equalsIgnoreCase("")) {
                String privacy = AppDatabase.getCmsData(fragment.getActivity(), "2");
                fragment.webView.loadDataWithBaseURL(null, privacy, "text/html", "UTF-8", null);

            } else {
                String privacy = cmsPrivacy;
                fragment.webView.loadDataWithBaseURL(null, privacy, "text/html", "UTF-8", null);
            }
        } else {
            String cmsTerms = AppDatabase.getCmsData(fragment.getActivity(), "6");
            if (cmsTerms.equalsIgnoreCase("")) {
                String terms = AppDatabase.getCmsData(fragment.getActivity(), "6");
                fragment.webView.loadDataWithBaseURL(null, terms, "text/html", "UTF-8", null);
            } else {
                String terms = cmsTerms;
                fragment.webView.loadDataWithBaseURL(null, terms, "text/html", "UTF-8", null);

            }
        }
    }

    public void onFailure(Call<CmsResponseModel> call, Throwable t) {
        UiHelper.hideProgress();
        if (!call.isCanceled()) {
            UiHelper.showThrowableError(t);
        }
    }
}
