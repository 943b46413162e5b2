// Stand-in for the Paytm PG SDK's com.paytm.pgsdk.easypay.clients.EasypayWebViewClient (SDK-internal; the SDK is not served).
package com.paytm.pgsdk.easypay.clients;

import android.app.Activity;
import android.webkit.WebViewClient;

public class EasypayWebViewClient extends WebViewClient {
    public EasypayWebViewClient(Activity activity) {
    }
}
