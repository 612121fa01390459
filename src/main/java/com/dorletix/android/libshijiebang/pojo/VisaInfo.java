/*
 * Holds one visa record, a country and two image URLs, as both a Parcelable and a Serializable.
 * The Serializable side lets MineContact carry a list of these through writeSerializable. The
 * Parcelable side writes and reads the three strings in one fixed order.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 签证资料模型
 */
public class VisaInfo implements Parcelable, Serializable {

    /**
     * All three fields start as empty strings under the no-arg constructor; the Parcel constructor
     * overwrites them with whatever was written, null included.
     */
    private String country = "";

    private String big_url = "";

    private String small_url = "";

    public VisaInfo() {
    }

    public VisaInfo(Parcel in) {
        country = in.readString();
        big_url = in.readString();
        small_url = in.readString();
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getSmall_url() {
        return small_url;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes country, big_url and small_url in that order, which is the order the Parcel
        // constructor above reads them.
        dest.writeString(country);
        dest.writeString(big_url);
        dest.writeString(small_url);
    }

    @Override
    public String toString() {
        return "VisaInfo{" +
                super.toString() +
                '}';
    }

    public static final Creator<VisaInfo> CREATOR = new Creator<VisaInfo>() {
        @Override
        public VisaInfo createFromParcel(Parcel source) {
            return new VisaInfo(source);
        }

        @Override
        public VisaInfo[] newArray(int size) {
            return new VisaInfo[size];
        }
    };


}
