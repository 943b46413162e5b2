package com.lanrizo.host;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part: a phone without Play services refuses the bind to the advertising-id service at
 * once. Robolectric accepts it and never connects, and the Facebook SDK then waits on it for good.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class NoAdvertisingIdService extends ShadowContextImpl {
    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        if ("com.google.android.gms.ads.identifier.service.START".equals(service.getAction())) {
            return false;
        }
        return super.bindService(service, connection, flags);
    }
}
