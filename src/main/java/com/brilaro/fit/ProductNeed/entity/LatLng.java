/*
 * Parcelable latitude/longitude pair, so track points can be passed between Android components.
 */
package com.brilaro.fit.ProductNeed.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track point as latitude/longitude in degrees.
 */
public class LatLng implements Parcelable {

    public float latitude;
    public float longitude;

    public LatLng(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads the two floats in the order writeToParcel writes them. Changing one order without the
     * other swaps latitude and longitude.
     */
    protected LatLng(Parcel in) {
        latitude = in.readFloat();
        longitude = in.readFloat();
    }

    public float getLongitude() {
        return longitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel source) {
            return new LatLng(source);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    @Override
    public String toString() {
        // Prints latitude first, for example LatLng{1.5,2.0}.
        return "LatLng{" + latitude + "," + longitude + '}';
    }
}
