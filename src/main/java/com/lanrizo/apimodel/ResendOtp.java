/*
 * Carries just the status and message strings of the resend reply, each null if its key is
 * missing.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to resend_otp.
 */
@JsonObject
public class ResendOtp {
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
