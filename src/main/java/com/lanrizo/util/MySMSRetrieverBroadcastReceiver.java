/*
 * Receives SMS Retriever API broadcasts. On success, it pulls the first six-digit run from the
 * message and re-broadcasts it in-process as a "getotp" intent with an "otp" extra, the same
 * action and extra that OtpSmsReceiver sends. Timeouts are logged, and other status codes and
 * other actions are ignored.
 */
package com.lanrizo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * here we will receive otp sms for auto fetch
 */
public class MySMSRetrieverBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    // Takes the first six consecutive digits anywhere in the text, so "code
                    // 1234567" yields "123456" and a five-digit code matches nothing.
                    Pattern pattern = Pattern.compile("(\\d{6})");
                    Matcher matcher = pattern.matcher(message);
                    String otp = "";
                    if (matcher.find()) {
                        otp = matcher.group();
                        Intent getOtp = new Intent("getotp");
                        getOtp.putExtra("otp", otp);
                        // LocalBroadcastManager delivers only to receivers registered in this
                        // app's process.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(getOtp);
                    } else {
                        Log.d(getClass().getName(), "Unable to read otp");
                    }
                    break;
                case CommonStatusCodes.TIMEOUT:
                    Log.d(getClass().getName(), "Message Time-out: 5mins over, still haven't receive acme otp sms");
                    break;
            }
        }
    }
}
