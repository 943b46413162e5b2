/*
 * Maps the login reply into status and message strings and a data object with the OTP, membership
 * flag and wallet. All are strings, and all are read-only after the LoganSquare-generated mapper
 * fills them.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to login: the OTP sent, membership and wallet.
 */
@JsonObject
public class RegisterResponseModel {
    @JsonField(name = "status")
    String status;

    @JsonField(name = "message")
    String message;

    @JsonField(name = "data")
    Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    @JsonObject
    public static class Data {
        @JsonField(name = "otp")
        String otp;

        /**
         * Membership stays a raw string rather than a boolean, so checks compare against the
         * server's exact text.
         */
        @JsonField(name = "is_member")
        String is_member;

        @JsonField(name = "wallet")
        String wallet;

        public String getOtp() {
            return otp;
        }

        public String getIs_member() {
            return is_member;
        }

        public String getWallet() {
            return wallet;
        }
    }
}
