/*
 * Reads the upper-case CHECKSUMHASH and ORDER_ID keys into camel-case fields. The JsonField names,
 * not the Java names, have to match the reply.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to generateChecksum.php and genMemberChecksum.php.
 */
@JsonObject
public class PayTmChecksumResponseModel {
    @JsonField(name = "CHECKSUMHASH")
    String checksumHash;

    @JsonField(name = "ORDER_ID")
    String orderId;

    public String getChecksumHash() {
        return checksumHash;
    }

    public String getOrderId() {
        return orderId;
    }
}
