/*
 * Maps the rating list reply into a status, an average and an array of reviews, each with a
 * rating, comment, product id, reviewer, reply and image URLs. The LoganSquare-generated mapper
 * fills the annotated fields. sReviewImages is not annotated, so it stays null until
 * setsReviewImages is called. review_images has only a getter, while every other review field also
 * has a setter.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to product_ratinglist: the ratings of a product and its average.
 */
@JsonObject
public class ProductRatingModel {
    @JsonField(name = "status")
    String status;

    /**
     * The average arrives as a string and is not computed from data here.
     */
    @JsonField(name = "product_average")
    String product_average;

    /**
     * Null when the data key is missing.
     */
    @JsonField(name = "data")
    Data[] data;

    public String getStatus() {
        return status;
    }

    public String getProduct_average() {
        return product_average;
    }

    public Data[] getData() {
        return data;
    }

    @JsonObject
    public static class Data {
        @JsonField(name = "id")
        String id;

        @JsonField(name = "rating")
        String rating;

        @JsonField(name = "comment")
        String comment;

        @JsonField(name = "productid")
        String productid;

        @JsonField(name = "customer_name")
        String customer_name;

        @JsonField(name = "reply_title")
        String reply_title;

        @JsonField(name = "reviews_reply")
        String reviews_reply;

        /**
         * Parsed from a JSON array of strings and null if the key is absent. The getter returns
         * the array itself, so writes to its elements change the model.
         */
        @JsonField(name = "review_images")
        String[] review_images;

        /**
         * The image URLs joined with commas, as cached locally; never read from JSON.
         */
        String sReviewImages;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The rating stays a string, so any numeric use has to parse it first.
         */
        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getReply_title() {
            return reply_title;
        }

        public void setReply_title(String reply_title) {
            this.reply_title = reply_title;
        }

        public String getReviews_reply() {
            return reviews_reply;
        }

        public void setReviews_reply(String reviews_reply) {
            this.reviews_reply = reviews_reply;
        }

        public String[] getReview_images() {
            return review_images;
        }

        /**
         * Returns only what setsReviewImages stored; nothing derives it from review_images.
         */
        public String getsReviewImages() {
            return sReviewImages;
        }

        /**
         * Sets the local-only joined string, and nothing here keeps it in step with review_images.
         */
        public void setsReviewImages(String sReviewImages) {
            this.sReviewImages = sReviewImages;
        }
    }
}
