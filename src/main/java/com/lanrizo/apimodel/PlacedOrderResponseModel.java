/*
 * Maps one page of order lines into an int status and a list of line items, each with an id,
 * product name, image, quantity, price and line status as strings. The LoganSquare-generated
 * mapper fills everything. Only the line status has a setter, so it is the one value code can
 * change after parsing.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * Answer to order_detail: one page of the lines of an order. status is a number.
 */
@JsonObject
public class PlacedOrderResponseModel {
    @JsonField(name = "status")
    int status;

    /**
     * The Java name differs from the data key, and the JsonField name drives parsing. The list is
     * null when the key is absent.
     */
    @JsonField(name = "data")
    ArrayList<Data> placedOrderItems;

    public int getStatus() {
        return status;
    }

    public ArrayList<Data> getPlacedOrderItems() {
        return placedOrderItems;
    }

    @JsonObject
    public static class Data {
        @JsonField(name = "order_details_id")
        String orderDetailsId;

        @JsonField(name = "product_name")
        String productName;

        @JsonField(name = "product_image")
        String productImage;

        /**
         * Quantity and price stay strings, so a line total needs both parsed first.
         */
        @JsonField(name = "product_quantity")
        String productQuantity;

        @JsonField(name = "product_price")
        String productPrice;

        @JsonField(name = "order_detail_status")
        String orderDetailStatus;

        public String getOrderDetailsId() {
            return orderDetailsId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductQuantity() {
            return productQuantity;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getOrderDetailStatus() {
            return orderDetailStatus;
        }

        public void setOrderDetailStatus(String orderDetailStatus) {
            this.orderDetailStatus = orderDetailStatus;
        }
    }
}
