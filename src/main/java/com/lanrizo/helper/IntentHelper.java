package com.lanrizo.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanrizo.util.PrefsHelper;

/**
 * Starts the phone dialer and the share sheet.
 */
public final class IntentHelper {

    /**
     * Opens the dialer with the shop's number, the "contact_us" value saved from the general data.
     */
    public static void makeCall(Activity activity) {
        String number = PrefsHelper.getString(activity, "contact_us");
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * Shares plain text through the apps the user picks.
     */
    public static void shareText(String text, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share Via.."));
    }
}
