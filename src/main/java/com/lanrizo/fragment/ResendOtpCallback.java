package com.lanrizo.fragment;

import android.widget.Toast;

import com.lanrizo.apimodel.ResendOtp;
import com.lanrizo.ui.UiHelper;

/**
 * Handles the reply to the "resend_otp" request sent from OtpFragment.onClick.
 */
final class ResendOtpCallback implements f.d_2<ResendOtp> {
    private final OtpFragment otpFragment;

    ResendOtpCallback(OtpFragment otpFragment) {
        this.otpFragment = otpFragment;
    }

    @Override
    public void a(f.l<ResendOtp> response) {
        UiHelper.hideProgress();

        if (response.a.isSuccessful()) {
            // The countdown restarts on every successful response, even when the status is not
            // "1". The toast appears only for status "1".
            otpFragment.lastOtpTime = System.currentTimeMillis();
            otpFragment.resendSeconds = 30;

            otpFragment.startCountDown(otpFragment.resendSeconds * 1000);

            ResendOtp resendOtp = response.b;

            String isSuccess = resendOtp.getStatus();
            if (isSuccess.equalsIgnoreCase("1")) {


                Toast.makeText(otpFragment.getAppContext(), resendOtp.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            UiHelper.showResponseError(response.c);
        }

    }

    @Override
    public void a(f.b_2<ResendOtp> call, Throwable t) {
        UiHelper.hideProgress();
        if (!call.a())
            UiHelper.showThrowableError(t);
    }
}
