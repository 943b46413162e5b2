/*
 * Wraps the reply's single data object. Its savings and date are kept as raw strings and are never
 * parsed into numbers or dates.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to customer_saving. The screen reads it without a status check.
 */
@JsonObject
public class MySavingsResponseModel {
    /**
     * Null when the reply has no data object, and the class has no status field to tell that case
     * apart.
     */
    @JsonField(name = "data")
    Data data;

    public Data getData() {
        return data;
    }

    @JsonObject
    public static class Data {
        @JsonField(name = "savings")
        String savings;

        @JsonField(name = "date")
        String date;

        public String getSavings() {
            return savings;
        }

        public String getDate() {
            return date;
        }
    }
}
