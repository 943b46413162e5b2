/*
 * Firebase messaging service that forwards each refreshed push token to AppsFlyer as its uninstall
 * token, after the base class has handled it.
 */
package com.lanrizo.util;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyNewFirebaseManager extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }
}
