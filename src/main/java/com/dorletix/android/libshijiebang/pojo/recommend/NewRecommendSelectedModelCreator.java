/*
 * Rebuilds NewRecommendSelectedModel objects by handing the Parcel to the model's own Parcel
 * constructor, and sizes arrays of them for Android's Parcelable machinery.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of NewRecommendSelectedModel.
 */
class NewRecommendSelectedModelCreator implements Parcelable.Creator<NewRecommendSelectedModel> {

    @Override
    public NewRecommendSelectedModel createFromParcel(Parcel in) {
        return new NewRecommendSelectedModel(in);
    }

    @Override
    public NewRecommendSelectedModel[] newArray(int size) {
        return new NewRecommendSelectedModel[size];
    }
}
