/*
 * Maps the reply into a numeric status, a timestamp string and a list of categories, each with an
 * id, name, image and discount label, all filled by the LoganSquare-generated mapper.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * Answer to segment: the top-level categories and the catalogue timestamp.
 */
@JsonObject
public class NewSegmentResponseModel {
    /**
     * Parsed as an int, unlike the string status in most sibling models; a missing key leaves 0.
     */
    @JsonField(name = "status")
    int status;

    @JsonField(name = "timestamp")
    String timestamp;

    @JsonField(name = "data")
    ArrayList<Data> data;

    public int getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    @JsonObject
    public static class Data {
        @JsonField(name = "id")
        String id;

        @JsonField(name = "name")
        String name;

        @JsonField(name = "image")
        String image;

        /**
         * The JSON key differs from the Java name, and the JsonField name is what parsing matches.
         * The value stays null when a category has no label.
         */
        @JsonField(name = "category_discount_label")
        String categoryDiscountLabel;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getCategoryDiscountLabel() {
            return categoryDiscountLabel;
        }
    }
}
