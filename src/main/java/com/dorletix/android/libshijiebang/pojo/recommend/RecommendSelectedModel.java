/*
 * Holds the option lists for a recommendation filter: two lists of item models and two lists of
 * plain strings. Each list goes into the Parcel through Java serialization and is read back in the
 * same order. The elements must therefore be Serializable, and the unchecked casts in the parcel
 * constructor depend on the read order matching the write order exactly.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendSelectedModel implements Parcelable, Serializable {

    public static final Parcelable.Creator<RecommendSelectedModel> CREATOR = new Parcelable.Creator<RecommendSelectedModel>() {
        public RecommendSelectedModel createFromParcel(Parcel source) { return new RecommendSelectedModel(source); }
        public RecommendSelectedModel[] newArray(int size) {
            return new RecommendSelectedModel[size];
        }
    };

    public ArrayList<RecommendSelectedItemModel> topic;
    public ArrayList<String> price;
    public ArrayList<String> days;
    public ArrayList<RecommendSelectedItemModel> branch;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.topic);
        dest.writeSerializable(this.price);
        dest.writeSerializable(this.days);
        dest.writeSerializable(this.branch);
    }

    public RecommendSelectedModel() {
    }

    /**
     * Each readSerializable call returns a freshly deserialized list, not the sender's instance,
     * and a list written as null is read back as null.
     */
    private RecommendSelectedModel(Parcel in) {
        this.topic = (ArrayList<RecommendSelectedItemModel>) in.readSerializable();
        this.price = (ArrayList<String>) in.readSerializable();
        this.days = (ArrayList<String>) in.readSerializable();
        this.branch = (ArrayList<RecommendSelectedItemModel>) in.readSerializable();
    }
}
