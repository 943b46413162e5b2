/*
 * LoganSquare maps the vendorlist reply onto this class: status and timestamp as strings, and data
 * as a list of Data, one per vendor. Each Data binds nineteen JSON keys to string fields. zip and
 * category_id have no @JsonField, so parsing never fills them; they take values only through their
 * setters. When a key is missing from the reply, its field stays null, and that includes the data
 * list.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * Answer to vendorlist: the vendors of a category and the catalogue timestamp.
 */
@JsonObject
public class VendorResponseModel {
    @JsonField(name = "status")
    String status;

    /**
     * Timestamp kept as the string the server sends; nothing here parses or compares it.
     */
    @JsonField(name = "timestamp")
    String timestamp;

    /**
     * An ArrayList rather than an array, so a caller can add or remove vendors. getData returns
     * this same list, so those changes show on this object.
     */
    @JsonField(name = "data")
    ArrayList<Data> data;

    public String getStatus() {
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
        /**
         * Vendor id as text; setVendorid may replace the parsed value.
         */
        @JsonField(name = "vendorid")
        String vendorid;

        @JsonField(name = "name")
        String name;

        @JsonField(name = "storename")
        String storename;

        /**
         * Rating, like every bound value here, is text; a caller needs to parse it, and the parse
         * fails on null or non-numeric input.
         */
        @JsonField(name = "rating")
        String rating;

        @JsonField(name = "authorised")
        String authorised;

        @JsonField(name = "sponsor")
        String sponsor;

        @JsonField(name = "authorizedtext")
        String authorizedtext;

        @JsonField(name = "image")
        String image;

        @JsonField(name = "deliverytime")
        String deliverytime;

        @JsonField(name = "deliverydistance")
        String deliverydistance;

        @JsonField(name = "address1")
        String address1;

        @JsonField(name = "address2")
        String address2;

        @JsonField(name = "city")
        String city;

        @JsonField(name = "state")
        String state;

        @JsonField(name = "lat")
        String lat;

        @JsonField(name = "lng")
        String lng;

        /**
         * Position string kept as received; Data does not sort or place sponsored vendors itself.
         */
        @JsonField(name = "sponsor_position")
        String sponsor_position;

        /**
         * distance and status have getters but no setters, so outside this package they are filled
         * only by parsing.
         */
        @JsonField(name = "distance")
        String distance;

        @JsonField(name = "status")
        String status;

        String zip;

        /**
         * Likewise unbound: category_id stays null until setCategory_id is called.
         */
        String category_id;

        public String getVendorid() {
            return vendorid;
        }

        public void setVendorid(String vendorid) {
            this.vendorid = vendorid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getAuthorised() {
            return authorised;
        }

        public void setAuthorised(String authorised) {
            this.authorised = authorised;
        }

        public String getSponsor() {
            return sponsor;
        }

        public void setSponsor(String sponsor) {
            this.sponsor = sponsor;
        }

        public String getAuthorizedtext() {
            return authorizedtext;
        }

        public void setAuthorizedtext(String authorizedtext) {
            this.authorizedtext = authorizedtext;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getDeliverytime() {
            return deliverytime;
        }

        public void setDeliverytime(String deliverytime) {
            this.deliverytime = deliverytime;
        }

        public String getDeliverydistance() {
            return deliverydistance;
        }

        public void setDeliverydistance(String deliverydistance) {
            this.deliverydistance = deliverydistance;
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

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getSponsor_position() {
            return sponsor_position;
        }

        public void setSponsor_position(String sponsor_position) {
            this.sponsor_position = sponsor_position;
        }

        /**
         * Returns the distance string from the reply as is; no value is computed from lat and lng
         * here.
         */
        public String getDistance() {
            return distance;
        }

        public String getStatus() {
            return status;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        /**
         * Stores the category the caller passes. The parsed reply never sets this field, so a Data
         * from vendorlist carries null here until this is called.
         */
        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }
    }
}
