/*
 * Pairs a background image with a link, for passing between components as a Parcelable or through
 * Java serialization. The parcel carries bgImg then h5Url, the same order the protected
 * constructor reads them.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClickImageModel implements Parcelable, Serializable {
    public String bgImg;
    public String h5Url;

    /**
     * Takes bgImg first and h5Url second, whereas ClickImageSchemeModel's constructor takes its
     * schema first.
     */
    public ClickImageModel(String bgImg, String h5Url) {
        this.bgImg = bgImg;
        this.h5Url = h5Url;
    }

    protected ClickImageModel(Parcel in) {
        bgImg = in.readString();
        h5Url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bgImg);
        dest.writeString(h5Url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClickImageModel> CREATOR = new Creator<ClickImageModel>() {
        @Override
        public ClickImageModel createFromParcel(Parcel in) {
            return new ClickImageModel(in);
        }

        @Override
        public ClickImageModel[] newArray(int size) {
            return new ClickImageModel[size];
        }
    };
}
