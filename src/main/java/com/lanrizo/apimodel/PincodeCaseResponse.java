/*
 * Maps the reply into an int status and a nested data object holding an int case number.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to pincode_case. status is a number; data.case_number is the delivery case.
 */
@JsonObject
public class PincodeCaseResponse {
    @JsonField(name = "status")
    int status;

    @JsonField(name = "data")
    Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    @JsonObject
    public static class Data {
        /**
         * Left at 0 when the key is missing. A missing data object leaves data null instead.
         */
        @JsonField(name = "case_number")
        int caseNumber;

        public int getCaseNumber() {
            return caseNumber;
        }
    }
}
