/*
 * Collects an email, a ten digit phone number and an optional referral code and sends them with
 * location data passed in from the previous screen to a register endpoint. The arguments bundle
 * supplies location, coordinates, pin code and a pin code case, which are sent along and forwarded
 * again. A text watcher strips leading zeros as the phone is typed. On a status of "1" the handler
 * starts the SMS retriever, caches membership and wallet values, clears the back stack and opens
 * the OTP screen with the returned OTP.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrizo.app.R;
import com.lanrizo.apimodel.RegisterResponseModel;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.PrefsHelper;
import com.lanrizo.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class RegisterFragment extends BaseFragment implements View.OnClickListener {
    private EditText emailEdit;
    EditText phoneEdit;
    private TextView countryCodeText;
    /**
     * These lists and the two text fields are not read by the methods below.
     */
    List<String> suggestedEmails = new ArrayList<>();
    List<String> suggestedPhones = new ArrayList<>();
    private String emailText = "";
    private String phoneText = "";
    private EditText referralEdit;
    /**
     * Time of the last accepted register tap, used to ignore repeat taps within 1000 ms.
     */
    long mLastClickTime = 0;
    /**
     * Empty strings are sent when the arguments lack these keys; pinCode stays null instead.
     */
    String location = "", latitude = "", longitude = "", pinCode;

    public RegisterFragment() {

    }

    /**
     * Read from the arguments and passed on unchanged to the OTP screen.
     */
    int userCurrentPincodeCase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_register, container, false);

            // The drawer stays locked while registering so the menu cannot be opened.
            activity.setDrawerLocked(true);
            activity.setHeaderState(true, ImageView.GONE, ImageView.GONE, "Register", View.GONE,
                    TextView.GONE, View.GONE);

            UiHelper.setLightStatusBar(getActivity());

            try {
                final Bundle args = getArguments();
                if (args != null) {
                    if (args.containsKey("location"))
                        location = args.getString("location");
                    if (args.containsKey("lat"))
                        latitude = args.getString("lat");
                    if (args.containsKey("long"))
                        longitude = args.getString("long");
                    if (args.containsKey("pinCode"))
                        pinCode = String.valueOf(args.get("pinCode"));
                    if (args.containsKey("user_current_pincode_case"))
                        userCurrentPincodeCase = args.getInt("user_current_pincode_case");
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

            phoneEdit = (EditText) rootView.findViewById(R.id.edit_phone);
            emailEdit = (EditText) rootView.findViewById(R.id.edit_email);
            countryCodeText = (TextView) rootView.findViewById(R.id.txt_country_code);
            referralEdit = (EditText) rootView.findViewById(R.id.edit_referral);


            try {
                phoneEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

                    }

                    @Override
                    public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

                        String text = charSequence.toString();
                        // Setting the text fires this watcher again, so several leading zeros go
                        // one per pass: "007" becomes "07" then "7", with a crouton each time.
                        if (text.startsWith("0")) {
                            UiHelper.showCrouton("Mobile number should not start with zero.");
                            if (text.length() > 0) {
                                text = text.substring(1);
                                phoneEdit.setText(text);
                            } else {
                                phoneEdit.setText("");
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(final Editable editable) {
                    }
                });
            } catch (final Exception e) {
                e.printStackTrace();
            }
            // Only the register button is wired to this class's onClick.
            rootView.findViewById(R.id.btn_register).setOnClickListener(this);

        } catch (final Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show transactions skip onCreateView, so the status bar and drawer lock are
        // applied again here when the fragment reappears.
        if (!hidden)
            try {
                UiHelper.setLightStatusBar(getActivity());
                activity.setDrawerLocked(true);
            } catch (final Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * validate user details to login and call sign up API
     *
     * @param view on click of sign up button
     */
    @Override
    public void onClick(final View view) {
        try {
            // Only the register button is handled; other ids fall through without action.
            switch (view.getId()) {
                case R.id.btn_register:
                    try {
                        UiHelper.hideKeyboard();
                        final String email, phoneNumber, referralCode;

                        //validations for raising error in edit fields
                        if (!StringUtils.isNotEmpty(emailEdit.getText().toString().trim())) {
                            UiHelper.showCrouton("Please enter email address.");
                            return;
                        }
                        final String emailId = emailEdit.getText().toString().trim();
                        // The email must match Android's built-in address pattern.
                        if (!Patterns.EMAIL_ADDRESS.matcher(emailId).matches()) {
                            UiHelper.showCrouton("Please enter valid email.");
                            return;
                        }
                        if (!StringUtils.isNotEmpty(countryCodeText.getText().toString())) {
                            UiHelper.showCrouton("Please enter your countrycode.");
                            return;
                        }
                        if (!StringUtils.isNotEmpty(phoneEdit.getText().toString().trim())) {
                            UiHelper.showCrouton("Please enter mobile number.");
                            return;
                        }
                        final String phoneNumber1 = phoneEdit.getText().toString().trim();
                        // Length is counted after trimming, so a number that is all digits but not
                        // exactly ten characters is rejected.
                        if (phoneNumber1.length() != 10) {
                            UiHelper.showCrouton("Mobile number must contain 10 digits.");
                            return;
                        }

                        // mis-clicking prevention, using threshold of 1000 ms
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // The fields are read again here, so the request uses the trimmed values
                        // at the time of the tap.
                        email = emailEdit.getText().toString().trim();
                        phoneNumber = phoneEdit.getText().toString().trim();
                        referralCode = referralEdit.getText().toString().trim();
                        try {
                            //call the register API when network is available
                            if (NetworkUtil.isNetworkAvailable()) {
                                UiHelper.showProgress();
                                final retrofit2.Call<RegisterResponseModel> registerResponseModel = ApiClient.getInstance(activity)
                                        .createApiService().register("login", email, phoneNumber, location,
                                                latitude, longitude, referralCode, String.valueOf(pinCode));

                                registerResponseModel.enqueue(new retrofit2.Callback<RegisterResponseModel>() {
                                    @Override
                                    public void onResponse(retrofit2.Call<RegisterResponseModel> call, final retrofit2.Response<RegisterResponseModel> response) {
                                        UiHelper.hideProgress();
                                        if (response.isSuccessful()) {
                                            final RegisterResponseModel body = response.body();
                                            // The status field, not the HTTP code, decides
                                            // success; any value other than "1" shows the server's
                                            // message.
                                            if (body.getStatus().equalsIgnoreCase("1")) {
                                                // The SMS retriever is started before the OTP screen
                                                // opens; its outcome is only logged and does not
                                                // block navigation.
                                                com.google.android.gms.tasks.Task<Void> task = com.google.android.gms.auth.api.phone.SmsRetriever.getClient(activity)
                                                        .startSmsRetriever();

                                                task.addOnSuccessListener(
                                                        new com.google.android.gms.tasks.OnSuccessListener() {
                                                            @Override
                                                            public void onSuccess(Object o) {
                                                                Log.d("RegisterFragment", "sms retriever service start successfully");
                                                            }
                                                        });

                                                task.addOnFailureListener(
                                                        new com.google.android.gms.tasks.OnFailureListener() {
                                                            @Override
                                                            public void onFailure(Exception e) {
                                                                Log.d("RegisterFragment", "error in sms retriever");
                                                                e.printStackTrace();
                                                            }
                                                        });

                                                final RegisterResponseModel.Data data = body.getData();
                                                final String otp = data.getOtp();
                                                // Caches the membership flag from the response for
                                                // later screens.
                                                PrefsHelper.putString(activity, "is_member", data.getIs_member());
                                                // Clearing the back stack before navigating removes
                                                // the register screen from the back path.
                                                navigator.clearBackStack();
                                                final Bundle bundle = new Bundle();
                                                bundle.putString("otp", otp);
                                                bundle.putString("location", location);
                                                bundle.putString("lat", latitude);
                                                bundle.putString("long", longitude);
                                                bundle.putString("email", email);
                                                // The phone text is passed under the customer_name
                                                // key, untrimmed.
                                                bundle.putString("customer_name", phoneEdit.getText().toString());
                                                bundle.putString("pinCode", pinCode);
                                                bundle.putInt("user_current_pincode_case", userCurrentPincodeCase);

                                                Log.d("mind", "Cash in wallet:" + data.getWallet());
                                                // Caches the wallet figure under the key
                                                // ReferEarnFragment reads to show cash before its
                                                // own request returns.
                                                PrefsHelper.putString(activity, "userWalletCash", String.valueOf(data.getWallet()));
                                                navigator.navigateTo(bundle, new OtpFragment(), 1);
                                            } else
                                                UiHelper.showCrouton(body.getMessage());
                                        } else
                                            UiHelper.showResponseError(response.errorBody());
                                    }

                                    @Override
                                    public void onFailure(retrofit2.Call<RegisterResponseModel> call, Throwable t) {
                                        UiHelper.hideProgress();
                                        // Errors are shown only for calls that were not cancelled;
                                        // the spinner is hidden in both cases.
                                        if (!call.isCanceled())
                                            UiHelper.showThrowableError(t);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
