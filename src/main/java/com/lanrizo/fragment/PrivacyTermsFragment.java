/*
 * Shows the privacy policy or the terms page in a WebView, chosen by the "from" argument:
 * "Privacy" in any case gives the privacy page, and any other value or no argument gives the terms
 * page. It locks the drawer, sets a matching header title and shows the cached CMS entry at once.
 * When connected it then asks the server for fresh CMS data and hands the reply to
 * PrivacyTermsCallback, which rewrites the cache and reloads webView. webView and sourceType are
 * package-visible so that callback can read them.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.lanrizo.apimodel.CmsResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.NetworkChecker;

import retrofit2.Call;

public final class PrivacyTermsFragment extends BaseFragment {
    WebView webView;
    /**
     * Starts empty so the equalsIgnoreCase checks run without arguments and fall through to the
     * terms page.
     */
    String sourceType = "";

    @Override
    public final View onCreateView(LayoutInflater layoutInflate, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflate.inflate(R.layout.fragment_privacy_terms, viewGroup, false);
        activity.setDrawerLocked(true);
        try {
            Bundle arg = getArguments();
            if (arg != null && arg.containsKey("from")) {
                sourceType = arg.getString("from");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sourceType.equalsIgnoreCase("Privacy")) {
            activity.setHeaderState(true, View.GONE,
                    View.VISIBLE, "Privacy Policy",
                    View.GONE, View.INVISIBLE,
                    View.GONE);
        } else {
            activity.setHeaderState(true, View.GONE,
                    View.VISIBLE, "Terms & Conditions",
                    View.GONE, View.INVISIBLE,
                    View.GONE);
        }
        UiHelper.showMaxCartItemsMessage(getActivity());
        try {
            // Entry "2" feeds the privacy page and "6" the terms page. Both branches show whatever
            // is cached, even if empty, until the callback reloads the page.
            webView = (WebView) rootView.findViewById(R.id.web_terms_privacy);
            if (sourceType.equalsIgnoreCase("Privacy")) {
                String cms_2 = AppDatabase.getCmsData(getActivity(), "2");
                if (!cms_2.equalsIgnoreCase("")) {
                    webView.loadDataWithBaseURL(null, cms_2, "text/html", "UTF-8", null);
                } else {

                    String cms_privacy = AppDatabase.getCmsData(getActivity(), "2");
                    webView.loadDataWithBaseURL(null, cms_privacy, "text/html", "UTF-8", null);

                }
            } else {
                String cms_6 = AppDatabase.getCmsData(getActivity(), "6");
                if (cms_6.equalsIgnoreCase("")) {
                    String terms = AppDatabase.getCmsData(getActivity(), "6");
                    webView.loadDataWithBaseURL(null, terms, "text/html", "UTF-8", null);
                } else {
                    String terms = cms_6;
                    webView.loadDataWithBaseURL(null, terms, "text/html", "UTF-8", null);
                }
            }
            // The activity is captured now and given to the callback, which uses it as the
            // database context when the reply arrives.
            FragmentActivity context = getActivity();
            NetworkChecker networkChecker = networkUtils;
            try {
                Call<CmsResponseModel> getCms;
                if (networkChecker.isConnected()) {
                    getCms = ApiClient.getInstance(activity).createApiService().getCms("cms");
                    getCms.enqueue(new PrivacyTermsCallback(this, context));
                }

            } catch (Exception e2) {
                e2.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        UiHelper.showMaxCartItemsMessage(getActivity());

        // Runs on both hide and show; each time, the header title is set again from sourceType.
        if (sourceType.equalsIgnoreCase("Privacy")) {
            activity.setHeaderState(true, View.GONE, View.VISIBLE,
                    "Privacy Policy", View.GONE,
                    View.INVISIBLE, View.GONE);
        } else {
            activity.setHeaderState(true, View.GONE, View.VISIBLE,
                    "Terms & Conditions", View.GONE,
                    View.INVISIBLE, View.GONE);
        }

    }

}
