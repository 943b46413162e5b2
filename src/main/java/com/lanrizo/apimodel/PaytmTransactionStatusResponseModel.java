/*
 * Maps the transaction status reply's six keys into read-only strings with camel-case Java names.
 * The LoganSquare-generated mapper matches on the JsonField names, so renaming a Java field does
 * not change parsing.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to paytm_transaction_v7.php, with Paytm's upper-case keys.
 */
@JsonObject
public class PaytmTransactionStatusResponseModel {
    @JsonField(name = "RESPCODE")
    String responseCode;

    @JsonField(name = "ORDERID")
    String orderId;

    @JsonField(name = "TXNID")
    String transactionId;

    @JsonField(name = "STATUS")
    String transactionStatus;

    @JsonField(name = "RESPMSG")
    String responseMessage;

    /**
     * The amount stays a string, so no rounding or float conversion happens here, and a missing
     * key leaves null.
     */
    @JsonField(name = "TXNAMOUNT")
    String transactionAmount;

    public String getResponseCode() {
        return responseCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }
}
