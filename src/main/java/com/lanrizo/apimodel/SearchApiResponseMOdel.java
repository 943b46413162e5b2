/*
 * Maps the search reply into a status string and a list of vendors, each with its details, product
 * list and category, all filled by the LoganSquare-generated mapper. A vendor can also cross
 * between Android components. writeToParcel flattens it into twenty strings followed by the
 * product list and category as Java-serialized objects. CREATOR then rebuilds it through the
 * Parcel constructor, which reads the same values in the same order. Product, Unit_text and
 * Category implement Serializable, which the writeSerializable step needs.
 */
package com.lanrizo.apimodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer to search: the matching products grouped by vendor.
 */
@JsonObject
public class SearchApiResponseMOdel {
    @JsonField(name = "status")
    String status;

    /**
     * Null when the reply has no data key, and the getter returns this same list.
     */
    @JsonField(name = "data")
    ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * One vendor with its matching products. Parcelable, as the list travels in the arguments of
     * the search screen.
     */
    @JsonObject
    public static class Data implements Parcelable {
        @JsonField(name = "vendor_id")
        String vendor_id;

        @JsonField(name = "vendor_name")
        String vendor_name;

        @JsonField(name = "vendor_store_name")
        String vendor_store_name;

        @JsonField(name = "rating")
        String rating;

        /**
         * authorised, sponsor and authorizedtext stay as raw strings, so any flag check compares
         * against the server's exact text.
         */
        @JsonField(name = "authorised")
        String authorised;

        @JsonField(name = "sponsor")
        String sponsor;

        @JsonField(name = "authorizedtext")
        String authorizedtext;

        @JsonField(name = "image")
        String image;

        /**
         * Delivery time, the distances and the coordinates are unparsed strings from the reply.
         */
        @JsonField(name = "deliverytime")
        String deliverytime;

        @JsonField(name = "deliverydistance")
        String deliverydistance;

        @JsonField(name = "address1")
        String address1;

        @JsonField(name = "address2")
        String address2;

        @JsonField(name = "city")
        String city;

        @JsonField(name = "state")
        String state;

        @JsonField(name = "zip")
        String zip;

        @JsonField(name = "lat")
        String lat;

        @JsonField(name = "lng")
        String lng;

        @JsonField(name = "distance")
        String distance;

        /**
         * The vendor's own status, separate from the reply-level status of the outer class.
         */
        @JsonField(name = "status")
        String status;

        @JsonField(name = "category_id")
        String category_id;

        /**
         * Null when the vendor has no product key. Because ArrayList is Serializable, the whole
         * list can go through writeSerializable as one value.
         */
        @JsonField(name = "product")
        ArrayList<Product> product;

        @JsonField(name = "category")
        Category category;

        public String getVendor_id() {
            return vendor_id;
        }

        public String getVendor_name() {
            return vendor_name;
        }

        public String getVendor_store_name() {
            return vendor_store_name;
        }

        public String getRating() {
            return rating;
        }

        public String getAuthorised() {
            return authorised;
        }

        public String getSponsor() {
            return sponsor;
        }

        public String getAuthorizedtext() {
            return authorizedtext;
        }

        public String getImage() {
            return image;
        }

        public String getDeliverytime() {
            return deliverytime;
        }

