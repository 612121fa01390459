/*
 * Holds one place found by a nearby search and passes it between components as a Parcel.
 * writeToParcel and the Parcel constructor handle the nine fields in the same order; location is
 * nested as its own Parcelable. getLocationStr builds display text from location, and getType
 * tells a list which extra fields matter.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.googlemap.model.LatLng;

/**
 * 周边搜索（Google Places nearby search）返回的一个地点，由 GooglePlaceApiHandler 逐字段填入
 */
public class GooglePlace implements Parcelable {
    /**
     * id and place_id are separate fields and are both parcelled; neither is derived from the
     * other.
     */
    private String id;
    private String place_id;
    private String name;
    private String formatted_address;
    private LatLng location;
    /**
     * Distance is a String here; display code formats it, and a null value shows as empty text in
     * MapNearAdapter.
     */
    private String distance;
    /**
     * Defaults to 0 when never set, so a missing rating looks the same as a real 0.
     */
    private double rating;
    /**
     * Defaults to 0 when never set, just like rating.
     */
    private int price_level;
    private String type;

    public GooglePlace() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    /** 坐标文字 "纬度,经度"，没有坐标时为空串 */
    public String getLocationStr() {
        // Joins the two values with Java's default string conversion, so there is no rounding or
        // fixed number of decimals. The result is only as precise as getLat and getLng return it.
        return location == null ? "" : location.getLat() + "," + location.getLng();
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getPrice_level() {
        return price_level;
    }

    public void setPrice_level(int price_level) {
        this.price_level = price_level;
    }

    /** 搜索类型：restaurant、gas_station、parking ... */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.place_id);
        dest.writeString(this.name);
        dest.writeString(this.formatted_address);
        // writeParcelable accepts null, and readParcelable then returns null, so a place with no
        // location survives a round trip.
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.distance);
        dest.writeDouble(this.rating);
        dest.writeInt(this.price_level);
        dest.writeString(this.type);
    }

    protected GooglePlace(Parcel in) {
        this.id = in.readString();
        this.place_id = in.readString();
        this.name = in.readString();
        this.formatted_address = in.readString();
        // LatLng's class loader is passed so the parcel can find that class's CREATOR when it
        // rebuilds the nested object.
        this.location = in.readParcelable(LatLng.class.getClassLoader());
        this.distance = in.readString();
        this.rating = in.readDouble();
        this.price_level = in.readInt();
        // The last read must match the last write (type), or every value read after a mismatch is
        // wrong.
        this.type = in.readString();
    }

    public static final Creator<GooglePlace> CREATOR = new Creator<GooglePlace>() {
        @Override
        public GooglePlace createFromParcel(Parcel source) {
            return new GooglePlace(source);
        }

        @Override
        public GooglePlace[] newArray(int size) {
            return new GooglePlace[size];
        }
    };
}
