/*
 * Maps the JSON answer of an address save into plain objects through LoganSquare: the generated
 * mapper fills the package-private fields, and callers read them only through getters, since no
 * setters exist. status and message sit at the top level, and the saved address sits in the nested
 * Data object.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to add_update_customer_address: the stored address under data.
 */
@JsonObject
public class AddAddressResponseModel {
    /**
     * Kept as text here, not as the int that AddProductRatingResponse uses, so callers compare it
     * as a string; an absent key leaves it null.
     */
    @JsonField(name = "status")
    String status;

    @JsonField(name = "message")
    String message;

    /**
     * Null when the answer has no data key, so check getData() for null before reading the
     * address.
     */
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
         * Fields are package-private so the mapper LoganSquare generates in this package can
         * assign them directly.
         */
        @JsonField(name = "id")
        String id;

        @JsonField(name = "name")
        String name;

        @JsonField(name = "address1")
        String address1;

        @JsonField(name = "address2")
        String address2;

        @JsonField(name = "city")
        String city;

        @JsonField(name = "state")
        String state;

        @JsonField(name = "zip")
        String zip;

        /**
         * Arrives as text, not a boolean, so callers interpret its value themselves.
         */
        @JsonField(name = "current_address")
        String currentAddress;

        @JsonField(name = "mobile_number")
        String mobileNumber;

        @JsonField(name = "alternative_mobile_number")
        String alternativeMobileNumber;

        /**
         * Coordinates stay strings; a caller that needs numbers parses them, and a missing key
         * gives null rather than 0.
         */
        @JsonField(name = "latitude")
        String latitude;

        @JsonField(name = "longitude")
        String longitude;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZip() {
            return zip;
        }

        public String getCurrentAddress() {
            return currentAddress;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getAlternativeMobileNumber() {
            return alternativeMobileNumber;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
