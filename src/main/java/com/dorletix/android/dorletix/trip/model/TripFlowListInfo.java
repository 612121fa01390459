/*
 * Wraps a ResultModel response with a list of TripFlowListItemInfo entries and makes the whole
 * thing Parcelable. The superclass part goes into the parcel first and the list after it.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.corerest.pojo.ResultModel;

import java.util.ArrayList;

public class TripFlowListInfo extends ResultModel {

    public  ArrayList<TripFlowListItemInfo>   data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first because the Parcel constructor calls super(in) before reading
        // the list, so the order must match.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(data);
    }

    public TripFlowListInfo() {
    }

    protected TripFlowListInfo(Parcel in) {
        super(in);
        // Uses the item class's CREATOR to rebuild each entry; a list written as null reads back
        // as null.
        this.data = in.createTypedArrayList(TripFlowListItemInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TripFlowListInfo> CREATOR = new Parcelable.Creator<TripFlowListInfo>() {
        @Override
        public TripFlowListInfo createFromParcel(Parcel source) {
            return new TripFlowListInfo(source);
        }

        @Override
        public TripFlowListInfo[] newArray(int size) {
            return new TripFlowListInfo[size];
        }
    };
}
