/*
 * Prepares Custom Tabs for the fragment. Once the service connects, the client is stored, warmed
 * up and used to open a session without callbacks; disconnection changes nothing.
 */
package com.lanrizo.fragment;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

final class TabsServiceConnection extends CustomTabsServiceConnection
{
    final CategoryFragment fragment;

    TabsServiceConnection(CategoryFragment categoryFragment)
    {
        super();
        fragment = categoryFragment;
    }

    public final void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient client)
    {
        fragment.customTabsClient = client;
        fragment.customTabsClient.warmup(0L);
        fragment.customTabsSession = fragment.customTabsClient.newSession(null);
    }

    /**
     * The stored client and session are not cleared here.
     */
    public final void onServiceDisconnected(ComponentName componentName)
    {
    }
}
