/*
 * Maps the reply into status and message strings and a data object carrying the start and end
 * dates as strings, all read-only after parsing.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to plan_transaction: the dates of the activated plan.
 */
@JsonObject
public class PlanTransactionApiResponse {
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
         * The key is spelled begining_date, and the field and getter copy that spelling. Changing
         * the JsonField name would stop the date from being read.
         */
        @JsonField(name = "begining_date")
        String begining_date;

        @JsonField(name = "end_date")
        String end_date;

        public String getBegining_date() {
            return begining_date;
        }

        public String getEnd_date() {
            return end_date;
        }
    }
}
