/*
 * Maps the stock check answer into a list of Data entries, one per requested product and stock
 * detail. Availability, prices and stock naming are all kept as strings and exposed only through
 * getters, so nothing is converted or validated at parse time.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * Answer to check_stock: one entry per requested item, in the order of the request.
 */
@JsonObject
public class CheckStockResponseModel {
    @JsonField(name = "status")
    String status;

    @JsonField(name = "data")
    ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    @JsonObject
    public static class Data {
        /**
         * product_id, stock_detail_id and vendor_id let a caller match each entry back to the item
         * it asked about.
         */
        @JsonField(name = "product_id")
        String product_id;

        @JsonField(name = "stock_detail_id")
        String stock_detail_id;

        @JsonField(name = "vendor_id")
        String vendor_id;

        /**
         * Text, so availability is decided by comparing strings; a missing key gives null.
         */
        @JsonField(name = "in_stock")
        String in_stock;

        /**
         * Both prices are strings, so callers parse them before doing arithmetic.
         */
        @JsonField(name = "product_price")
        String product_price;

        @JsonField(name = "msp_price")
        String msp_price;

        /**
         * The stock id and the two names arrive as raw strings, unchecked.
         */
        @JsonField(name = "stock_id")
        String stock_id;

        @JsonField(name = "stock_name")
        String stock_name;

        @JsonField(name = "stock_details_name")
        String stock_details_name;

        public String getProduct_id() {
            return product_id;
        }

        public String getStock_detail_id() {
            return stock_detail_id;
        }

        public String getVendor_id() {
            return vendor_id;
        }

        public String getIn_stock() {
            return in_stock;
        }

        public String getProduct_price() {
            return product_price;
        }

        public String getMsp_price() {
            return msp_price;
        }

        public String getStock_id() {
            return stock_id;
        }

        public String getStock_name() {
            return stock_name;
        }

        public String getStock_details_name() {
            return stock_details_name;
        }
    }
}
