/*
 * Reads the product check answer into a list of Data entries, each naming a product and a stock
 * detail and saying whether that line was deleted.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * Answer to check_product: one entry per cart line, is_deleted "true" when it is gone.
 */
@JsonObject
public class CheckProductAPiResponseModel {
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
         * A string, not a boolean, so callers test it as text; null when absent, which matches
         * neither "true" nor "false".
         */
        @JsonField(name = "is_deleted")
        String isDeleted;

        /**
         * Together with stock_detail_id, this identifies which cart line the entry reports on.
         */
        @JsonField(name = "product_id")
        String product_id;

        @JsonField(name = "stock_detail_id")
        String stock_detail_id;

        public String getIsDeleted() {
            return isDeleted;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getStock_detail_id() {
            return stock_detail_id;
        }
    }
}
