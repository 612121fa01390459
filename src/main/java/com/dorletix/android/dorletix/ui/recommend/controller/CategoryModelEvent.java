/*
 * Result object for category requests, carrying a list of TripCategoriesModel alongside the fields
 * inherited from BaseResult.
 */
package com.dorletix.android.dorletix.ui.recommend.controller;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.trip.controller.b.BaseResult;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;

import java.util.List;

/**
 * 封装数据模型
 */
public class CategoryModelEvent extends BaseResult implements Parcelable {

    public List<TripCategoriesModel> modelList;

    public CategoryModelEvent() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only modelList is parceled; inherited fields such as resultStatus are not written, so
        // the Parcel constructor does not restore them. A null list is written as null and read
        // back as null.
        dest.writeTypedList(this.modelList);
    }

    protected CategoryModelEvent(Parcel in) {
        this.modelList = in.createTypedArrayList(TripCategoriesModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryModelEvent> CREATOR = new Creator<CategoryModelEvent>() {
        @Override
        public CategoryModelEvent createFromParcel(Parcel source) {
            return new CategoryModelEvent(source);
        }

        @Override
        public CategoryModelEvent[] newArray(int size) {
            return new CategoryModelEvent[size];
        }
    };
}
