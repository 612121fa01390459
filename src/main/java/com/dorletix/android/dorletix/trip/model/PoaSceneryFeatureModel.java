/*
 * Holds the data for one feature item: icon, description text, a feature type code, a new flag and
 * a merchandise count. Everything except the icon can pass through an Android Parcel.
 */
package com.dorletix.android.dorletix.trip.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p/>
 * 单行程推荐特色，景点列表中各项的图标 描述 等资料
 * <p/>
 *
 */
public class PoaSceneryFeatureModel implements Parcelable {

    public Drawable featureIcon;  //图标
    public String   description; //描述
    public int      featureType;    // 特色类型
    public boolean newFlag;     // 是否为新特色
    public int      merchandisesSize;   // 此特色推荐的商品个数


    /**
     * Sets newFlag to false and merchandisesSize to 0 explicitly; featureIcon and description
     * start null and featureType starts at 0.
     */
    public PoaSceneryFeatureModel() {
        newFlag = false;
        merchandisesSize = 0;
    }


    @Override public int describeContents() {
        return 0;
    }

    /**
     * featureIcon is not written, since Drawable is not Parcelable. A copy rebuilt from a parcel
     * has a null icon until a caller sets one again.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeInt(this.featureType);
        // The boolean travels as one byte, 1 or 0; the reader below treats any nonzero byte as
        // true.
        dest.writeByte(this.newFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.merchandisesSize);
    }
    // +---------------------------------------------------------------------------------+
    // | Parcelable相关
    // +---------------------------------------------------------------------------------+

    protected PoaSceneryFeatureModel(Parcel in) {
        // Reads in the same order writeToParcel wrote: description, featureType, newFlag byte,
        // merchandisesSize.
        this.description = in.readString();
        this.featureType = in.readInt();
        this.newFlag = in.readByte() != 0;
        this.merchandisesSize = in.readInt();
    }

    public static final Creator<PoaSceneryFeatureModel> CREATOR = new Creator<PoaSceneryFeatureModel>() {
        @Override public PoaSceneryFeatureModel createFromParcel(Parcel source) {
            return new PoaSceneryFeatureModel(source);
        }

        @Override public PoaSceneryFeatureModel[] newArray(int size) {
            return new PoaSceneryFeatureModel[size];
        }
    };
}
