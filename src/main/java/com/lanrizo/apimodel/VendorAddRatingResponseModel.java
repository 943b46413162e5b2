/*
 * LoganSquare binds the status and message keys of the reply to the two strings; a key missing
 * from the JSON leaves its field null.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to add_vendor_rating.
 */
@JsonObject
public class VendorAddRatingResponseModel {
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
