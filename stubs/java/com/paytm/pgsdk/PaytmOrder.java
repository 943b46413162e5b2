// Stand-in for the Paytm PG SDK's com.paytm.pgsdk.PaytmOrder (the SDK is not served).
package com.paytm.pgsdk;

import java.util.HashMap;

/**
 * The order's request parameters (ORDER_ID, TXN_AMOUNT, CHECKSUMHASH, ...).
 */
public class PaytmOrder {
    final HashMap<String, String> params;

    public PaytmOrder(HashMap<String, String> params) {
        this.params = params;
    }
}
