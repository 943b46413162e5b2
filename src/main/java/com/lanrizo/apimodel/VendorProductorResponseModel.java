/*
 * Nests Data, Category and Product only as a naming path to the product type; the two outer
 * classes have no members of their own. Product carries its strings and a Unit_text across
 * fragment arguments by Parcel. writeToParcel writes each value, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order. Unit_text travels inside that parcel
 * as a Serializable.
 */
package com.lanrizo.apimodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A vendor's products grouped by category, as the vendor product screen lists them. No call
 * answers with this type, so it carries no JSON mapping.
 */
public class VendorProductorResponseModel {
    /**
     * Has no fields or methods; it only scopes Category.
     */
    public static class Data {
        public static class Category {
            /**
             * A product of the vendor; every value is a string. Parcelable, as the list travels in
             * fragment arguments.
             */
            public static class Product implements Parcelable {
                String product_id;

                String product_name;

                String product_image;

                String product_price;

                String msp_discount;

                String msp_discount_price;

                String membership_dicount;

                String in_cart;

                String stock_detail_id;

                /**
                 * The only field with a setter, so it is the one value that can change after a
                 * Product is built; a change made before writeToParcel travels with the parcel.
                 */
                String no_of_count;

                /**
                 * Written and read with writeSerializable and readSerializable, so its type must
                 * stay Serializable; a null value comes back as null.
                 */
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

                public String getMsp_discount() {
                    return msp_discount;
                }

                public String getMsp_discount_price() {
                    return msp_discount_price;
                }

                public String getMembership_dicount() {
                    return membership_dicount;
                }

                public String getIn_cart() {
                    return in_cart;
                }

                public String getStock_detail_id() {
                    return stock_detail_id;
                }

                public String getNo_of_count() {
                    return no_of_count;
                }

                public void setNo_of_count(String no_of_count) {
                    this.no_of_count = no_of_count;
                }

                public Unit_text getUnit_text() {
                    return unit_text;
                }

                /**
                 * Leaves every field null. Only no_of_count has a setter, so the other values
                 * arrive through the Parcel constructor or by direct field access from this
                 * package.
                 */
                public Product() {
                }

                /**
                 * Reads in the same sequence that writeToParcel writes. The first ten values are
                 * all strings, so swapping two reads would not fail; it would silently put, for
                 * example, the price into the name.
                 */
                Product(Parcel in) {
                    product_id = in.readString();
                    product_name = in.readString();
                    product_image = in.readString();
                    product_price = in.readString();
                    msp_discount = in.readString();
                    msp_discount_price = in.readString();
                    membership_dicount = in.readString();
                    in_cart = in.readString();
                    stock_detail_id = in.readString();
                    no_of_count = in.readString();
                    // readSerializable returns an Object, hence the cast; it throws
                    // ClassCastException if the parcel holds a different type at this position.
                    unit_text = (Unit_text) in.readSerializable();
                }

                /**
                 * Android rebuilds Products, and arrays of them, through this public static field,
                 * which must keep the name CREATOR.
                 */
                public static final Creator<Product> CREATOR = new Creator<Product>() {
                    @Override
                    public Product createFromParcel(Parcel source) {
                        return new Product(source);
                    }

                    @Override
                    public Product[] newArray(int size) {
                        return new Product[size];
                    }
                };

                /**
                 * Zero, because the parcel holds no file descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the fields in the order the Parcel constructor reads them.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(product_id);
                    dest.writeString(product_name);
                    dest.writeString(product_image);
                    dest.writeString(product_price);
                    dest.writeString(msp_discount);
                    dest.writeString(msp_discount_price);
                    dest.writeString(membership_dicount);
                    dest.writeString(in_cart);
                    dest.writeString(stock_detail_id);
                    dest.writeString(no_of_count);
                    dest.writeSerializable(unit_text);
                }

                /**
                 * A plain Java-serialized pair of strings with no setters and no serialVersionUID,
                 * so the runtime derives the version from the class shape.
                 */
                public static class Unit_text implements Serializable {
                    String stock_type;

                    String stock_name;

                    public String getStock_type() {
                        return stock_type;
                    }

                    public String getStock_name() {
                        return stock_name;
                    }
                }
            }
        }
    }
}
