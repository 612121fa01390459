/*
 * ImageDesInfo with a temporary id and an original path added for IM image uploads; its own
 * CREATOR makes it unparcel as this subclass rather than as the base type.
 */
package com.dorletix.android.libshijiebang.imageupload;

import android.os.Parcel;

/**
 * ImageDesInfo with an IM temporary id. tempId and originalPath are parceled after the
 * superclass fields.
 */
public class ImImageDesInfo extends ImageDesInfo {

    public long tempId;
    public String originalPath;

    public ImImageDesInfo() {
    }

    /**
     * Copies only fileUri and mAssetUrl from the other info; every other field keeps its current
     * value.
     */
    public void decorateDesInfo(ImageDesInfo imageDesInfo) {
        this.fileUri = imageDesInfo.fileUri;
        this.mAssetUrl = imageDesInfo.mAssetUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.tempId);
        dest.writeString(this.originalPath);
    }

    /**
     * Reads in the order writeToParcel writes: superclass fields, then tempId, then originalPath.
     * Changing one side alone shifts every later field.
     */
    protected ImImageDesInfo(Parcel in) {
        super(in);
        this.tempId = in.readLong();
        this.originalPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImImageDesInfo> CREATOR = new Creator<ImImageDesInfo>() {
        @Override
        public ImImageDesInfo createFromParcel(Parcel source) {
            return new ImImageDesInfo(source);
        }

        @Override
        public ImImageDesInfo[] newArray(int size) {
            return new ImImageDesInfo[size];
        }
    };
}
