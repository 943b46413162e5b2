/*
 * Holds the status and message strings of the delete-order reply, set by the LoganSquare mapper
 * and left null when a key is missing.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to delete_order.
 */
@JsonObject
public class OrderDeleteResponseModel {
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
