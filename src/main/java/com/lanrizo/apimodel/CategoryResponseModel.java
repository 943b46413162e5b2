/*
 * Maps a category listing into Data entries, each with a list of Product cards, and lets those
 * cards move between screens. Besides JSON, Product has two serial forms. In the Parcelable form,
 * the Parcel constructor and writeToParcel must read and write the same fields in the same order.
 * In the Serializable form, the nested UnitText is also Serializable, and it is written inside the
 * parcel through Java serialization. Setters let screens change parsed entries, and no_of_count is
 * filled only locally.
 */
package com.lanrizo.apimodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer to viewAllCategory: the child categories of a category, each with its products.
 * status is a number, 1 on success.
 */
@JsonObject
public class CategoryResponseModel {
    /**
     * Primitive, so a missing key reads as 0 and looks the same as any other status that is not 1.
     */
    @JsonField(name = "status")
    int status;

    @JsonField(name = "message")
    String message;

    /**
     * Null when the key is absent; entries keep the JSON order.
     */
    @JsonField(name = "data")
    ArrayList<Data> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * One category with its products.
     */
    @JsonObject
    public static class Data {
        /**
         * Package-private fields let the generated mapper in this package assign them without
         * reflection.
         */
        @JsonField(name = "category_id")
        String category_id;

        @JsonField(name = "category_name")
        String category_name;

        @JsonField(name = "category_image")
        String category_image;

        @JsonField(name = "category_description")
        String category_description;

        @JsonField(name = "category_level")
        String category_level;

        @JsonField(name = "parent_id")
        String parent_id;

        @JsonField(name = "segment_id")
        String segment_id;

        /**
         * Null when the category has no product key; setProduct replaces the whole list reference.
         */
        @JsonField(name = "product")
        ArrayList<Product> product;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getCategory_image() {
            return category_image;
        }

        public void setCategory_image(String category_image) {
            this.category_image = category_image;
        }

        public String getCategory_description() {
            return category_description;
        }

        public void setCategory_description(String category_description) {
            this.category_description = category_description;
        }

        public void setCategory_level(String category_level) {
            this.category_level = category_level;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public void setSegment_id(String segment_id) {
            this.segment_id = segment_id;
        }

        public ArrayList<Product> getProduct() {
            return product;
        }

        public void setProduct(ArrayList<Product> product) {
            this.product = product;
        }
    }

    /**
     * The product card shown in lists. Parcelable and Serializable, as product lists travel in
     * fragment arguments.
     */
    @JsonObject
    public static class Product implements Parcelable, Serializable {
        @JsonField(name = "product_id")
        String product_id;

        @JsonField(name = "product_name")
        String product_name;

        @JsonField(name = "product_image")
        String product_image;

        /**
         * Parsed from a JSON number into a double; an absent key gives 0.0, not null, so a missing
         * price cannot be told from a zero price.
         */
        @JsonField(name = "product_price")
        double product_price;

        /**
         * Text, unlike the numeric discount fields below.
         */
        @JsonField(name = "discount")
        String discount;

        /**
         * A float while the other money fields are doubles; the parcel keeps it a float through
         * writeFloat and readFloat.
         */
        @JsonField(name = "msp_discount")
        float msp_discount;

        @JsonField(name = "msp_discount_price")
        double msp_discount_price;

        /**
         * The key string must match the server's JSON exactly; the Java name copies its spelling.
         */
        @JsonField(name = "membership_dicount")
        double membership_dicount;

        /**
         * JSON booleans map straight onto these primitives, and absent keys leave them false.
         */
        @JsonField(name = "in_cart")
        boolean in_cart;

        @JsonField(name = "in_stock")
        boolean in_stock;

        @JsonField(name = "stock_detail_id")
        String stock_detail_id;

        @JsonField(name = "unit_text")
        UnitText unit_text;

        @JsonField(name = "vendor_id")
        String vendor_id;

        @JsonField(name = "vendor_name")
        String vendor_name;

        @JsonField(name = "vendor_store_name")
        String vendor_store_name;

        /**
         * The key is spelled as the server sends it; changing the key string would stop the field
         * from being filled.
         */
        @JsonField(name = "uniqe_product_id")
        String uniqe_product_id;

        @JsonField(name = "product_view_count")
        String product_view_count;

        /**
         * A missing key leaves 0.
         */
        @JsonField(name = "available_variant_count")
        int availableVariantCount;

        /**
         * Cart count filled in locally; never read from JSON.
         */
        String no_of_count;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct_image() {
            return product_image;
        }

        public void setProduct_image(String product_image) {
            this.product_image = product_image;
        }

        public double getProduct_price() {
            return product_price;
        }

        public void setProduct_price(double product_price) {
            this.product_price = product_price;
        }

        public String getDiscount() {
            return discount;
        }

        public float getMsp_discount() {
            return msp_discount;
        }

        public void setMsp_discount(float msp_discount) {
            this.msp_discount = msp_discount;
        }

        public double getMsp_discount_price() {
            return msp_discount_price;
        }

        public void setMsp_discount_price(double msp_discount_price) {
            this.msp_discount_price = msp_discount_price;
        }

