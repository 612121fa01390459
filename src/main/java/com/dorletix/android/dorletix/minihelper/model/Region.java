/*
 * A region value object with a no-argument constructor for reflective filling and a Parcel
 * constructor for Android; it defines no equals or hashCode, so two copies of one region are
 * distinct objects.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 国家下的区域（由 Gson 填充）：城市以 regionId 归属到区域，bgImg 为区域背景图。
 */
public class Region implements Parcelable, Serializable {
    private String id;
    private String name;
    private String bgImg;
    private String description;

    public Region() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, name, bgImg, description, and the Parcel constructor reads them back in
        // that same order; a new field has to go into the same place in both, or every later value
        // shifts.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.bgImg);
        dest.writeString(this.description);
    }

    protected Region(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.bgImg = in.readString();
        this.description = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild a Region, or an array of
     * them, from a Parcel.
     */
    public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel source) {
            return new Region(source);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
