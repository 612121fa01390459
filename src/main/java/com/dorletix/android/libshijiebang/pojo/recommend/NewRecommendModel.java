/*
 * Groups one main recommendation with a list of branch recommendations and a type number, and
 * passes them as a Parcel. Both recommendation fields go through Java serialization instead of
 * RecommendModel's writeToParcel. As a result every non-transient field travels, including
 * RecommendModel.data, which the parcel path leaves out.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class NewRecommendModel implements Parcelable,Serializable{

    public RecommendModel main_pack;

    public ArrayList<RecommendModel> branch_packs;

    /**
     * Defaults to 0 for new instances, and the Parcel constructor replaces it with the written
     * value.
     */
    public int type = 0;

    public NewRecommendModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(main_pack);
        dest.writeSerializable(branch_packs);
        dest.writeInt(type);
    }

    /**
     * Reads in writeToParcel's order: the main pack, then the branch list, then type. Both casts
     * are unchecked.
     */
    private NewRecommendModel(Parcel in) {
        this.main_pack = (RecommendModel) in.readSerializable();
        this.branch_packs = (ArrayList<RecommendModel>) in.readSerializable();
        this.type = in.readInt();
    }

    public static final Creator<NewRecommendModel> CREATOR = new Creator() {
        @Override
        public NewRecommendModel createFromParcel(final Parcel source) {
            return createInstance(source);
        }

        @Override
        public Object[] newArray(final int size) {
            return createArray(size);
        }

        public NewRecommendModel createInstance(final Parcel source) {
            return new NewRecommendModel(source);
        }

        public NewRecommendModel[] createArray(final int size) {
            return new NewRecommendModel[size];
        }
    };
}
