/*
 * Holds the product_rating_id value that its JSON mapper reads and writes, defaulting to 0.
 */
package com.lanrizo.apimodel;

public class AddProductRatingDataModel {

    private int productRatingId;

    public int getProductRatingId() {
        return productRatingId;
    }

    public void setProductRatingId(int productRatingId) {
        this.productRatingId = productRatingId;
    }
}