        public double getMembership_dicount() {
            return membership_dicount;
        }

        public void setMembership_dicount(double membership_dicount) {
            this.membership_dicount = membership_dicount;
        }

        public boolean isIn_cart() {
            return in_cart;
        }

        public void setIn_cart(boolean in_cart) {
            this.in_cart = in_cart;
        }

        public boolean isIn_stock() {
            return in_stock;
        }

        public void setIn_stock(boolean in_stock) {
            this.in_stock = in_stock;
        }

        public String getStock_detail_id() {
            return stock_detail_id;
        }

        public void setStock_detail_id(String stock_detail_id) {
            this.stock_detail_id = stock_detail_id;
        }

        public UnitText getUnit_text() {
            return unit_text;
        }

        public void setUnit_text(UnitText unit_text) {
            this.unit_text = unit_text;
        }

        public String getVendor_id() {
            return vendor_id;
        }

        public void setVendor_id(String vendor_id) {
            this.vendor_id = vendor_id;
        }

        public String getVendor_name() {
            return vendor_name;
        }

        public void setVendor_name(String vendor_name) {
            this.vendor_name = vendor_name;
        }

        public String getVendor_store_name() {
            return vendor_store_name;
        }

        public void setVendor_store_name(String vendor_store_name) {
            this.vendor_store_name = vendor_store_name;
        }

        public String getUniqe_product_id() {
            return uniqe_product_id;
        }

        public String getProduct_view_count() {
            return product_view_count;
        }

        public void setProduct_view_count(String product_view_count) {
            this.product_view_count = product_view_count;
        }

        public int getAvailableVariantCount() {
            return availableVariantCount;
        }

        public String getNo_of_count() {
            return no_of_count;
        }

        public void setNo_of_count(String no_of_count) {
            this.no_of_count = no_of_count;
        }

        /**
         * LoganSquare's generated mapper creates each Product through this no-argument constructor
         * before filling its fields, so the constructor must stay.
         */
        public Product() {
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them. Any field added to one
         * method must be added at the same position in the other, or every later value is misread.
         */
        Product(Parcel in) {
            product_id = in.readString();
            product_name = in.readString();
            product_image = in.readString();
            product_price = in.readDouble();
            discount = in.readString();
            msp_discount = in.readFloat();
            msp_discount_price = in.readDouble();
            membership_dicount = in.readDouble();
            // Booleans travel as ints, matching the writeInt calls in writeToParcel.
            in_cart = in.readInt() == 1;
            in_stock = in.readInt() == 1;
            stock_detail_id = in.readString();
            // UnitText comes back through Java deserialization, so the cast holds only while
            // writeToParcel writes a UnitText in this slot.
            unit_text = (UnitText) in.readSerializable();
            vendor_id = in.readString();
            vendor_name = in.readString();
            vendor_store_name = in.readString();
            uniqe_product_id = in.readString();
            product_view_count = in.readString();
            // Read with readInt to match writeInt; reading it as another type would shift every
            // later field.
            availableVariantCount = in.readInt();
            no_of_count = in.readString();
        }

        /**
         * Android rebuilds Products from a parcel through this static field, which Parcelable
         * requires under the exact name CREATOR.
         */
        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel source) {
                return new Product(source);
            }

            @Override
            public Product[] newArray(int size) {
                // Returns an array of nulls for the framework to fill.
                return new Product[size];
            }
        };

        @Override
        public int describeContents() {
            // 0, because a Product holds no file descriptors.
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
            dest.writeDouble(product_price);
            dest.writeString(discount);
            dest.writeFloat(msp_discount);
            dest.writeDouble(msp_discount_price);
            dest.writeDouble(membership_dicount);
            // Example: in_cart true is written as 1 and read back by the constructor as 1 == 1,
            // giving true; any value other than 1 would read as false.
            dest.writeInt(in_cart ? 1 : 0);
            dest.writeInt(in_stock ? 1 : 0);
            dest.writeString(stock_detail_id);
            // Written with Java serialization, which is why UnitText implements Serializable.
            dest.writeSerializable(unit_text);
            dest.writeString(vendor_id);
            dest.writeString(vendor_name);
            dest.writeString(vendor_store_name);
            dest.writeString(uniqe_product_id);
            dest.writeString(product_view_count);
            dest.writeInt(availableVariantCount);
            // no_of_count is parcelled last even though JSON never fills it, so a locally set cart
            // count survives the trip between screens.
            dest.writeString(no_of_count);
        }
    }

    /**
     * Name and type of the unit the price is for.
     */
    @JsonObject
    public static class UnitText implements Serializable {
        /**
         * Serializable so it can travel inside Product, both in Java serialization and in the
         * parcel's writeSerializable slot; its fields are Strings, which serialize as they are.
         */
        @JsonField(name = "stock_name")
        String stock_name;

        @JsonField(name = "stock_type")
        String stock_type;

        public String getStock_name() {
            return stock_name;
        }

        public void setStock_name(String stock_name) {
            this.stock_name = stock_name;
        }

        public String getStock_type() {
            return stock_type;
        }

        public void setStock_type(String stock_type) {
            this.stock_type = stock_type;
        }
    }
}
