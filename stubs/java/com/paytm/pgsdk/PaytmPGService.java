// Stand-in for the Paytm PG SDK's com.paytm.pgsdk.PaytmPGService (the SDK is not served); it takes no payment.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

/**
 * Every transaction is reported back as not paid (TXN_FAILURE). Only a test's own call to
 * payNextTransaction makes the next one report TXN_SUCCESS.
 */
public class PaytmPGService {
    private static boolean payNext;
    private PaytmOrder order;

    public static synchronized PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /**
     * Test hook: the next transaction started reports TXN_SUCCESS for its order.
     */
    public static synchronized void payNextTransaction() {
        payNext = true;
    }

    public synchronized void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParametersToPGServer,
                                                     PaytmPaymentTransactionCallback callback) {
        boolean paid = payNext;
        payNext = false;
        Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("RESPCODE", paid ? "01" : "227");
        response.putString("RESPMSG", paid ? "Txn Success" : "Not paid: Paytm is not available");
        callback.onTransactionResponse(response);
    }
}
