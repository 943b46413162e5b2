/*
 * Shows a transfer summary. The cash amount, transfer charge and total arrive as arguments, are
 * printed with two decimals, and the transfer button appears only when the total is above zero;
 * the button opens BankAccountFragment. The views are found in onCreateView, filled in
 * onViewCreated, and the click listener is attached in onActivityCreated. That lifecycle order is
 * what makes the view fields set before they are used.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrizo.app.R;
import com.lanrizo.ui.UiHelper;

public final class TransferCashFragment extends BaseFragment implements View.OnClickListener {
    TextView transferText;
    TextView transferButton;
    TextView cashTotalText;
    TextView transferChargeText;
    TextView totalAmountText;
    /**
     * Display text only; no charge is worked out here, because the charge comes from the
     * arguments.
     */
    String chargeLabel = "Transfer Charge\n(INR 15 or 1.5% whichever is higher)";
    /**
     * Boxed values stay null when their argument key is missing.
     */
    Double cashAmount;
    Double transferCharge;
    Double totalAmount;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            rootView = inflater.inflate(R.layout.fragment_transfer_cash, container, false);
            activity.setDrawerLocked(true);

            transferText = rootView.findViewById(R.id.tv_transfer);
            totalAmountText = rootView.findViewById(R.id.tv_total_amount);
            transferChargeText = rootView.findViewById(R.id.tv_transfer_change);
            cashTotalText = rootView.findViewById(R.id.tv_total_cash);
            transferButton = rootView.findViewById(R.id.btn_transfer);
            // Shrink the text after "Transfer Charge"
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(chargeLabel);
            // Index 16 falls just past "Transfer Charge\n" (15 characters plus the newline), so
            // the 0.8 size runs from the opening bracket to the end.
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), 16, chargeLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            transferText.setText(spannableStringBuilder);
            activity.setHeaderState(true, View.GONE, View.VISIBLE,
                    "Transfer to Bank",
                    View.GONE, View.INVISIBLE,
                    View.GONE);
            UiHelper.showMaxCartItemsMessage(getActivity());
            return rootView;
        } catch (Exception e) {
            e.printStackTrace();
            return rootView;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle args = this.getArguments();
        if (args != null) {
            if (args.containsKey("redScienceValue")) {
                cashAmount = args.getDouble("redScienceValue");
            }
            if (args.containsKey("transferCharge")) {
                transferCharge = args.getDouble("transferCharge");
            }
            if (args.containsKey("totalAmount")) {
                totalAmount = args.getDouble("totalAmount");
            }
        }
        // String.format uses the default locale, so the decimal separator follows the device:
        // 1234.5 prints as "1234.50" or "1234,50".
        cashTotalText.setText("Rs. " + String.format("%.2f", cashAmount));
        transferChargeText.setText("Rs. " + String.format("%.2f", transferCharge));
        totalAmountText.setText("Rs. " + String.format("%.2f", totalAmount));
        // The total is turned into a string and parsed back: 0.0 hides the button and 0.01 shows
        // it.
        if (Double.parseDouble(String.valueOf(totalAmount)) > 0) {
            transferButton.setVisibility(View.VISIBLE);
        } else {
            transferButton.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // transferButton was assigned in onCreateView, which runs before this callback.
        transferButton.setOnClickListener(this);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        UiHelper.showMaxCartItemsMessage(getActivity());
        try {
            // While hidden, only the max-cart message runs; the drawer lock and header are set
            // again when the fragment is shown.
            if (hidden) {
                return;
            }
            activity.setDrawerLocked(true);
            activity.setHeaderState(true, View.GONE,
                    View.VISIBLE, "Transfer to Bank",
                    View.GONE, View.INVISIBLE,
                    View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_transfer) {
            navigator.navigateToWithoutBundle(new BankAccountFragment(), 3);
        }
    }
}
