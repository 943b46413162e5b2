/*
 * Carries the status and message strings of the cancel reply, filled by the LoganSquare-generated
 * mapper; either is null if its key is missing.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to cancel_order.
 */
@JsonObject
public class OrdercancelResponseModel {
    @JsonField(name = "status")
    String status;

    @JsonField(name = "message")
    String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
