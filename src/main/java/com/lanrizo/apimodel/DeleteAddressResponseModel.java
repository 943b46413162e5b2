/*
 * Holds the status and message strings of the reply, which the LoganSquare-generated mapper fills
 * in; either one stays null when its key is absent.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to delete_customer_address.
 */
@JsonObject
public class DeleteAddressResponseModel {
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
