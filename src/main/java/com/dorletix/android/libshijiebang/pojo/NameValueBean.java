/*
 * Pairs a name shown to the user with the value sent to the server, plus an optional type, hot
 * flag and picture url. It can travel between screens either as a Parcel or by plain Java
 * serialization. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them: name, value, type, isHot, imgUrl.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A name shown to the user with the value sent to the server: sort conditions, search words
 * (type 2 opens a destination, isHot 1 marks a hot word) and destinations with their picture.
 */
public class NameValueBean implements Parcelable, Serializable {

    public String name;
    public String value;
    public int type;
    public int isHot;
    public String imgUrl;

    public NameValueBean() {
    }

    public NameValueBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Leaves imgUrl null, while the picture constructor below leaves type at 0; the two overloads
     * differ only in the type of their third argument.
     */
    public NameValueBean(String name, String value, int type, int isHot) {
        this(name, value);
        this.type = type;
        this.isHot = isHot;
    }

    public NameValueBean(String name, String value, String imgUrl, int isHot) {
        this(name, value);
        this.imgUrl = imgUrl;
        this.isHot = isHot;
    }

    /**
     * Reordering a read here or a write below shifts every later field, so both methods must be
     * changed together.
     */
    protected NameValueBean(Parcel in) {
        name = in.readString();
        value = in.readString();
        type = in.readInt();
        isHot = in.readInt();
        imgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeInt(type);
        dest.writeInt(isHot);
        dest.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name to rebuild beans, or arrays of them, from a
     * Parcel.
     */
    public static final Creator<NameValueBean> CREATOR = new Creator<NameValueBean>() {
        @Override
        public NameValueBean createFromParcel(Parcel in) {
            return new NameValueBean(in);
        }

        @Override
        public NameValueBean[] newArray(int size) {
            return new NameValueBean[size];
        }
    };
}
