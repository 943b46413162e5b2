/*
 * Shows images full screen in a swipeable pager. onCreateView inflates the layout, locks the host
 * activity's drawer and hides its header, then reads the arguments. If the "cert" key is present,
 * it pages through "cert_list" certificates that have a non-empty image and shows a circle
 * indicator. Otherwise it pages through the "arraylist" strings without an indicator and opens at
 * "position". Exceptions are printed and the view is still returned.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrizo.adapter.PhotoPagerAdapter;
import com.lanrizo.adapter.ScaledPhotoPagerAdapter;
import com.lanrizo.apimodel.CertificationResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.customize.HackyViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;

public final class FullScreenDetailFragment extends BaseFragment {

	ScaledPhotoPagerAdapter adapter;

	HackyViewPager viewPager;
	CirclePageIndicator indicator;
	ArrayList<String> arrayList = new ArrayList<String>();
	ArrayList<CertificationResponseModel.DataItem> certList = new ArrayList<CertificationResponseModel.DataItem>();
	/**
	 * Kept as text and parsed only when the pager opens; if it is missing or not a number, the
	 * parse throws after the adapter is set, so the pager stays on the first page.
	 */
	String position;
	boolean cert = false;

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.fragment_full_screen_detail,
					container, false);
			try {
				activity.setDrawerLocked(true);
				activity.setHeaderState(false, 0, 0, "", 0, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (getArguments() != null) {
					if (getArguments().containsKey("cert")) {
						// Only the key's presence matters. In this mode "arraylist" and "position"
						// are not read.
						cert = true;
					} else {
						if (getArguments().containsKey("arraylist")) {
							arrayList = getArguments().getStringArrayList("arraylist");
						}

						if (getArguments().containsKey("position")) {
							position = getArguments().getString("position");
						}
					}

					if (getArguments().containsKey("cert_list")) {
						certList = getArguments().getParcelableArrayList("cert_list");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.fullScreenShown = true;
			viewPager = (HackyViewPager) rootView.findViewById(R.id.pager);
			indicator = (CirclePageIndicator) rootView
					.findViewById(R.id.indicator);

			if (cert) {
				indicator.setVisibility(View.VISIBLE);

				// drop certificates without an image
				for (int i = 0; i < certList.size(); i++) {
					if (certList.get(i).getImage().isEmpty()) {
						certList.set(i, null);
					}
				}

				// Entries are nulled first and removed afterwards so indices don't shift mid-loop;
				// images ["a","","b"] become ["a",null,"b"] and then ["a","b"].
				certList.removeAll(Collections.singleton(null));

				PhotoPagerAdapter adapter = new PhotoPagerAdapter(getActivity(),
						certList);
				viewPager.setAdapter(adapter);
				indicator.setViewPager(viewPager);
			} else {
				// With an empty list no adapter is set, so the pager shows nothing.
				if (arrayList.size() > 0) {
					indicator.setVisibility(View.GONE);

					adapter = new ScaledPhotoPagerAdapter(getActivity(), arrayList, getActivity());

					if (adapter != null) {
						viewPager.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						viewPager.setCurrentItem(Integer.parseInt(position));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If inflation failed, this may be null.
		return rootView;
	}
}
