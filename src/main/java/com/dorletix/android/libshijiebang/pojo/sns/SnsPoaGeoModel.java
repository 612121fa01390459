/*
 * Carries a place id and its latitude and longitude through a Parcel. The coordinates are boxed
 * Doubles written with writeValue and read with readValue, so a missing coordinate stays null
 * after the round trip. The constructor reads the id first, then latitude, then longitude, in the
 * order they are written.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import android.os.Parcel;
import android.os.Parcelable;

public class SnsPoaGeoModel implements Parcelable{

    public static final Parcelable.Creator<SnsPoaGeoModel> CREATOR = new Parcelable.Creator<SnsPoaGeoModel>() {
        public SnsPoaGeoModel createFromParcel(Parcel source) { return new SnsPoaGeoModel(source); }
        public SnsPoaGeoModel[] newArray(int size) {
            return new SnsPoaGeoModel[size];
        }
    };
    public int poaID;
    public Double lat;
    public Double lgt;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.poaID);
        dest.writeValue(this.lat);
        dest.writeValue(this.lgt);
    }

    public SnsPoaGeoModel() {
    }

    protected SnsPoaGeoModel(Parcel in) {
        this.poaID = in.readInt();
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lgt = (Double) in.readValue(Double.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
