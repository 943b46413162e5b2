// Stand-in for Play services Places' com.google.android.gms.location.places.internal.PlaceEntity (play-services-places is not served).
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * A picked place as the picker hands it back: name, address and position, parcelled in that order.
 */
public final class PlaceEntity implements SafeParcelable, Place {
    public static final Parcelable.Creator<PlaceEntity> CREATOR = new Parcelable.Creator<PlaceEntity>() {
        @Override
        public PlaceEntity createFromParcel(Parcel in) {
            return new PlaceEntity(in.readString(), in.readString(), new LatLng(in.readDouble(), in.readDouble()));
        }

        @Override
        public PlaceEntity[] newArray(int size) {
            return new PlaceEntity[size];
        }
    };

    /**
     * Only name, address and position are kept, while the Places API's Place also carries an id,
     * place types, phone number, rating and more.
     */
    private final String name;
    private final String address;
    private final LatLng latLng;

    public PlaceEntity(String name, String address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    @Override
    public CharSequence getName() {
        return name;
    }

    @Override
    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public CharSequence getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(address);
        out.writeDouble(latLng.latitude);
        out.writeDouble(latLng.longitude);
    }
}