        public String getDeliverydistance() {
            return deliverydistance;
        }

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZip() {
            return zip;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getDistance() {
            return distance;
        }

        public String getStatus() {
            return status;
        }

        public String getCategory_id() {
            return category_id;
        }

        public ArrayList<Product> getProduct() {
            return product;
        }

        public Category getCategory() {
            return category;
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument one, and the
         * generated mapper has to create an empty Data before filling its fields.
         */
        public Data() {
        }

        /**
         * Rebuilds a vendor by reading fields strictly in the order writeToParcel wrote them.
         * Parcel values carry no names, so one read out of place shifts every later field. For
         * example, if writeToParcel put rating before vendor_store_name while this kept the old
         * order, the store name would land in rating and the rating in vendor_store_name.
         */
        @SuppressWarnings("unchecked")
        Data(Parcel in) {
            // The strings come first. readString gives null where writeString wrote null, so
            // absent JSON fields stay null after the round trip.
            vendor_id = in.readString();
            vendor_name = in.readString();
            vendor_store_name = in.readString();
            rating = in.readString();
            authorised = in.readString();
            sponsor = in.readString();
            authorizedtext = in.readString();
            image = in.readString();
            deliverytime = in.readString();
            deliverydistance = in.readString();
            address1 = in.readString();
            address2 = in.readString();
            city = in.readString();
            state = in.readString();
            zip = in.readString();
            lat = in.readString();
            lng = in.readString();
            distance = in.readString();
            status = in.readString();
            category_id = in.readString();
            // readSerializable returns a plain Serializable, and the cast to ArrayList<Product>
            // cannot check the element type at run time, which is what the unchecked suppression
            // covers.
            product = (ArrayList<Product>) in.readSerializable();
            // Read last because it was written last, and a null category comes back as null.
            category = (Category) in.readSerializable();
        }

        /**
         * Android looks up this field by the name CREATOR when unparceling, so it has to stay
         * public, static and named exactly so.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, which owns the field order.
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                // Returns an array of the requested size with every slot still null.
                return new Data[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero, because none of the written values is a file descriptor.
            return 0;
        }

        /**
         * Writes the fields in the order the Parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // flags is not used, so the output is the same in every write context.
            dest.writeString(vendor_id);
            dest.writeString(vendor_name);
            dest.writeString(vendor_store_name);
            dest.writeString(rating);
            dest.writeString(authorised);
            dest.writeString(sponsor);
            dest.writeString(authorizedtext);
            dest.writeString(image);
            dest.writeString(deliverytime);
            dest.writeString(deliverydistance);
            dest.writeString(address1);
            dest.writeString(address2);
            dest.writeString(city);
            dest.writeString(state);
            dest.writeString(zip);
            dest.writeString(lat);
            dest.writeString(lng);
            dest.writeString(distance);
            dest.writeString(status);
            dest.writeString(category_id);
            // Runs Java serialization over the list and every Product and Unit_text in it. A
            // nested object that was not Serializable would make Parcel throw a RuntimeException
            // here.
            dest.writeSerializable(product);
            // Category has to stay Serializable for the same reason. Writing it last matches the
            // last read in the constructor.
            dest.writeSerializable(category);
        }

        /**
         * A product of the vendor; every value is a string.
         */
        @JsonObject
        public static class Product implements Serializable {
            @JsonField(name = "product_id")
            String product_id;

            @JsonField(name = "product_name")
            String product_name;

            @JsonField(name = "product_image")
            String product_image;

            @JsonField(name = "product_price")
            String product_price;

            @JsonField(name = "in_stock")
            String in_stock;

            @JsonField(name = "in_cart")
            String in_cart;

            @JsonField(name = "stock_detail_id")
            String stock_detail_id;

            /**
             * The key is spelled membership_dicount, and the JsonField name has to match that
             * exact spelling for the value to be read.
             */
            @JsonField(name = "membership_dicount")
            String membership_dicount;

            /**
             * Both msp values are plain strings, and no price is computed from them here.
             */
            @JsonField(name = "msp_discount")
            String msp_discount;

            @JsonField(name = "msp_discount_price")
            String msp_discount_price;

            /**
             * The only nested object in a product. It is null when the key is absent and is
             * serialized along with the product.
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

            public String getIn_stock() {
                return in_stock;
            }

            public String getIn_cart() {
                return in_cart;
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

            public Unit_text getUnit_text() {
                return unit_text;
            }

            /**
             * Reached only through Product, so it is written inside the product list's serialized
             * form rather than as a separate Parcel value.
             */
            @JsonObject
            public static class Unit_text implements Serializable {
                @JsonField(name = "stock_type")
                String stock_type;

                @JsonField(name = "stock_name")
                String stock_name;

                public String getStock_type() {
                    return stock_type;
                }

                public String getStock_name() {
                    return stock_name;
                }
            }
        }

        /**
         * The vendor's category; may be null.
         */
        @JsonObject
        public static class Category implements Serializable {
            @JsonField(name = "id")
            String id;

            @JsonField(name = "name")
            String name;

            /**
             * level is kept as text, like every other Category value.
             */
            @JsonField(name = "level")
            String level;

            @JsonField(name = "image")
            String image;

            /**
             * A third status field, distinct from both the vendor's and the reply's.
             */
            @JsonField(name = "status")
            String status;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLevel() {
                return level;
            }

            public String getImage() {
                return image;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
