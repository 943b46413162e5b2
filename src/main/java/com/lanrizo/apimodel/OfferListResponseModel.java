/*
 * Maps the offer list reply into a status string and a list of offer rows. Each row pairs a
 * product with its offer id, prices, stock and cart flags and vendor. The LoganSquare-generated
 * mapper fills every annotated field from JSON. count has no annotation, so it starts null and
 * gets a value only when code calls setCount. Every field except the two vendor names has a
 * setter, so a parsed row can be edited in place.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * Answer to offer_list: the active offers with their products.
 */
@JsonObject
public class OfferListResponseModel {
    @JsonField(name = "status")
    String status;

    /**
     * Null when the reply has no data key. The getter hands out this same list, so edits made
     * through it change the model.
     */
    @JsonField(name = "data")
    ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * One offer row, in which every value is a string.
     */
    @JsonObject
    public static class Data {
        @JsonField(name = "product_offer_id")
        String product_offer_id;

        /**
         * Prices stay as the server's strings, so any arithmetic needs them parsed first, and a
         * missing key gives null.
         */
        @JsonField(name = "discount_price")
        String discount_price;

        @JsonField(name = "product_id")
        String product_id;

        @JsonField(name = "product_image")
        String product_image;

        @JsonField(name = "product_price")
        String product_price;

        @JsonField(name = "product_name")
        String product_name;

        /**
         * in_cart and in_stock are kept as raw strings rather than booleans, so comparisons use
         * the server's exact values.
         */
        @JsonField(name = "in_cart")
        String in_cart;

        @JsonField(name = "in_stock")
        String in_stock;

        @JsonField(name = "stock_detail_id")
        String stock_detail_id;

        @JsonField(name = "vendor_id")
        String vendor_id;

        @JsonField(name = "vendor_name")
        String vendor_name;

        @JsonField(name = "vendor_store_name")
        String vendor_store_name;

        /**
         * Cart count filled in locally; never read from JSON.
         */
        String count;

        public String getProduct_offer_id() {
            return product_offer_id;
        }

        public void setProduct_offer_id(String product_offer_id) {
            this.product_offer_id = product_offer_id;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_image() {
            return product_image;
        }

        public void setProduct_image(String product_image) {
            this.product_image = product_image;
        }

        public String getProduct_price() {
            return product_price;
        }

        public void setProduct_price(String product_price) {
            this.product_price = product_price;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getIn_cart() {
            return in_cart;
        }

        public void setIn_cart(String in_cart) {
            this.in_cart = in_cart;
        }

        public String getIn_stock() {
            return in_stock;
        }

        public void setIn_stock(String in_stock) {
            this.in_stock = in_stock;
        }

        public String getStock_detail_id() {
            return stock_detail_id;
        }

        public void setStock_detail_id(String stock_detail_id) {
            this.stock_detail_id = stock_detail_id;
        }

        public String getVendor_id() {
            return vendor_id;
        }

        public void setVendor_id(String vendor_id) {
            this.vendor_id = vendor_id;
        }

        public String getVendor_name() {
            return vendor_name;
        }

        /**
         * No setter exists for either vendor name, so only parsing sets them.
         */
        public String getVendor_store_name() {
            return vendor_store_name;
        }

        /**
         * Returns null until setCount runs, since JSON parsing never touches count.
         */
        public String getCount() {
            return count;
        }

        /**
         * Local-only value; a fresh object from a later parse starts with count null again.
         */
        public void setCount(String count) {
            this.count = count;
        }
    }
}
