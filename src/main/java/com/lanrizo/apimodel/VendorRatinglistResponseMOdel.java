/*
 * LoganSquare fills this class from the vendor_ratinglist reply: status and vendor_average as
 * strings, and data as an array of Data rows, each a rating with its comment and author name. A
 * key missing from the JSON leaves its field null, so data can be null rather than empty.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to vendor_ratinglist: the ratings of a vendor and its average (an integer string).
 */
@JsonObject
public class VendorRatinglistResponseMOdel {
    @JsonField(name = "status")
    String status;

    /**
     * Kept as text; a caller wanting a number must parse it.
     */
    @JsonField(name = "vendor_average")
    String vendor_average;

    @JsonField(name = "data")
    Data[] data;

    public String getStatus() {
        return status;
    }

    public String getVendor_average() {
        return vendor_average;
    }

    public Data[] getData() {
        return data;
    }

    @JsonObject
    public static class Data {
        @JsonField(name = "id")
        String id;

        @JsonField(name = "comment")
        String comment;

        /**
         * Rating value as text, not converted here; setRating replaces it without a check.
         */
        @JsonField(name = "rating")
        String rating;

        @JsonField(name = "vendorid")
        String vendorid;

        @JsonField(name = "customer_name")
        String customer_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getVendorid() {
            return vendorid;
        }

        public void setVendorid(String vendorid) {
            this.vendorid = vendorid;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }
    }
}
