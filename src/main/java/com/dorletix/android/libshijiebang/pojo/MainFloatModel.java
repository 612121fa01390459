/*
 * Holds four string settings for a floating entry point, with getters, setters and Parcelable
 * support so an instance can travel in an Intent or Bundle. Marshalling is positional:
 * writeToParcel and the Parcel constructor handle icon_url, h5_url, can_show and schema in one
 * fixed order.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MainFloatModel implements Parcelable {


    private String icon_url;

    private String h5_url;

    /**
     * Stored as a string rather than a boolean, and nothing in this class interprets its value.
     */
    private String can_show;

    /** 跳转扫一扫 */
    private String schema;


    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getCan_show() {
        return can_show;
    }

    public void setCan_show(String can_show) {
        this.can_show = can_show;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public MainFloatModel() {
    }


    public int describeContents() {
        return 0;
    }

    /**
     * Each writeString accepts null. A new field must go in at the same position here and in the
     * Parcel constructor, or every later field is read into the wrong slot.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon_url);
        dest.writeString(this.h5_url);
        dest.writeString(this.can_show);
        dest.writeString(this.schema);
    }

    public static final Parcelable.Creator<MainFloatModel> CREATOR = new Parcelable.Creator<MainFloatModel>() {
        public MainFloatModel createFromParcel(Parcel source) {
            return new MainFloatModel(source);
        }

        public MainFloatModel[] newArray(int size) {
            return new MainFloatModel[size];
        }
    };

    protected MainFloatModel(Parcel in) {
        this.icon_url = in.readString();
        this.h5_url = in.readString();
        this.can_show = in.readString();
        this.schema = in.readString();
    }
}
