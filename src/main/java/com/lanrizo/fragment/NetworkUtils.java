package com.lanrizo.fragment;

/**
 * Same as NetworkUtil, under the name CategoryFragment and OffersFragment use.
 */
final class NetworkUtils extends NetworkUtil {
}
