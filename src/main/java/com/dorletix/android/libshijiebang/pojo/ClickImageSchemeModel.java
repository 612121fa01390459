/*
 * Pairs a background image with a schema string; it is parceled as schema then bgImg, rebuilt by
 * CREATOR through the protected constructor, and is also Serializable.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClickImageSchemeModel implements Parcelable, Serializable {
    public String bgImg;
    public String schema;

    /**
     * Takes schema first and bgImg second, the reverse of the field declaration order and of
     * ClickImageModel's constructor. Callers passing two strings must keep this order.
     */
    public ClickImageSchemeModel(String schema, String bgImg) {
        this.schema = schema;
        this.bgImg = bgImg;
    }

    protected ClickImageSchemeModel(Parcel in) {
        schema = in.readString();
        bgImg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schema);
        dest.writeString(bgImg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClickImageSchemeModel> CREATOR = new Creator<ClickImageSchemeModel>() {
        @Override
        public ClickImageSchemeModel createFromParcel(Parcel in) {
            return new ClickImageSchemeModel(in);
        }

        @Override
        public ClickImageSchemeModel[] newArray(int size) {
            return new ClickImageSchemeModel[size];
        }
    };
}
