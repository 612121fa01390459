package com.dorletix.android.libshijiebang.imageupload;

import android.os.Parcel;

/**
 * ImageDesInfo with an IM temporary id. Only the superclass fields are parceled, so tempId and
 * originalPath come back as 0 and null.
 */
public class ImImageDesInfo extends ImageDesInfo {

    public long tempId;
    public String originalPath;

    public ImImageDesInfo() {
    }

    /**
     * Copies only fileUri and mAssetUrl. All other fields keep their values.
     */
    public void decorateDesInfo(ImageDesInfo imageDesInfo) {
        this.fileUri = imageDesInfo.fileUri;
        this.mAssetUrl = imageDesInfo.mAssetUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected ImImageDesInfo(Parcel in) {
        super(in);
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
