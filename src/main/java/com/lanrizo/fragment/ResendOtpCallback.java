/*
 * Handles the server's reply to a resend-OTP request made from OtpFragment. Any successful HTTP
 * reply restarts the fragment's 30-second countdown, and the server message is toasted only when
 * the status is "1".
 */
package com.lanrizo.fragment;

import android.widget.Toast;

import com.lanrizo.apimodel.ResendOtp;
import com.lanrizo.ui.UiHelper;

final class ResendOtpCallback implements retrofit2.Callback<ResendOtp> {
    private final OtpFragment otpFragment;

    ResendOtpCallback(OtpFragment otpFragment) {
        this.otpFragment = otpFragment;
    }

    @Override
    public void onResponse(retrofit2.Call<ResendOtp> call, retrofit2.Response<ResendOtp> response) {
        UiHelper.hideProgress();

        if (response.isSuccessful()) {
            // The countdown restarts before the status is checked, so the resend link is locked
            // again even when the status is not "1".
            otpFragment.lastOtpTime = System.currentTimeMillis();
            otpFragment.resendSeconds = 30;

            otpFragment.startCountDown(otpFragment.resendSeconds * 1000);

            ResendOtp resendOtp = response.body();

            String isSuccess = resendOtp.getStatus();
            if (isSuccess.equalsIgnoreCase("1")) {


                Toast.makeText(otpFragment.getAppContext(), resendOtp.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            UiHelper.showResponseError(response.errorBody());
        }

    }

    @Override
    public void onFailure(retrofit2.Call<ResendOtp> call, Throwable t) {
        UiHelper.hideProgress();
        // A cancelled call shows no error.
        if (!call.isCanceled())
            UiHelper.showThrowableError(t);
    }
}
