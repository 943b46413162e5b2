/*
 * Holds the filter-options response: status and message strings plus a Data object with five lists
 * of options for brand, store, color, size and weight. Each option is a small record of strings
 * with its own boolean selection flag. Data and each option type implement Parcelable. Each writes
 * its fields in a fixed order, and its Parcel constructor reads them back in that same order. The
 * selection flags are carried by neither the parcel nor the JSON mappers, so they start false on
 * any object built that way.
 */
package com.lanrizo.apimodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FilterResponseModel
{

    /**
     * Filled by the JSON mapper from string values. Null when the key is missing or holds a JSON
     * null, and a numeric value arrives as its text.
     */
    private String message;
    private String status;

    /**
     * Null when the response has no data key or its value is not a JSON object.
     */
    private Data data;

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public Data getData()
    {
        return data;
    }

    public void setData(Data data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        // data is printed through Data.toString, and a null data prints as "null".
        return "ClassPojo [message = " + message + ", status = " + status + ", data = " + data + "]";
    }


    /**
     * Each list is null when its key was missing or not an array, and empty when the array was
     * empty. The getters return the stored list itself, so a caller changing it changes this
     * object.
     */
    public static class Data implements Parcelable
    {
        /**
         * The field is named Brand, like its element type. Java keeps field and type names apart,
         * so both can coexist. The setter can assign it without this. because its parameter is the
         * lower-case brand.
         */
        private ArrayList<Brand> Brand;
        private ArrayList<Store> store;
        private ArrayList<Color> color;
        private ArrayList<Size> size;
        private ArrayList<Wight> wight;

        public ArrayList<FilterResponseModel.Data.Wight> getWight() {
            return wight;
        }

        public void setWight(ArrayList<FilterResponseModel.Data.Wight> wight) {
            this.wight = wight;
        }

        public ArrayList<FilterResponseModel.Data.Brand> getBrand() {
            return Brand;
        }

        public void setBrand(ArrayList<FilterResponseModel.Data.Brand> brand) {
            Brand = brand;
        }

        public ArrayList<FilterResponseModel.Data.Store> getStore() {
            return store;
        }

        public void setStore(ArrayList<FilterResponseModel.Data.Store> store) {
            this.store = store;
        }

        public ArrayList<FilterResponseModel.Data.Color> getColor() {
            return color;
        }

        public void setColor(ArrayList<FilterResponseModel.Data.Color> color) {
            this.color = color;
        }

        public ArrayList<FilterResponseModel.Data.Size> getSize() {
            return size;
        }

        public void setSize(ArrayList<FilterResponseModel.Data.Size> size) {
            this.size = size;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [Brand = " + Brand + ", store = " + store + ", color = " + color + ", size = " + size + "]";
        }

        @Override
        public int describeContents()
        {
            // 0 because nothing but lists of plain objects is written, with no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // The five lists are written in this order, and the Parcel constructor must read them
            // in exactly this order. writeList stores each element through writeValue, so each
            // Parcelable option is recorded with its class name and written by its own
            // writeToParcel. A null list is written as a null marker and reads back as null.
            dest.writeList(this.Brand);
            dest.writeList(this.store);
            dest.writeList(this.color);
            dest.writeList(this.size);
            dest.writeList(this.wight);
        }

        // De-parcel object
        public Data(Parcel in)
        {
            // Each read passes the class loader of the element type so the option classes named in
            // the parcel can be loaded. Each option rebuilt this way has only its strings, with
            // its select flag false.
            Brand = in.readArrayList(FilterResponseModel.Data.Brand.class.getClassLoader());
            store = in.readArrayList(FilterResponseModel.Data.Store.class.getClassLoader());
            color = in.readArrayList(FilterResponseModel.Data.Color.class.getClassLoader());
            size = in.readArrayList(FilterResponseModel.Data.Size.class.getClassLoader());
            wight = in.readArrayList(FilterResponseModel.Data.Wight.class.getClassLoader());
        }

        public Data()
        {
        }

        /**
         * The public static CREATOR is what Android looks up to rebuild a Data from a parcel.
         * newArray only allocates an array of nulls of the given size.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>()
        {
            @Override
            public Data createFromParcel(Parcel source)
            {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size)
            {
                return new Data[size];
            }
        };

        /**
         * One weight option. It has the same two string fields as Size, but parcels them name
         * first, then id.
         */
        public static class Wight implements Parcelable
        {
            private String product_stock_name;

            private String product_stock_details_id;

            /**
             * Held only in memory. Neither the JSON mapper nor writeToParcel carries it, so a
             * parsed or unparcelled option starts at false.
             */
            boolean weight_select=false;
            public Wight()
            {
            }

            /**
             * Reads name then id, matching writeToParcel. Changing the order on one side only
             * would swap the two strings.
             */
            public Wight(Parcel in) {
                this.product_stock_name = in.readString();
                this.product_stock_details_id = in.readString();
            }

            public String getProduct_stock_name() {
                return product_stock_name;
            }

            public void setProduct_stock_name(String product_stock_name) {
                this.product_stock_name = product_stock_name;
            }

            public String getProduct_stock_details_id() {
                return product_stock_details_id;
            }

            public void setProduct_stock_details_id(String product_stock_details_id) {
                this.product_stock_details_id = product_stock_details_id;
            }

            public boolean isWeight_select() {
                return weight_select;
            }

            public void setWeight_select(boolean weight_select) {
                this.weight_select = weight_select;
            }

            /**
             * Used to rebuild Wight from a parcel, including when Data's readArrayList meets a
             * Wight element.
             */
            public static final Parcelable.Creator<FilterResponseModel.Data.Wight> CREATOR = new Parcelable.Creator<FilterResponseModel.Data.Wight>() {

                @Override
                public FilterResponseModel.Data.Wight createFromParcel(Parcel source) {
                    return new FilterResponseModel.Data.Wight(source);
                }

                @Override
                public FilterResponseModel.Data.Wight[] newArray(int size) {
                    return new FilterResponseModel.Data.Wight[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                // Same order as the Parcel constructor: name, then id.
                parcel.writeString(product_stock_name);
                parcel.writeString(product_stock_details_id);
            }
        }

        /**
         * One brand option, with a name and a selection flag.
         */
        public static class Brand implements Parcelable
        {
            private String brand_name;

            /**
             * Held only in memory, since neither the JSON mapper nor the parcel carries it, so it
             * starts at false after either.
             */
            boolean brand_select=false;

            public Brand()
            {

            }

            public Brand(Parcel in)
            {
                // brand_name is the only value written, so it is the only one read back.
                this.brand_name = in.readString();
            }

            public boolean isBrand_select() {
                return brand_select;
            }

            public void setBrand_select(boolean brand_select) {
                this.brand_select = brand_select;
            }

            public String getBrand_name ()
            {
                return brand_name;
            }

            public void setBrand_name (String brand_name)
            {
                this.brand_name = brand_name;
            }

            @Override
            public String toString()
            {
                return "ClassPojo [brand_name = "+brand_name+"]";
            }

            /**
             * Found by Android when a Brand appears in a parcel, such as inside Data's Brand list.
             */
            public static final Creator<Brand> CREATOR = new Creator<Brand>()
            {
                @Override
                public Brand createFromParcel(Parcel source)
                {
                    return new Brand(source);
                }

                @Override
                public Brand[] newArray(int size)
                {
                    return new Brand[size];
                }
            };

            @Override
            public int describeContents()
            {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags)
            {
                dest.writeString(brand_name);
            }
        }


        /**
         * One store option, with an id, a display name and a selection flag.
         */
        public static class Store implements Parcelable
        {
             private String vendor_id;

             private String vendor_store_name;

            /**
             * Not parcelled and not in JSON, so it is false on any Store that was parsed or
             * unparcelled.
             */
            boolean vendor_select=false;

            public boolean isVendor_select() {
                return vendor_select;
            }

            public void setVendor_select(boolean vendor_select) {
                this.vendor_select = vendor_select;
            }

            public Store()
            {

            }

            public Store(Parcel in)
            {
                // Reads vendor_id then vendor_store_name, the order writeToParcel uses.
                this.vendor_id = in.readString();
                this.vendor_store_name = in.readString();
            }

            public String getVendor_store_name ()
            {
                return vendor_store_name;
            }

            public void setVendor_store_name (String vendor_store_name)
            {
                this.vendor_store_name = vendor_store_name;
            }

            public String getVendor_id ()
            {
                return vendor_id;
            }

            public void setVendor_id (String vendor_id)
            {
                this.vendor_id = vendor_id;
            }

            @Override
            public String toString()
            {
                return "ClassPojo [vendor_store_name = "+vendor_store_name+", vendor_id = "+vendor_id+"]";
            }

            public static final Creator<Store> CREATOR = new Creator<Store>()
            {
                @Override
                public Store createFromParcel(Parcel source)
                {
                    return new Store(source);
                }

                @Override
                public Store[] newArray(int size)
                {
                    return new Store[size];
                }
            };

            @Override
            public int describeContents()
            {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel out, int flags)
            {
                // Must stay in step with the Parcel constructor: id first, then name.
                out.writeString(vendor_id);
                out.writeString(vendor_store_name);
            }
        }


        /**
         * One color option, with an id, a name and a selection flag.
         */
        public static class Color implements Parcelable
        {
            private String color_id;

            private String color_name;

            /**
             * Kept out of both the parcel and the JSON, so it starts false after either.
             */
            boolean color_select=false;

            public Color ()
            {

            }

            public Color(Parcel in)
            {
                // Reads id then name, the same order writeToParcel writes them.
                this.color_id = in.readString();
                this.color_name = in.readString();
            }

            public boolean isColor_select() {
                return color_select;
            }

            public void setColor_select(boolean color_select) {
                this.color_select = color_select;
            }

            public String getColor_id ()
            {
                return color_id;
            }

            public void setColor_id (String color_id)
            {
                this.color_id = color_id;
            }

            public String getColor_name ()
            {
                return color_name;
            }

            public void setColor_name (String color_name)
            {
                this.color_name = color_name;
            }

            @Override
            public String toString()
            {
                return "ClassPojo [color_id = "+color_id+", color_name = "+color_name+"]";
            }

            public static final Creator<Color> CREATOR = new Creator<Color>()
            {
                @Override
                public Color createFromParcel(Parcel source)
                {
                    return new Color(source);
                }

                @Override
                public Color[] newArray(int size)
                {
                    return new Color[size];
                }
            };

            @Override
            public int describeContents()
            {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel out, int flags)
            {
                // Same order the Parcel constructor reads: id, then name.
                out.writeString(color_id);
                out.writeString(color_name);
            }
        }


        /**
         * One size option. Its fields match Wight's, but it parcels them id first, then name.
         */
        public static class Size implements Parcelable
        {
            private String product_stock_details_id;

            private String product_stock_name;

            /**
             * Not written by writeToParcel or by the JSON mapper, so it resets to false on any
             * copy built from them.
             */
            boolean size_select=false;

            public String getProduct_stock_details_id() {
                return product_stock_details_id;
            }

            public void setProduct_stock_details_id(String product_stock_details_id) {
                this.product_stock_details_id = product_stock_details_id;
            }

            public boolean isSize_select() {
                return size_select;
            }

            public void setSize_select(boolean size_select) {
                this.size_select = size_select;
            }

            public Size()
            {

            }

            public Size(Parcel in)
            {
                // Reads id then name, matching writeToParcel below.
                this.product_stock_details_id = in.readString();
                this.product_stock_name = in.readString();
            }

            public String getProduct_stock_name ()
            {
                return product_stock_name;
            }

            public void setProduct_stock_name (String product_stock_name)
            {
                this.product_stock_name = product_stock_name;
            }

            @Override
            public String toString()
            {
                // The id is printed under the label product_stock_id.
                return "ClassPojo [product_stock_name = "+product_stock_name+", product_stock_id = "+ product_stock_details_id +"]";
            }

            public static final Creator<Size> CREATOR = new Creator<Size>()
            {
                @Override
                public Size createFromParcel(Parcel source)
                {
                    return new Size(source);
                }

                @Override
                public Size[] newArray(int size)
                {
                    return new Size[size];
                }
            };

            @Override
            public int describeContents()
            {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel out, int flags)
            {
                // Order must match the Parcel constructor: id, then name.
                out.writeString(product_stock_details_id);
                out.writeString(product_stock_name);
            }
        }
    }
}
