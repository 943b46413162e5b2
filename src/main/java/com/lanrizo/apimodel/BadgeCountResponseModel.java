/*
 * Holds the badge count answer: a numeric status, with the count nested in Data.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to user_badge_count. status is a number; data.badge is an integer string.
 */
@JsonObject
public class BadgeCountResponseModel {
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
         * A string even though it holds a whole number, so callers parse it before any arithmetic;
         * null when absent.
         */
        @JsonField(name = "badge")
        String badge;

        public String getBadge() {
            return badge;
        }
    }
}
