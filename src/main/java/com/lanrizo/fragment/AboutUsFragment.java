/*
 * Shows the about screen. It sets the header and drawer, makes the privacy and terms rows open
 * PrivacyTermsFragment, and fills a WebView with the cached CMS entry "1". When the network is up
 * it also fetches all CMS entries and merges them into the local "cms" table by id. It then
 * reloads the WebView from that table, so the cached page is shown first and the server copy
 * replaces it when the reply arrives. Both rows share one click debounce kept in lastClickTime.
 */
package com.lanrizo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrizo.apimodel.CmsResponseModel;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AboutUsFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout termsRow;
    private WebView aboutWebView;
    private RelativeLayout privacyRow;
    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds; starting at 0 lets the
     * first click pass once the device has been up longer than a second.
     */
    private long lastClickTime = 0;

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // Each nested try logs and swallows its own failure, so a missing view or a cache error
        // still ends with the rootView field being returned.
        try {
            rootView = inflater.inflate(R.layout.fragment_aboutus, container, false);
            PigiApp.resetHome = false;
            activity.setDrawerLocked(false);
            TextView tv_version;
            UiHelper.showMaxCartItemsMessage(getActivity());
            activity.setHeaderState(true, View.VISIBLE, View.GONE,
                    "About us",
                    View.GONE, View.INVISIBLE, View.GONE);
            try {
                privacyRow = rootView
                        .findViewById(R.id.rl_privacy);
                tv_version = rootView
                        .findViewById(R.id.tv_version);
                privacyRow.setOnClickListener(this);
                termsRow = rootView.findViewById(R.id.rl_terms);
                termsRow.setOnClickListener(this);

                aboutWebView = (WebView) rootView.findViewById(R.id.web_about);

                // Show the cached content first, then refresh it from the server
                try {
                    // Either branch puts the cached entry into the WebView at once, even when it
                    // is empty, and then starts the refresh whose reply reloads it.
                    String cms = AppDatabase.getCmsData(getActivity(), "1");
                    if (cms.equalsIgnoreCase("")) {
                        String cmsdata = AppDatabase.getCmsData(getActivity(), "1");
                        // A null base URL gives relative links and resources in the cached HTML no
                        // base to resolve against.
                        aboutWebView.loadDataWithBaseURL(null, cmsdata, "text/html", "UTF-8", null);
                        loadCmsContent(getActivity(), networkUtils);
                    } else {
                        String cmsdata = cms;
                        aboutWebView.loadDataWithBaseURL(null, cmsdata, "text/html", "UTF-8", null);
                        loadCmsContent(getActivity(), networkUtils);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The version label comes from a string literal, not from the package data.
                tv_version.setText("3.1.27");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public final void onHiddenChanged(final boolean hidden) {
        // The max-cart message is re-shown on every visibility change; the toolbar and bottom nav
        // are set again only when hidden is false.
        super.onHiddenChanged(hidden);
        try {

            UiHelper.showMaxCartItemsMessage(getActivity());
            if (!hidden) {
                activity.setDrawerLocked(false);
                activity.setHeaderState(true, View.VISIBLE,
                        View.GONE, "About us",
                        View.GONE, View.INVISIBLE,
                        View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends one asynchronous request for all CMS entries, and only when networkChecker reports a
     * connection. On status "1" each returned entry is merged into the "cms" table: an id already
     * present is updated in place, and new ids are gathered and inserted in one batch. Any other
     * status clears the table. After either case the WebView reloads entry "1"; an unsuccessful
     * HTTP reply leaves both the table and the page unchanged.
     */
    private void loadCmsContent(final Context context, NetworkChecker networkChecker) {
        NetworkChecker networkChecker1 = networkChecker;
        try {
            Call<CmsResponseModel> getCms;
            if (networkChecker1.isConnected()) {
                getCms = ApiClient.getInstance(activity).createApiService().getCms("cms");
                getCms.enqueue(new Callback<CmsResponseModel>() {
                    @Override
                    public void onResponse(Call<CmsResponseModel> call, Response<CmsResponseModel> response) {
                        CmsResponseModel mresponse;
                        mresponse = response.body();
                        if (response.isSuccessful()) {
                            if (mresponse.getStatus().equalsIgnoreCase("1")) {
                                CmsResponseModel.Data data[] = mresponse.getData();
                                AppDatabase.getInstance(context).deleteAllRows("cms");
                                ArrayList<Hashtable<String, String>> arrayList = new ArrayList<Hashtable<String, String>>();
                                for (int i = 0; i < data.length; i++) {
                                    Hashtable<String, String> hashtable = new Hashtable<String, String>();
                                    hashtable.put("id", data[i].getId());
                                    hashtable.put("type", data[i].getType());
                                    hashtable.put("data", data[i].getData());

                                    // The id is wrapped in single quotes, so the where map holds a
                                    // ready SQL literal: id 7 becomes '7'.
                                    HashMap<String, String> where = new HashMap<String, String>();
                                    where.put("id", "'" + data[i].getId() + "'");

                                    // The row count for this id chooses the path: 0 queues the
                                    // entry for the batch insert, and anything else updates the
                                    // existing row.
                                    int size = AppDatabase.getInstance(context).countRows(context, "cms", where);
                                    if (size == 0) {
                                        arrayList.add(hashtable);
                                    } else {
                                        AppDatabase.updateRow(context, "cms", hashtable, where);
                                    }
                                }
                                // The insert is skipped when every id was already present or the
                                // server sent no entries.
                                if (arrayList.size() > 0) {
                                    AppDatabase.insertRows(context, arrayList, "cms");
                                }
                            } else {
                                // A reply with a status other than "1" empties the local CMS
                                // cache.
                                AppDatabase.deleteFromTable("cms");
                            }
                            String cmsdata = AppDatabase.getCmsData(getActivity(), "1");

                            // Retrofit on Android delivers callbacks on the main thread by
                            // default, which lets this line touch the WebView directly.
                            aboutWebView.loadDataWithBaseURL(null, cmsdata, "text/html", "UTF-8", null);

                        } else {
                            UiHelper.showResponseError(response.errorBody());
                        }

                    }

                    @Override
                    public void onFailure(Call<CmsResponseModel> call, Throwable t) {
                        UiHelper.hideProgress();
                        // A cancelled call also ends in onFailure; that case is kept from the
                        // user.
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

    @Override
    public final void onClick(final View v) {
        try {
            // Debounce: a click within 1000 ms of the last accepted one is dropped. With the last
            // click at 5000 and now at 5600, 600 < 1000 and nothing happens; at 6100 the click
            // goes through and becomes the new mark.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            Bundle bundle;
            switch (v.getId()) {
                case R.id.rl_terms:
                    try {
                        bundle = new Bundle();
                        // PrivacyTermsFragment compares "from" with "Privacy", ignoring case; any
                        // other value, such as "terms", shows the terms page.
                        bundle.putString("from", "terms");
                        navigator.navigateTo(bundle, new PrivacyTermsFragment(), 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.rl_privacy:
                    try {
                        bundle = new Bundle();
                        bundle.putString("from", "Privacy");
                        navigator.navigateTo(bundle, new PrivacyTermsFragment(), 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
