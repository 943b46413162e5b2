/*
 * Collects a bank account number and IFSC code, checks them, and submits a bank transfer request
 * to the server. onClick copies the accepted values into static fields, and submitBankTransfer
 * reads them from there, so the retry button in an error dialog can resend the same values without
 * the form. On success the back stack is cleared, ReferEarnFragment is shown, and the server's
 * message appears in a plain dialog. On an HTTP error, showErrorMessage shows the body's message
 * with a retry button.
 */
package com.lanrizo.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lanrizo.apimodel.NoDataResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.FragmentNavigator;
import com.lanrizo.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BankAccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These are static so the static submit method and its retry can reach the last values that
     * passed checking.
     */
    private static String accountNo = "";
    private static String ifscCode = "";
    Button saveButton;
    EditText accountNumberField;
    EditText confirmAccountField;
    EditText ifscField;
    String defaultText = "";

    // Type 1 shows a plain message, any other type offers a retry of the transfer
    private static void showDialog(String s, int type) {
        // Uses BaseFragment's shared activity, so the dialog appears on whichever host activity
        // was stored most recently.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        if (type == 1) {
            builder.setMessage(s);
            builder.setPositiveButton(activity.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
        } else {
            builder.setMessage(s);
            builder.setPositiveButton(activity.getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // Retrying resubmits the account number and IFSC code stored by the last
                    // successful check.
                    BankAccountFragment.submitBankTransfer();
                }
            });
        }
        builder.show();
    }

    public static void submitBankTransfer() {
        UiHelper.showProgress();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("account_no", accountNo);
        // The confirmation value is the same stored account number, because onClick only stores it
        // after the two fields match.
        hashMap.put("conf_account_no", accountNo);
        hashMap.put("ifsc_code", ifscCode);
        ApiClient.getInstance(activity).createApiServiceWithToken().submitForm("paytm_bank_transfer", hashMap).enqueue(new retrofit2.Callback<NoDataResponseModel>() {
            @Override
            public final void onFailure(retrofit2.Call<NoDataResponseModel> apiCall, Throwable throwable) {
                UiHelper.hideProgress();
                if (!apiCall.isCanceled()) {
                    UiHelper.showThrowableError(throwable);
                }
            }

            @Override
            public final void onResponse(retrofit2.Call<NoDataResponseModel> call, retrofit2.Response<NoDataResponseModel> apiResponse) {
                UiHelper.hideProgress();
                if (apiResponse.isSuccessful()) {
                    // The back stack is cleared before navigating, so going back from
                    // ReferEarnFragment cannot return to this form. The success dialog then opens
                    // over the new screen.
                    FragmentNavigator.clearBackStack();
                    navigator.navigateToWithoutBundle(new ReferEarnFragment(), 0);
                    assert apiResponse.body() != null;
                    BankAccountFragment.showDialog(apiResponse.body().getMessage(), 1);
                } else {
                    BankAccountFragment.showErrorMessage(apiResponse.errorBody());
                }
            }
        });
    }

    /**
     * Expects a JSON body with a "message" field. If the body cannot be read or parsed, the error
     * is printed and a general message with a retry is shown.
     */
    public static void showErrorMessage(ResponseBody responseBody) {
        try {
            // Reads the error body as JSON and shows its "message" value. A body that is not JSON
            // or has no "message" key raises JSONException, and both that case and a read failure
            // show the general retry message.
            BankAccountFragment.showDialog(new JSONObject(responseBody.string()).getString("message"), 0);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            BankAccountFragment.showDialog("Something went wrong. Please try again.", 0);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            BankAccountFragment.showDialog("Something went wrong. Please try again.", 0);
            return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        try {
            this.getActivity().getWindow().setSoftInputMode(16);
            this.rootView = inflater.inflate(R.layout.fragment_add_account, viewGroup, false);
            BankAccountFragment.activity.setDrawerLocked(true);
            try {
                this.accountNumberField = this.rootView.findViewById(R.id.et_account_no);
                this.confirmAccountField = this.rootView.findViewById(R.id.et_confirm_account_no);
                this.ifscField = this.rootView.findViewById(R.id.et_ifsc_code);
                this.saveButton = this.rootView.findViewById(R.id.btn_save);
                this.saveButton.setOnClickListener((View.OnClickListener) this);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            BankAccountFragment.activity.setHeaderState(true, View.GONE, View.VISIBLE, "Transfer to Bank", View.GONE, View.INVISIBLE, View.GONE);
            UiHelper.showMaxCartItemsMessage(this.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.rootView;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        UiHelper.showMaxCartItemsMessage(this.getActivity());
        try {
            BankAccountFragment.activity.setDrawerLocked(true);
            BankAccountFragment.activity.setHeaderState(true, View.GONE, View.VISIBLE, "Transfer to Bank", View.GONE, View.INVISIBLE, View.GONE);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view == this.saveButton) {
                UiHelper.hideKeyboard();
                // The IFSC code is upper-cased in the field before checking, so lowercase input
                // can pass the uppercase pattern.
                if (StringUtils.hasText(this.ifscField.getText().toString())) {
                    this.ifscField.setText(this.ifscField.getText().toString().toUpperCase());
                }

                try {
                    if (!StringUtils.hasText(this.accountNumberField.getText().toString())) {
                        UiHelper.showCrouton("Please enter account number.");
                        return;
                    } else if (this.accountNumberField.getText().toString().length() < 11 || this.accountNumberField.getText().toString().length() > 16 || !this.accountNumberField.getText().toString().matches("^[0-9]{10,16}+$")) {
                        UiHelper.showCrouton("Please enter valid account number.");
                        return;
                    } else if (!StringUtils.hasText(this.confirmAccountField.getText().toString())) {
                        UiHelper.showCrouton("Please enter confirm account number.");
                        return;
                    } else if (!this.accountNumberField.getText().toString().equals(this.confirmAccountField.getText().toString())) {
                        UiHelper.showCrouton("Account number & confirm account number does not match.");
                        return;
                    } else if (!StringUtils.hasText(this.ifscField.getText().toString())) {
                        UiHelper.showCrouton("Please enter IFSC code");
                        return;
                    } else if (this.ifscField.getText().toString().length() != 11 || !this.ifscField.getText().toString().matches("^[A-Z]{4}+[0][0-9]{6}+$")) {
                        UiHelper.showCrouton("Please enter valid IFSC code.");
                        return;
                    } else {
                        // The statics are set just before submitting, so submitBankTransfer and
                        // any later retry send these exact values.
                        BankAccountFragment.accountNo = this.accountNumberField.getText().toString();
                        BankAccountFragment.ifscCode = this.ifscField.getText().toString();
                        BankAccountFragment.submitBankTransfer();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
