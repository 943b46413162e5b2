/*
 * Reads a filter result into a list of categories, each holding its own list of products, and each
 * product holding a nested unit. CategoryResponseModel.Product maps the same product keys to
 * double, float and boolean. The Product here keeps them all as strings and has only getters, so
 * parsed values are read-only.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * Answer to filter_apply: the filtered category with its products.
 */
@JsonObject
public class ApplyfilterResponseModel {
    /**
     * Text status, unlike the int status in CategoryResponseModel.
     */
    @JsonField(name = "status")
    String status;

    /**
     * Null when the key is absent, so callers check it before iterating.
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
        @JsonField(name = "category_id")
        String category_id;

        @JsonField(name = "category_image")
        String category_image;

        @JsonField(name = "category_name")
        String category_name;

        @JsonField(name = "parent_id")
        String parent_id;

        /**
         * Each category's products in JSON order; a category with no product key gives null, not
         * an empty list.
         */
        @JsonField(name = "product")
        ArrayList<Product> product;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_image() {
            return category_image;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public ArrayList<Product> getProduct() {
            return product;
        }

        /**
         * Every value arrives as a string; callers parse prices and flags themselves.
         */
        @JsonObject
        public static class Product {
            @JsonField(name = "product_id")
            String product_id;

            @JsonField(name = "product_name")
            String product_name;

            @JsonField(name = "product_image")
            String product_image;

            @JsonField(name = "product_price")
            String product_price;

            /**
             * Flags arrive as strings, so a check compares text rather than reading a boolean.
             */
            @JsonField(name = "in_cart")
            String in_cart;

            @JsonField(name = "in_stock")
            String in_stock;

            @JsonField(name = "stock_detail_id")
            String stock_detail_id;

            /**
             * The key must match the server's spelling character for character; any other spelling
             * here would leave the field unset.
             */
            @JsonField(name = "membership_dicount")
            String membership_dicount;

            @JsonField(name = "msp_discount")
            String msp_discount;

            @JsonField(name = "msp_discount_price")
            String msp_discount_price;

            @JsonField(name = "vendor_id")
            String vendor_id;

            @JsonField(name = "vendor_name")
            String vendor_name;

            @JsonField(name = "vendor_store_name")
            String vendor_store_name;

            /**
             * Parsed as a nested object by its own mapper; null when the product has no unit_text
             * key.
             */
            @JsonField(name = "unit_text")
            Unit_text unit_text;

            public String getProduct_id() {
                return product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_image() {
                return product_image;
            }

            public String getProduct_price() {
                return product_price;
            }

            public String getIn_cart() {
                return in_cart;
            }

            public String getIn_stock() {
                return in_stock;
            }

            public String getStock_detail_id() {
                return stock_detail_id;
            }

            public String getMembership_dicount() {
                return membership_dicount;
            }

            public String getMsp_discount() {
                return msp_discount;
            }

            public String getMsp_discount_price() {
                return msp_discount_price;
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

            public Unit_text getUnit_text() {
                return unit_text;
            }

            /**
             * Unit name and type for the price, mirroring CategoryResponseModel.UnitText but
             * without setters or Serializable.
             */
            @JsonObject
            public static class Unit_text {
                @JsonField(name = "stock_name")
                String stock_name;

                @JsonField(name = "stock_type")
                String stock_type;

                public String getStock_name() {
                    return stock_name;
                }

                public String getStock_type() {
                    return stock_type;
                }
            }
        }
    }
}
