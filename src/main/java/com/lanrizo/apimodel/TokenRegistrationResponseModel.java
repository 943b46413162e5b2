package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to add_customer_token; only the message is read.
 */
@JsonObject
public class TokenRegistrationResponseModel {
    @JsonField(name = "message")
    String message;

    public String getMessage() {
        return message;
    }
}
