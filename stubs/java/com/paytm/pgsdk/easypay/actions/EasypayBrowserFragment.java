// Stand-in for the Paytm PG SDK's EasypayBrowserFragment (SDK-internal; the SDK is not served). It shows nothing.
package com.paytm.pgsdk.easypay.actions;

import android.app.Fragment;

/**
 * The SDK ships these members under its own shrunk names a(), b() and c().
 */
public class EasypayBrowserFragment extends Fragment {
    public static EasypayBrowserFragment a() {
        return new EasypayBrowserFragment();
    }

    /**
     * Swipe down.
     */
    public void b() {
    }

    /**
     * Swipe up.
     */
    public void c() {
    }
}
