/*
 * Plain holder for the banner response that the JSON mappers fill: a status code, a message, and a
 * Data object with two lists, banner entries as DataItem and featured entries as FeaturedData. The
 * mappers set values through the setters and read them through the getters, so fields whose keys
 * are absent from the JSON stay null, or 0 for status. Each class's toString quotes every value,
 * and nested lists print through their elements' toString.
 */
package com.lanrizo.apimodel;

import java.util.List;

public class BannerResponseModel {

    private Data data;

    private String message;

    /**
     * Primitive, so a missing status key reads back as 0 and is still serialized as 0.
     */
    private int status;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, including nulls and numbers: status 1, message
        // ok and no data print as BannerResponseModel{data = 'null',message = 'ok',status = '1'}.
        return
                "BannerResponseModel{" +
                        "data = '" + data + '\'' +
                        ",message = '" + message + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }

    /**
     * One banner entry. Every identifier is kept as a String, so numeric JSON values arrive as
     * their text, and a field is null when its key is absent.
     */
    public static class DataItem {
        private String categoryName;

        private String categoryId;

        private String redirectionType;

        private String productId;

        private String appBannerImage;

        private String productName;

        private String stockDetailId;

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setRedirectionType(String redirectionType) {
            this.redirectionType = redirectionType;
        }

        public String getRedirectionType() {
            return redirectionType;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductId() {
            return productId;
        }

        public void setAppBannerImage(String appBannerImage) {
            this.appBannerImage = appBannerImage;
        }

        public String getAppBannerImage() {
            return appBannerImage;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductName() {
            return productName;
        }

        public void setStockDetailId(String stockDetailId) {
            this.stockDetailId = stockDetailId;
        }

        public String getStockDetailId() {
            return stockDetailId;
        }

        @Override
        public String toString() {
            // Labels use the JSON key names rather than the field names, for example category_name
            // for categoryName.
            return
                    "DataItem{" +
                            "category_name = '" + categoryName + '\'' +
                            ",category_id = '" + categoryId + '\'' +
                            ",redirection_type = '" + redirectionType + '\'' +
                            ",product_id = '" + productId + '\'' +
                            ",app_banner_image = '" + appBannerImage + '\'' +
                            ",product_name = '" + productName + '\'' +
                            ",stock_detail_id = '" + stockDetailId + '\'' +
                            "}";
        }
    }

    /**
     * A featured entry holding name and image strings; either one stays null when its key is
     * absent.
     */
    public static class FeaturedData {
        private String name;

        private String image;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public String toString() {
            return
                    "FeaturedData{" +
                            "name = '" + name + '\'' +
                            ",image = '" + image + '\'' +
                            "}";
        }
    }

    /**
     * Payload of the response. Either list can be null when its key is missing or its value is not
     * an array, and an element can be null when its JSON entry was not an object.
     */
    public static class Data {

        private List<DataItem> banner;

        private List<FeaturedData> featured;

        public List<DataItem> getBanner() {
            return banner;
        }

        public void setBanner(List<DataItem> banner) {
            this.banner = banner;
        }

        public List<FeaturedData> getFeatured() {
            return featured;
        }

        public void setFeatured(List<FeaturedData> featured) {
            // Stores the given list reference itself, so later changes to that list are seen
            // through getFeatured.
            this.featured = featured;
        }

        @Override
        public String toString() {
            return
                    "Data{" +
                            "banner = '" + banner + '\'' +
                            ",featured = '" + featured + '\'' +
                            "}";
        }
    }
}
