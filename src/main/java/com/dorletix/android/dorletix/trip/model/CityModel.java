/*
 * Holds one city's id, name and two counts, and can travel between components either as a
 * Parcelable, through CREATOR and the private Parcel constructor, or through Java serialization.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CityModel implements Parcelable, Serializable {
    public static final Parcelable.Creator<CityModel> CREATOR = new Parcelable.Creator<CityModel>() {
        @Override
        public CityModel createFromParcel(Parcel source) {
            return new CityModel(source);
        }

        @Override
        public CityModel[] newArray(int size) {
            return new CityModel[size];
        }
    };

    public CityModel() {
    }

    public String cityId;//城市id
    public String cityName;//城市名
    public int people;//城市玩过的人
    public int percent;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two strings then the two ints; the private constructor reads them back in this
     * same order, so adding or moving a field needs the same change in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cityId);
        dest.writeString(this.cityName);
        dest.writeInt(this.people);
        dest.writeInt(this.percent);
    }

    private CityModel(Parcel in) {
        this.cityId = in.readString();
        this.cityName = in.readString();
        this.people = in.readInt();
        this.percent = in.readInt();
    }

}
