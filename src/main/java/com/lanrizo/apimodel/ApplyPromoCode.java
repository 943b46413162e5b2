/*
 * Carries the answer to a promo code check: status and message at the top level and the discount
 * inside Data.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to check_promo_code. data.discount is a numeric string.
 */
@JsonObject
public class ApplyPromoCode {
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
        /**
         * Text, so any arithmetic needs a parse first; null when the key is absent.
         */
        @JsonField(name = "discount")
        String discount;

        public String getDiscount() {
            return discount;
        }
    }
}
