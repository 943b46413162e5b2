package com.lanrizo.fragment;

/**
 * Static form of util.NetworkChecker: asks the shared BaseFragment.networkUtils.
 */
class NetworkUtil {
    static boolean isNetworkAvailable() {
        return BaseFragment.networkUtils.isNetworkAvailable();
    }

    static boolean isConnected() {
        return BaseFragment.networkUtils.isConnected();
    }
}
