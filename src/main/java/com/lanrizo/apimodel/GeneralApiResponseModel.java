/*
 * Holds a response made of a message string, a status string and an optional Data block of
 * thirteen float, int and string values. GeneralApiResponseModel$$JsonObjectMapper fills it
 * through the setters and reads it back through the getters, so the property names here must line
 * up with the mapper's calls. toString at both levels builds a debugging string from a subset of
 * the values.
 */
package com.lanrizo.apimodel;

/**
 * Stands alone rather than extending BaseResponseModel; message and status are its own fields.
 */
public class GeneralApiResponseModel {
    private String message;

    private String status;

    /**
     * null when the JSON has no "data" object, so callers must check it before reading Data's
     * values.
     */
    private Data data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Data's part of this text comes from Data.toString, which prints only two of its fields,
        // or "null" when data is unset.
        return "ClassPojo [message = " + message + ", status = " + status + ", data = " + data + "]";
    }
    /**
     * Public static nested class with Java's implicit public no-argument constructor, which the
     * mapper uses to create it.
     */
    public static class Data {
        /**
         * Numeric fields start at 0 and string fields at null; the mapper sets only keys present
         * in the JSON, so an absent key cannot be told apart from a real 0.
         */
        private float case1_upi_delivery_charge;

        /**
         * Several values here are strings while others are float or int, so callers parse the
         * string ones themselves before any arithmetic.
         */
        private String sender_price;

        private String free_delivery_amount;

        private String charge2;

        private String order_price;

        private String charge1;

        private String max_wallet_price;

        private float bulk_discount;

        private float case2_credit_card_charge;

        private float case1_credit_card_charge;

        private String contact_us;

        private String receiver_price;

        private int free_charge;

        /**
         * A JSON string value for free_charge has already been converted to int by the mapper.
         */
        public int getFree_charge() {
            return free_charge;
        }

        public void setFree_charge(int free_charge) {
            this.free_charge = free_charge;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public String getMax_wallet_price() {
            return max_wallet_price;
        }

        public void setMax_wallet_price(String max_wallet_price) {
            this.max_wallet_price = max_wallet_price;
        }

        public String getReceiver_price() {
            return receiver_price;
        }

        public void setReceiver_price(String receiver_price) {
            this.receiver_price = receiver_price;
        }

        public String getSender_price() {
            return sender_price;
        }

        public void setSender_price(String sender_price) {
            this.sender_price = sender_price;
        }

        public String getCharge1() {
            return charge1;
        }

        public void setCharge1(String charge1) {
            this.charge1 = charge1;
        }

        public String getCharge2() {
            return charge2;
        }

        public void setCharge2(String charge2) {
            this.charge2 = charge2;
        }

        public String getFree_delivery_amount() {
            return free_delivery_amount;
        }

        public void setFree_delivery_amount(String free_delivery_amount) {
            this.free_delivery_amount = free_delivery_amount;
        }

        public String getContact_us() {
            return contact_us;
        }

        public void setContact_us(String contact_us) {
            this.contact_us = contact_us;
        }

        public float getCase1_credit_card_charge() {
            return case1_credit_card_charge;
        }

        public void setCase1_credit_card_charge(float case1_credit_card_charge) {
            this.case1_credit_card_charge = case1_credit_card_charge;
        }

        public float getCase2_credit_card_charge() {
            return case2_credit_card_charge;
        }

        public void setCase2_credit_card_charge(float case2_credit_card_charge) {
            this.case2_credit_card_charge = case2_credit_card_charge;
        }

        public float getCase1_upi_delivery_charge() {
            return case1_upi_delivery_charge;
        }

        public void setCase1_upi_delivery_charge(float case1_upi_delivery_charge) {
            this.case1_upi_delivery_charge = case1_upi_delivery_charge;
        }

        public float getBulk_discount() {
            return bulk_discount;
        }

        public void setBulk_discount(float bulk_discount) {
            this.bulk_discount = bulk_discount;
        }

        @Override
        public String toString() {
            // Only free_delivery_amount and contact_us appear; the other eleven values are not
            // printed.
            return "ClassPojo [free_delivery_amount = " + free_delivery_amount + ", contact_us = " + contact_us + "]";
        }
    }
}
