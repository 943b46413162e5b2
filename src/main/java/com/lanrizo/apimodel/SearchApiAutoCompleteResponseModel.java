/*
 * Maps the suggestion reply into a status string and a list of lightweight product rows. Each row
 * holds the product id and name, the stock detail id and the vendor's id, name and store name. The
 * LoganSquare-generated mapper fills them. There are no setters, so the rows are read-only apart
 * from the list itself.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * Answer to auto_suggestion: the matching products with their vendor.
 */
@JsonObject
public class SearchApiAutoCompleteResponseModel {
    @JsonField(name = "status")
    String status;

    /**
     * Null when the data key is missing. The getter returns the live list, so adding or removing
     * rows through it changes this model.
     */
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
        @JsonField(name = "product_id")
        String product_id;

        @JsonField(name = "product_name")
        String product_name;

        @JsonField(name = "stock_detail_id")
        String stock_detail_id;

        @JsonField(name = "vendor_id")
        String vendor_id;

        @JsonField(name = "vendor_name")
        String vendor_name;

        @JsonField(name = "vendor_store_name")
        String vendor_store_name;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getStock_detail_id() {
            return stock_detail_id;
        }

        public String getVendor_id() {
            return vendor_id;
        }

        public String getVendor_name() {
            return vendor_name;
        }

        public String getVendor_store_name() {
            return vendor_store_name;
        }
    }
}
