package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to paytm_bank_transfer; only the message is read.
 */
@JsonObject
public class NoDataResponseModel {
    @JsonField(name = "message")
    String message;

    public String getMessage() {
        return message;
    }
}
