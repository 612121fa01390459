/*
 * Timeline unit for a taxi entry that adds no state of its own: construction and parceling pass
 * straight to AbsTimeLinePoaUnit, and getView and getTypeSign both return null.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import com.dorletix.googlemap.model.TripDetail;

public class TaxiPoaUnit extends AbsTimeLinePoaUnit {

    public TaxiPoaUnit(Context context, String tSign, TripDetail.PoaData poaData, boolean peerDay) {
        super(context, tSign, poaData, peerDay);
    }

    @Override
    public View getView(View lConvertView, LayoutInflater lInflater, int position) {
        return null;
    }

    @Override
    public  int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
    }

    /**
     * CREATOR rebuilds instances through the Parcel constructor, which reads back only what the
     * superclass wrote in writeToParcel.
     */
    public static final Parcelable.Creator<TaxiPoaUnit> CREATOR = new Parcelable.Creator<TaxiPoaUnit>() {
        @Override
        public TaxiPoaUnit createFromParcel(Parcel in) {
            return new TaxiPoaUnit(in);
        }

        @Override
        public TaxiPoaUnit[] newArray(int size) {
            return new TaxiPoaUnit[size];
        }
    };

    protected TaxiPoaUnit(Parcel in) {
        super(in);
    }

    @Override
    public String getTypeSign() {
        return null;
    }
}
