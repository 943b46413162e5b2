/*
 * Maps the OTP check reply into status and message strings plus one data object holding the token,
 * customer id, address, coordinates and mobile number. The LoganSquare-generated mapper fills
 * every field. There are no setters, so the values are read-only after parsing.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to otpcheck: the session token and the user's stored details.
 */
@JsonObject
public class OtpResponseModel {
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
        @JsonField(name = "token")
        String token;

        @JsonField(name = "cust_id")
        String custId;

        @JsonField(name = "address")
        String address;

        /**
         * lat and log are kept as strings, so any map or distance use has to parse them first, and
         * a missing key gives null.
         */
        @JsonField(name = "lat")
        String lat;

        @JsonField(name = "log")
        String log;

        @JsonField(name = "mobile")
        String mobile;

        public String getToken() {
            return token;
        }

        public String getCustId() {
            return custId;
        }

        public String getAddress() {
            return address;
        }

        public String getLat() {
            return lat;
        }

        public String getLog() {
            return log;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
