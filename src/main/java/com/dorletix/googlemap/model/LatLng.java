/*
 * Unchanging coordinate pair; equals and hashCode both work from the exact double values, and the
 * Parcel form is lat followed by lng.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A position used by every map controller. Equal lat/lng means equal points, so LatLng serves as a
 * HashMap/HashSet key. The image map reads lat as x and lng as y.
 */
public class LatLng implements Parcelable {

    private double lat;
    private double lng;

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Reads lat then lng, the order writeToParcel uses.
     */
    protected LatLng(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /** [lat, lng], the shape of POIInfo.lat_lng. */
    public ArrayList<Double> toList() {
        // Builds a new list each call, so callers may change it without touching this point.
        ArrayList<Double> list = new ArrayList<>();
        list.add(lat);
        list.add(lng);
        return list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        // Double.compare, unlike ==, treats NaN as equal to itself and 0.0 as different from -0.0,
        // which keeps equals consistent with hashCode built on doubleToLongBits.
        return Double.compare(lat, other.lat) == 0 && Double.compare(lng, other.lng) == 0;
    }

    @Override
    public int hashCode() {
        // Mixes both 64-bit patterns (the multiply wraps on overflow), then folds the high 32 bits
        // into the low 32; since only lat is multiplied by 31, swapping lat and lng changes the
        // mixed value.
        long bits = Double.doubleToLongBits(lat) * 31 + Double.doubleToLongBits(lng);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "LatLng(" + lat + "," + lng + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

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
}
