/*
 * Reads the address list answer into an array of Data entries, each mutable through setters so
 * screens can adjust an entry after parsing. Besides the mapped JSON fields, each entry carries a
 * local selection flag that screens toggle through isselect() and setIsselect().
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to customeraddresslist: the user's addresses as an array.
 */
@JsonObject
public class AddressListResponseModel {
    @JsonField(name = "status")
    String status;

    /**
     * An array rather than a list; null when the key is absent, and the entries keep the order of
     * the JSON array.
     */
    @JsonField(name = "data")
    Data[] data;

    public String getStatus() {
        return status;
    }

    public Data[] getData() {
        return data;
    }

    @JsonObject
    public static class Data {
        /**
         * Package-private so the generated mapper in this package can assign each field without
         * reflection.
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
         * Latitude and longitude stay strings; callers parse them before using them as
         * coordinates.
         */
        @JsonField(name = "latitude")
        String latitude;

        @JsonField(name = "longitude")
        String longitude;

        @JsonField(name = "date")
        String date;

        /**
         * Selection on the checkout screen only; never read from JSON.
         */
        boolean isselect;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress1() {
            return address1;
        }

        public void setAddress1(String address1) {
            this.address1 = address1;
        }

        public String getAddress2() {
            return address2;
        }

        public void setAddress2(String address2) {
            this.address2 = address2;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Named isselect() rather than isIsselect(). It is false for every freshly parsed entry,
         * because the flag has no JSON key and starts at the Java default.
         */
        public boolean isselect() {
            return isselect;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }
    }
}
