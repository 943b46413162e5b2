/*
 * Handles Firebase push messages and token refreshes. A new token is saved locally when it differs
 * from the stored one, and it is sent to the server only when a "userToken" preference is present.
 * Each incoming message bumps a "notificount" counter in preferences and sends a "notification"
 * broadcast. It then posts a notification on the "general" channel that opens MainActivity with
 * the message's notification_type.
 */
package com.lanrizo.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.LocalStore;

import java.util.Map;

@SuppressWarnings("deprecation")
/**
 * This class is responsible to show received push messages as notifications and
 * to send the refreshed Firebase token
 */
public class PigiFirebaseMessagingService extends FirebaseMessagingService {
    String notificationCount = "";
    /**
     * These are instance fields, so a message with neither "alert" nor "message" reuses the title
     * of the previous message handled by this service instance.
     */
    String alert = "";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("FirebaseToken", token);
        String userToken = AppDatabase.getUserToken(this);
        // Skips null, empty and unchanged tokens, so a repeated token is neither re-registered nor
        // re-saved.
        if (token != null && !token.isEmpty() && !token.equals(userToken)) {
            System.out.println("#######sendRefreshedToken-->" + PrefsHelper.getString(this, "userToken"));
            // The token is sent to the server only when a non-empty userToken preference exists,
            // but it is stored locally either way.
            if (StringUtils.isNotEmpty(PrefsHelper.getString(this, "userToken"))) {
                LocalStore.registerPushToken(token, false, this);
            }
            AppDatabase.saveUserToken(this, token);
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        if (data.containsKey("alert")) {
            alert = data.get("alert");
        }
        // Checked after "alert", so when both keys are present, "message" wins.
        if (data.containsKey("message")) {
            alert = data.get("message");
        }
        String notificationtype = data.get("notification_type");
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The current time in milliseconds, truncated to int, serves as both the PendingIntent
        // request code and the notification id, so each message gets its own notification and
        // intent instead of replacing an earlier one.
        int rand = (int) System.currentTimeMillis();
        notificationCount = PrefsHelper.getString(this, "notificount");
        // A missing count reads as an empty string and starts from 0, and "4" becomes "5"; a
        // stored non-numeric value makes parseInt throw.
        if (notificationCount.equalsIgnoreCase("")) {
            notificationCount = "0";
        }
        PrefsHelper.putString(this, "notificount", String.valueOf(Integer.parseInt(notificationCount) + 1));
        Intent intent1 = new Intent("notification");
        sendBroadcast(intent1);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent appIntent = new Intent(this, MainActivity.class);

        // The action is only set when a notification payload exists, since getNotification()
        // returns null for data-only messages.
        if (remoteMessage.getNotification() != null) {
            appIntent.setAction(remoteMessage.getNotification().getClickAction());
        }
        appIntent.putExtra("isnotification", "true");
        appIntent.putExtra("notification_type", notificationtype);
        // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity instead of stacking a new one,
        // and NEW_TASK is needed to start an activity from a service context.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingAppIntent = PendingIntent.getActivity(this, rand, appIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        androidx.core.app.NotificationCompat.BigTextStyle bigStyle = new androidx.core.app.NotificationCompat.BigTextStyle();

        bigStyle.bigText(data.get("description"));
        bigStyle.setBigContentTitle(alert);


        androidx.core.app.NotificationCompat.Builder mBuilder =
                new androidx.core.app.NotificationCompat.Builder(this, "general")
                        .setSmallIcon(R.drawable.app_con)
                        .setContentTitle(alert)
                        .setContentText(data.get("description"))
                        .setSound(defaultSoundUri)
                        .setAutoCancel(true)
                        .setStyle(bigStyle);
        // 0 is NotificationCompat.PRIORITY_DEFAULT.
        mBuilder.setPriority(0);
        // The theme-aware getColor overload exists only from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBuilder.setColor(getResources().getColor(R.color.app_background, getTheme()));
        } else {
            mBuilder.setColor(getResources().getColor(R.color.app_background));
        }
        mBuilder.setContentIntent(pendingAppIntent);
        notificationManager.notify(rand, mBuilder.build());
    }

}
