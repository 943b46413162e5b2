/*
 * Holds one search result row as plain strings, filled through setters and read through getters.
 * Nothing here parses, validates or converts a value. Product fields and vendor fields sit side by
 * side on every instance, and view_type tells the reader which group was set; the other group
 * stays null. Every field is package-private, so code in com.lanrizo.apimodel can reach a field
 * directly, including those that have a setter but no getter.
 */
package com.lanrizo.apimodel;

/**
 * One row of the search list: a product row (view_type "product") or a vendor row
 * (view_type "vendor"). Built from the search answer, not read from JSON.
 */
public class SearchModel {
    /**
     * Row kind marker. The class does not check it against the fields that are set, so a row whose
     * view_type is "product" can still carry vendor values if a caller sets them.
     */
    String view_type;

    String product_id;

    String product_Name;

    String product_Image;

    /**
     * Price kept as text, exactly as given. Any arithmetic or formatting needs a parse by the
     * caller, and that parse fails on an empty or non-numeric string.
     */
    String product_Price;

    String stock_detail_id;

    String stock_name;

    String stock_type;

    String in_stock;

    String in_cart;

    /**
     * This and the two discount values below are independent strings. Nothing here derives
     * msp_discount_price from product_Price and msp_discount, so a caller must set each one.
     */
    String membership_discount;

    String msp_discount;

    String msp_discount_price;

    String category_id;

    String hederTitle;

    /**
     * This and the remaining fields form the vendor group named in the class comment.
     */
    String vendor_id;

    String vendor_name;

    String vendor_store_name;

    String rating;

    String authorised;

    String sponsor;

    String authorizedtext;

    String image;

    String deliverytime;

    String deliverydistance;

    String address1;

    String address2;

    String city;

    String state;

    String zip;

    /**
     * Coordinates are text, so a map or distance use must parse them, and a null or blank value
     * makes Double.parseDouble throw.
     */
    String lat;

    String lng;

    String distance;

    String status;

    /**
     * Returns null until setView_type is called, so a comparison is best written from the literal,
     * e.g. "product".equals(getView_type()).
     */
    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_Name() {
        return product_Name;
    }

    public void setProduct_Name(String product_Name) {
        this.product_Name = product_Name;
    }

    public String getProduct_Image() {
        return product_Image;
    }

    public void setProduct_Image(String product_Image) {
        this.product_Image = product_Image;
    }

    public String getProduct_Price() {
        return product_Price;
    }

    public void setProduct_Price(String product_Price) {
        this.product_Price = product_Price;
    }

    public String getStock_detail_id() {
        return stock_detail_id;
    }

    public void setStock_detail_id(String stock_detail_id) {
        this.stock_detail_id = stock_detail_id;
    }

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

    /**
     * This setter, the in_cart setter and the two discount setters after it only store the given
     * string; an empty string or null is kept as given.
     */
    public void setIn_stock(String in_stock) {
        this.in_stock = in_stock;
    }

    public void setIn_cart(String in_cart) {
        this.in_cart = in_cart;
    }

    public void setMembership_discount(String membership_discount) {
        this.membership_discount = membership_discount;
    }

    public void setMsp_discount(String msp_discount) {
        this.msp_discount = msp_discount;
    }

    public String getMsp_discount_price() {
        return msp_discount_price;
    }

    public void setMsp_discount_price(String msp_discount_price) {
        this.msp_discount_price = msp_discount_price;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setHederTitle(String hederTitle) {
        this.hederTitle = hederTitle;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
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

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setAuthorised(String authorised) {
        this.authorised = authorised;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    /**
     * authorizedtext is separate from authorised: each has its own setter and neither is computed
     * from the other.
     */
    public String getAuthorizedtext() {
        return authorizedtext;
    }

    public void setAuthorizedtext(String authorizedtext) {
        this.authorizedtext = authorizedtext;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDeliverytime() {
        return deliverytime;
    }

    public void setDeliverytime(String deliverytime) {
        this.deliverytime = deliverytime;
    }

    public String getDeliverydistance() {
        return deliverydistance;
    }

    public void setDeliverydistance(String deliverydistance) {
        this.deliverydistance = deliverydistance;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Like every setter here, overwrites without a check, so a second call replaces the first
     * value.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
