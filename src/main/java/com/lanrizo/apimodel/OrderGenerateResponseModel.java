/*
 * Holds the status, message and data strings of the reply, filled by the LoganSquare-generated
 * mapper. Each stays null when its key is absent, and data is a plain string rather than an
 * object.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to order. data is the new order id.
 */
@JsonObject
public class OrderGenerateResponseModel {
    @JsonField(name = "status")
    String status;

    @JsonField(name = "message")
    String message;

    @JsonField(name = "data")
    String data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
