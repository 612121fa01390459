/*
 * Maps nearby-place detail types and JSON type strings onto three place-type keys and their
 * Chinese display names. It also carries a title and types string that can be written to a Parcel.
 * The static mappers return an empty string for any input they do not match, except
 * getPlaceType4Json, which passes unknown values through unchanged.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * Description : 攻略内部POI的专门类
 */
public class TripSupportedTypes implements Parcelable {
    public static final String PARKING = "parking";
    public static final String PARKING_NAME = "停车场";
    public static final String RESTAURANT = "restaurant";
    public static final String RESTAURANT_NAME = "餐厅";
    public static final String GAS_STATION = "gas_station";
    public static final String GAS_STATION_NAME = "加油站";

    private String title;
    private String types;

    /**
     * Both gas station enum values map to the same key; any other detail type yields an empty
     * string.
     */
    public static String getPlaceType4TripPoaDetailType(TripPoaDetailModel.TripPoaDetailType tripPoaDetailType) {
        String placeType = "";
        switch (tripPoaDetailType) {
            case NEAR_TRAFFIC_TAB_GAS_STATION:
            case NEAR_TRAFFIC_TAB_GAS_STATION_2:
                placeType = GAS_STATION;
                break;
            case NEAR_TRAFFIC_TAB_PARKING:
                placeType = PARKING;
                break;
            case NEAR_RESTAURANT:
                placeType = RESTAURANT;
                break;
        }

        return placeType;
    }

    /**
     * Mirrors getPlaceType4TripPoaDetailType but returns the display name; unmatched types give an
     * empty string.
     */
    public static String getPlaceName4TripPoaDetailType(TripPoaDetailModel.TripPoaDetailType tripPoaDetailType) {
        String placeName = "";
        switch (tripPoaDetailType) {
            case NEAR_TRAFFIC_TAB_GAS_STATION:
            case NEAR_TRAFFIC_TAB_GAS_STATION_2:
                placeName = GAS_STATION_NAME;
                break;
            case NEAR_TRAFFIC_TAB_PARKING:
                placeName = PARKING_NAME;
                break;
            case NEAR_RESTAURANT:
                placeName = RESTAURANT_NAME;
                break;
        }

        return placeName;
    }

    /**
     * json_type must not be null, since equals is called on it. "gas" becomes "gas_station", the
     * other two keys map to themselves, and anything else is returned as given.
     */
    @NonNull
    public static String getPlaceType4Json(String json_type) {
        String type = json_type;
        if (json_type.equals("restaurant")) {
            type = RESTAURANT;
        } else if (json_type.equals("gas")) {
            type = GAS_STATION;
        } else if (json_type.equals("parking")) {
            type = PARKING;
        }

        return type;
    }

    /**
     * Calling equals on the constants means a null placeType simply yields an empty string.
     */
    public static String getPlaceName4PlaceType(String placeType) {
        String placeName = "";
        if (PARKING.equals(placeType)){
            placeName = PARKING_NAME;
        } else if (RESTAURANT.equals(placeType)){
            placeName = RESTAURANT_NAME;
        } else if (GAS_STATION.equals(placeType)){
            placeName = GAS_STATION_NAME;
        }

        return placeName;
    }

    public TripSupportedTypes(String title, String types) {
        this.title = title;
        this.types = types;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title then types, the order the Parcel constructor reads them back; the two must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.types);
    }

    protected TripSupportedTypes(Parcel in) {
        this.title = in.readString();
        this.types = in.readString();
    }

    public static final Creator<TripSupportedTypes> CREATOR = new Creator<TripSupportedTypes>() {
        public TripSupportedTypes createFromParcel(Parcel source) {
            return new TripSupportedTypes(source);
        }

        public TripSupportedTypes[] newArray(int size) {
            return new TripSupportedTypes[size];
        }
    };
}
