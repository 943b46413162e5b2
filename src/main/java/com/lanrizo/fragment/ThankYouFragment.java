/*
 * Shows a membership confirmation whose period comes from the "begindate" and "enddate" arguments,
 * and keeps the drawer locked with a "Thank You" header whenever the fragment is shown. When it is
 * opened with "from" equal to "mycart", it sets a static flag on the application class.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.ui.UiHelper;

public final class ThankYouFragment extends BaseFragment {
    /**
     * Called from onCreateView and again whenever the fragment is shown, so the "Thank You" header
     * is put back each time.
     */
    public static void showTitle() {
        try {
            activity.setDrawerLocked(true);
            activity.setHeaderState(true, View.GONE, View.VISIBLE, "Thank You", View.GONE, View.INVISIBLE, View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    TextView periodText;
    String beginDate, endDate;
    String source = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation sits outside the try blocks, so an inflation failure propagates instead of
        // being swallowed.
        rootView = inflater.inflate(R.layout.fragment_thank_you, container, false);
        try {
            UiHelper.showMaxCartItemsMessage(getActivity());
            showTitle();
            try {
                Bundle bundle = getArguments();
                // A missing key leaves beginDate or endDate null, and the message then prints
                // "null" in its place. source starts empty, so the equals check below does not
                // throw when "from" is absent.
                if (bundle != null) {
                    if (bundle.containsKey("begindate")) {
                        beginDate = bundle.getString("begindate");
                    }
                    if (bundle.containsKey("enddate")) {
                        endDate = bundle.getString("enddate");
                    }
                    if (bundle.containsKey("from")) {
                        source = bundle.getString("from");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                periodText = rootView.findViewById(R.id.txt_period);
                periodText.setText("You are now a pigi member from " + beginDate + " to " + endDate + ".");
                // An exact, case-sensitive match. Any other source leaves the flag unchanged.
                if(source.equals("mycart")){
                    PigiApp.showThankYouTitle =true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            if (!hidden) {
                showTitle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
