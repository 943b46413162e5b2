/*
 * Listens for raw incoming SMS and joins the bodies of all PDUs in the broadcast. When the
 * sender's address contains "-ACMEXD" and the text holds a colon, it broadcasts the text after the
 * first colon as the OTP under the local "getotp" action. Any exception, such as a missing "pdus"
 * extra, is printed and ignored.
 */
package com.lanrizo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrizo.app.MainActivity;

@SuppressWarnings("deprecation")
/**
 * This class is responsible to get Otp message from mobile
 * It will listen to incoming sms
 */
public final class OtpSmsReceiver extends BroadcastReceiver {
    public MainActivity activity = null;

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            SmsMessage smsMessage;
            // The sender address is read from the first PDU only.
            smsMessage = SmsMessage.createFromPdu((byte[]) ((Object[]) intent.getExtras().get("pdus"))[0]);
            String address = smsMessage.getOriginatingAddress();
            Object[] smsm = (Object[]) intent.getExtras().get("pdus");
            StringBuilder smsbody = new StringBuilder();
            SmsMessage[] message = new SmsMessage[smsm.length];
            for (int i = 0; i < message.length; i++) {
                message[i] = SmsMessage.createFromPdu((byte[]) smsm[i]);
                smsbody.append(message[i].getDisplayMessageBody());
            }
            if (smsbody.toString().contains(":") && !address.trim().equalsIgnoreCase("") && address != null) {
                if (address.contains("-ACMEXD")) {
                    // Only the segment between the first and second colon is used, trimmed: "Your
                    // OTP is: 482913" gives "482913", while "OTP: 12: x" gives "12".
                    String[] bodysms = smsbody.toString().split(":");
                    String otp = bodysms[1];
                    Intent broadcastIntent = new Intent("getotp");
                    broadcastIntent.putExtra("otp", otp.trim());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
