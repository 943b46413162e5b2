/*
 * Reads the certificate list answer into DataItem entries that hold one image each, and lets that
 * list be passed to another screen as Parcelables.
 */
package com.lanrizo.apimodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * Answer to importer-info: the certificate images.
 */
@JsonObject
public class CertificationResponseModel {
    /**
     * Primitive; a missing key reads as 0.
     */
    @JsonField(name = "status")
    int status;

    @JsonField(name = "data")
    ArrayList<DataItem> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<DataItem> getData() {
        return data;
    }

    /**
     * One certificate. Parcelable, as the list travels in the arguments of the full-screen viewer.
     */
    @JsonObject
    public static class DataItem implements Parcelable {
        @JsonField(name = "image")
        String image;

        public String getImage() {
            return image;
        }

        /**
         * Kept for the generated mapper, which creates each entry with it before setting image.
         */
        public DataItem() {
        }

        /**
         * Reads the single string that writeToParcel writes, so the two methods must change
         * together.
         */
        DataItem(Parcel in) {
            image = in.readString();
        }

        /**
         * Android looks up this CREATOR by name to rebuild entries from a parcel.
         */
        public static final Creator<DataItem> CREATOR = new Creator<DataItem>() {
            @Override
            public DataItem createFromParcel(Parcel source) {
                return new DataItem(source);
            }

            @Override
            public DataItem[] newArray(int size) {
                return new DataItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(image);
        }
    }
}
