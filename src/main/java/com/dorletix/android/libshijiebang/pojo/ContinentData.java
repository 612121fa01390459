/*
 * A continent entry that can nest further entries of its own type through data; each entry has an
 * id, link, background image, package count text and name. It is passed between components as a
 * Parcelable. The nested list, however, is written with writeSerializable, so children and their
 * own children go through Java serialization inside the parcel rather than through CREATOR.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ContinentData implements Parcelable, Serializable {

    public String id;
    public String h5Url;
    public String bgImg;
    public String packNum;
    public String name;
    public ArrayList<ContinentData> data;

    public ContinentData() {
    }

    private ContinentData(Parcel in) {
        this.id = in.readString();
        this.h5Url = in.readString();
        this.bgImg = in.readString();
        this.packNum = in.readString();
        this.name = in.readString();
        // The cast restores the list that writeToParcel stored with writeSerializable; it must
        // stay the last read, matching the last write.
        this.data = (ArrayList<ContinentData>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.h5Url);
        dest.writeString(this.bgImg);
        dest.writeString(this.packNum);
        dest.writeString(this.name);
        dest.writeSerializable(this.data);
    }


    public static final Creator<ContinentData> CREATOR = new Creator<ContinentData>() {
        @Override
        public ContinentData createFromParcel(Parcel source) {
            return new ContinentData(source);
        }

        @Override
        public ContinentData[] newArray(int size) {
            return new ContinentData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
