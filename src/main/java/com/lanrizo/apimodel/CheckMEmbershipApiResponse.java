/*
 * Holds the membership check answer, with both values nested in Data as strings.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to check_membership. is_member is "yes"/"no", is_discount_applicable "true"/"false".
 */
@JsonObject
public class CheckMEmbershipApiResponse {
    @JsonField(name = "status")
    String status;

    @JsonField(name = "data")
    Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    @JsonObject
    public static class Data {
        /**
         * Compared as text. A missing key gives null, so value.equals("yes") would throw, while
         * "yes".equals(value) would not.
         */
        @JsonField(name = "is_member")
        String is_member;

        @JsonField(name = "is_discount_applicable")
        String is_discount_applicable;

        public String getIs_member() {
            return is_member;
        }

        public String getIs_discount_applicable() {
            return is_discount_applicable;
        }
    }
}
