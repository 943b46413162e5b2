/*
 * Holds about twenty string values and one int, exposes them through getters and setters, and
 * moves instances between Android components through Parcel. writeToParcel and the Parcel
 * constructor must list the same fields in the same order, because Parcel reads values back by
 * position, not by name. CREATOR is the entry point Android uses to rebuild instances, and it
 * hands off to that constructor.
 */
package com.lanrizo.apimodel;

import android.os.Parcel;
import android.os.Parcelable;

public class MycartlocalResponseModel implements Parcelable {
    /**
     * Android finds this by its exact name; newArray returns an array of the given size filled
     * with nulls.
     */
    public static final Parcelable.Creator<MycartlocalResponseModel> CREATOR = new Parcelable.Creator<MycartlocalResponseModel>() {
        @Override
        public MycartlocalResponseModel createFromParcel(Parcel source) {
            return new MycartlocalResponseModel(source);
        }

        @Override
        public MycartlocalResponseModel[] newArray(int size) {
            return new MycartlocalResponseModel[size];
        }
    };
    /**
     * Fields are package-private, so code in com.lanrizo.apimodel can set them directly without
     * the setters.
     */
    String product_id;

    public String getMsp_discount_price() {
        // Formats the stored string to one decimal place: "12.34" becomes "12.3" and "7" becomes
        // "7.0". The value must already be a parseable number, since Float.parseFloat throws
        // NullPointerException on null and NumberFormatException on other text. The decimal
        // separator follows the device's default locale.
        return String.format("%.1f", Float.parseFloat(msp_discount_price));
    }

    public void setMsp_discount_price(String msp_discount_price) {
        this.msp_discount_price = msp_discount_price;
    }

    public String getMsp_discount() {
        // Unlike the price getter above, this returns the raw string without formatting.
        return msp_discount;
    }

    public void setMsp_discount(String msp_discount) {
        this.msp_discount = msp_discount;
    }

    String count;
    String productname;
    String product_price;


    String mycartid;
    String product_image;
    String vendorname;
    String vendorid;
    String stock_detail_id;
    String product_offer_id;
    String is_offer;
    String membership_discount;
    String msp_discount_price;
    String msp_discount;
    String stocktype;
    String stock_id;
    String stock_name;
    String stock_detail_name;

    public String getStocktype() {
        return stocktype;
    }

    public void setStocktype(String stocktype) {
        this.stocktype = stocktype;
    }

    public String getStock_id() {
        return stock_id;
    }

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getStock_detail_name() {
        return stock_detail_name;
    }

    public void setStock_detail_name(String stock_detail_name) {
        this.stock_detail_name = stock_detail_name;
    }

    public MycartlocalResponseModel() {

    }
    /**
     * Starts at 0 for every new instance.
     */
    int instock=0;

    /**
     * Each readString must match writeToParcel's order; moving or inserting one read shifts every
     * later field by one. Fields this constructor does not read keep their declared defaults: null
     * for strings, 0 for instock.
     */
    public MycartlocalResponseModel(Parcel in) {

        product_id = in.readString();
        count = in.readString();
        mycartid = in.readString();
        productname = in.readString();
        product_price = in.readString();
        product_image = in.readString();
        vendorname = in.readString();
        vendorid = in.readString();
        stock_detail_id = in.readString();
        product_offer_id = in.readString();
        is_offer = in.readString();
        msp_discount_price = in.readString();
        msp_discount = in.readString();

    }

    public String getMembership_discount() {
        return membership_discount;
    }

    public void setMembership_discount(String membership_discount) {
        this.membership_discount = membership_discount;
    }

    public int getInstock() {
        return instock;
    }

    public void setInstock(int instock) {
        this.instock = instock;
    }

    public String getProduct_offer_id() {
        return product_offer_id;
    }

    public void setProduct_offer_id(String product_offer_id) {
        this.product_offer_id = product_offer_id;
    }

    public String getIs_offer() {
        return is_offer;
    }

    public void setIs_offer(String is_offer) {
        this.is_offer = is_offer;
    }

    public String getStock_detail_id() {
        return stock_detail_id;
    }

    public void setStock_detail_id(String stock_detail_id) {
        this.stock_detail_id = stock_detail_id;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getVendorname() {
        return vendorname;
    }

    public void setVendorname(String vendorname) {
        this.vendorname = vendorname;
    }


    public String getMycartid() {
        return mycartid;
    }

    public void setMycartid(String mycartid) {
        this.mycartid = mycartid;
    }


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getVendorid() {
        return vendorid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written as they are, nulls included, and readString gives those nulls back
        // as null.
        dest.writeString(this.product_id);
        dest.writeString(this.count);
        dest.writeString(this.mycartid);
        dest.writeString(this.productname);
        dest.writeString(this.product_price);
        dest.writeString(this.product_image);
        dest.writeString(this.vendorname);
        dest.writeString(this.vendorid);
        dest.writeString(this.stock_detail_id);
        dest.writeString(this.product_offer_id);
        dest.writeString(this.is_offer);
        dest.writeString(this.msp_discount_price);
        dest.writeString(this.msp_discount);

    }
}
