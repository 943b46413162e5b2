/*
 * Receives either a decoded transaction status model or the error that prevented one.
 */
package com.lanrizo.callback;

import com.lanrizo.apimodel.PaytmTransactionStatusResponseModel;

public interface TransactionStatusListener {
    void onStatusReceived(PaytmTransactionStatusResponseModel statusModel);

    void onStatusError(Throwable e);
}
