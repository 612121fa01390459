/*
 * Carries a labelled list of recommendations, made of item type, id and type strings plus the list
 * itself, and passes it as a Parcel. The list is sent by Java serialization, so each element keeps
 * its data field, which RecommendModel's own writeToParcel would drop.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendListModel implements Parcelable,Serializable {

    public String itemType;
    public String id;
    public String type;
    public ArrayList<RecommendModel> data;

    public RecommendListModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemType);
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeSerializable(this.data);
    }

    /**
     * Built by string concatenation, so a null field shows as null inside the quotes. For example,
     * itemType a and id null give RecommendListModel{itemType='a', id='null', and so on. List
     * elements print through the Object.toString that RecommendModel inherits, which shows the
     * class name and hash.
     */
    @Override
    public String toString() {
        return "RecommendListModel{" + "itemType='" + itemType + '\'' + ", id='" + id + '\'' + ", type='" + type + '\'' +
               ", data=" + data + '}';
    }

    /**
     * Reads the three strings in writeToParcel's order before the serialized list.
     */
    private RecommendListModel(Parcel in) {
        this.itemType = in.readString();
        this.id = in.readString();
        this.type = in.readString();
        this.data = (ArrayList<RecommendModel>) in.readSerializable();
    }

    public static final Creator<RecommendListModel> CREATOR = new Creator() {
        @Override
        public RecommendListModel createFromParcel(final Parcel source) {
            return createInstance(source);
        }

        @Override
        public Object[] newArray(final int size) {
            return createArray(size);
        }

        public RecommendListModel createInstance(final Parcel source) {
            return new RecommendListModel(source);
        }

        public RecommendListModel[] createArray(final int size) {
            return new RecommendListModel[size];
        }
    };
}
