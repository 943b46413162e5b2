/*
 * Maps one page of the order list reply into a status string and a list of order rows. Each row
 * holds a boolean return flag and string fields for ids, price, date, case, tracking and status.
 * The LoganSquare-generated mapper fills them, and every field has a getter and a setter, so a row
 * can be changed after parsing.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * Answer to my_order: one page of the user's orders.
 */
@JsonObject
public class OrderlistResponseModel {
    @JsonField(name = "status")
    String status;

    /**
     * Null when the data key is missing. The getter returns this same list, not a copy.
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
        /**
         * The only boolean in the row. A missing key leaves it false, so an absent flag reads the
         * same as a false one.
         */
        @JsonField(name = "is_return")
        boolean isReturn;

        @JsonField(name = "order_id")
        String orderId;

        @JsonField(name = "order_number")
        String orderNumber;

        @JsonField(name = "price")
        String price;

        /**
         * Dates arrive as strings and are kept unparsed, in whatever format the server sends.
         */
        @JsonField(name = "order_date")
        String orderDate;

        @JsonField(name = "order_case")
        String orderCase;

        @JsonField(name = "order_tracking_number")
        String orderTrackingNumber;

        @JsonField(name = "track_url")
        String trackUrl;

        /**
         * The row's own status text, separate from the top-level status of the reply.
         */
        @JsonField(name = "order_status")
        String orderStatus;

        /**
         * Named getIsReturn rather than isIsReturn. The field is package-private and annotated, so
         * parsing does not depend on this accessor's name.
         */
        public boolean getIsReturn() {
            return isReturn;
        }

        public void setIsReturn(boolean isReturn) {
            this.isReturn = isReturn;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getOrderCase() {
            return orderCase;
        }

        public void setOrderCase(String orderCase) {
            this.orderCase = orderCase;
        }

        public String getOrderTrackingNumber() {
            return orderTrackingNumber;
        }

        public void setOrderTrackingNumber(String orderTrackingNumber) {
            this.orderTrackingNumber = orderTrackingNumber;
        }

        public String getTrackUrl() {
            return trackUrl;
        }

        public void setTrackUrl(String trackUrl) {
            this.trackUrl = trackUrl;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }
    }
}
