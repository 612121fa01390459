/*
 * Carries a boolean inChina and a location string, each with a setter and getter, and packs both
 * into an Android Parcel in that order.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NetCountryInfo implements Parcelable {


    private boolean inChina;
    private String location;


    public void setInChina(boolean result) {
        this.inChina = result;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isInChina() {
        return inChina;
    }

    public String getLocation() {
        return location;
    }


    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.inChina ? (byte) 1 : (byte) 0);
        dest.writeString(this.location);
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-arg one.
     */
    public NetCountryInfo() {
    }

    protected NetCountryInfo(Parcel in) {
        // Any nonzero byte reads back as true, so only 0 gives false.
        this.inChina = in.readByte() != 0;
        this.location = in.readString();
    }

    public static final Parcelable.Creator<NetCountryInfo> CREATOR = new Parcelable.Creator<NetCountryInfo>() {
        @Override public NetCountryInfo createFromParcel(Parcel source) {
            return new NetCountryInfo(source);
        }

        @Override public NetCountryInfo[] newArray(int size) {
            return new NetCountryInfo[size];
        }
    };
}
