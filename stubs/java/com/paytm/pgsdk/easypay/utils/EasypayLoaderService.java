// Stand-in for the Paytm PG SDK's com.paytm.pgsdk.easypay.utils.EasypayLoaderService (SDK-internal; the SDK is not served). It loads nothing.
package com.paytm.pgsdk.easypay.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EasypayLoaderService extends Service {
    /**
     * The SDK's own shrunk name for the listener told when the assist scripts are loaded.
     */
    public interface a {
    }

    private a listener;

    public EasypayLoaderService(a listener) {
        this.listener = listener;
    }

    public void a(a listener) {
        this.listener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
