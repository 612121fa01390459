/*
 * Describes a point of interest by id, several name strings, address, location text, timezone and
 * a coordinate list, filled from fields and carried between components as a Parcel. getLatLng and
 * getCoordDes read the coordinate list only when it holds exactly two values and return null
 * otherwise. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.coordinate.CoordinateFormatter;

import java.util.ArrayList;

public class POIInfo implements Parcelable {
    public POIInfo() {
    }

    public String poi_id;
    public String poi_ename;
    public String poi_cname;
    public String poi_lname;
    public String poi_address;
    public String poi_location;
    /**
     * Expected to hold exactly two values, the first used as latitude and the second as longitude
     * by getLatLng.
     */
    public ArrayList<Double> lat_lng;
    public String timezone;
    /**
     * Example: [31.2, 121.5] gives a LatLng built from 31.2 and 121.5; a null list, or one with
     * one or three values, gives null.
     */
    public LatLng getLatLng() {
        if (lat_lng != null && lat_lng.size() == 2) {
            return new LatLng(lat_lng.get(0), lat_lng.get(1));
        }
        return null;
    }

    /**
     * Hands the whole two-value list to CoordinateFormatter; any other size, or null, gives null.
     */
    public String getCoordDes() {
        if (lat_lng != null && lat_lng.size() == 2) {
            return CoordinateFormatter.formatCoordinates(lat_lng);
        }
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.poi_id);
        dest.writeString(this.poi_ename);
        dest.writeString(this.poi_cname);
        dest.writeString(this.poi_lname);
        dest.writeString(this.poi_address);
        dest.writeString(this.poi_location);
        dest.writeList(this.lat_lng);
        dest.writeString(this.timezone);
    }

    protected POIInfo(Parcel in) {
        this.poi_id = in.readString();
        this.poi_ename = in.readString();
        this.poi_cname = in.readString();
        this.poi_lname = in.readString();
        this.poi_address = in.readString();
        this.poi_location = in.readString();
        // A fresh list is filled here, so after unparceling lat_lng is not null.
        this.lat_lng = new ArrayList<Double>();
        in.readList(this.lat_lng, Double.class.getClassLoader());
        this.timezone = in.readString();
    }

    public static final Parcelable.Creator<POIInfo> CREATOR = new Parcelable.Creator<POIInfo>() {
        @Override
        public POIInfo createFromParcel(Parcel source) {
            return new POIInfo(source);
        }

        @Override
        public POIInfo[] newArray(int size) {
            return new POIInfo[size];
        }
    };
}
