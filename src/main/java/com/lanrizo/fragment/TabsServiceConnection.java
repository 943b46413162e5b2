package com.lanrizo.fragment;

import android.content.ComponentName;

import androidx.browser.a.c_2;
import androidx.browser.a.e_2;

/**
 * Receives the Custom Tabs service connection for a CategoryFragment.
 */
final class TabsServiceConnection extends e_2
{
    final CategoryFragment fragment;

    TabsServiceConnection(CategoryFragment categoryFragment)
    {
        super();
        fragment = categoryFragment;
    }

    /**
     * Stores the connected client on the fragment before deriving customTabsSession from that
     * stored field.
     */
    public final void a(c_2 client)
    {
        fragment.customTabsClient = client;
        fragment.customTabsClient.a();
        fragment.customTabsSession = fragment.customTabsClient.b();
    }

    /**
     * Nothing is cleared here, so both fragment fields keep their last values after a disconnect.
     */
    public final void onServiceDisconnected(ComponentName componentName)
    {
    }
}
