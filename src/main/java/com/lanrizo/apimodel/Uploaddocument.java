/*
 * LoganSquare maps the upload_document reply onto this class; only its status key is bound, to a
 * string.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to upload_document.
 */
@JsonObject
public class Uploaddocument {
    @JsonField(name = "status")
    String status;

    public String getStatus() {
        return status;
    }
}
