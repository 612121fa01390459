/*
 * Type/value pair whose setters each return this, so a block can be built as new
 * ContentEntity().setType(t).setValue(v).
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One block of rich content: a value and its type ("text", "img", "trip", ... see
 * bible.BibleDetailContentType).
 */
public class ContentEntity implements Parcelable {
    private String type;
    private String value;

    public ContentEntity() {
    }

    /**
     * Takes value first, then type, the reverse of the field and Parcel order; swapped arguments
     * compile without error.
     */
    public ContentEntity(String value, String type) {
        this.value = value;
        this.type = type;
    }

    /**
     * Reads type then value, matching writeToParcel; both may be null.
     */
    protected ContentEntity(Parcel in) {
        type = in.readString();
        value = in.readString();
    }

    public String getType() {
        return type;
    }

    public ContentEntity setType(String type) {
        this.type = type;
        return this;
    }

    public String getValue() {
        return value;
    }

    public ContentEntity setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
    }

    /**
     * Required by Parcelable; rebuilds a ContentEntity, or an array of them, from a Parcel.
     */
    public static final Creator<ContentEntity> CREATOR = new Creator<ContentEntity>() {
        @Override
        public ContentEntity createFromParcel(Parcel source) {
            return new ContentEntity(source);
        }

        @Override
        public ContentEntity[] newArray(int size) {
            return new ContentEntity[size];
        }
    };
}
