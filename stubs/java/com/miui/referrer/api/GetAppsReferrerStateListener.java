// Stand-in for the Xiaomi GetApps install-referrer API, which is not served: only the listener that the AppsFlyer SDK implements.
package com.miui.referrer.api;

/**
 * The AppsFlyer SDK implements this listener. Its client class is absent, as on a phone without
 * GetApps, so the SDK finds no GetApps referrer and never calls it.
 */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
