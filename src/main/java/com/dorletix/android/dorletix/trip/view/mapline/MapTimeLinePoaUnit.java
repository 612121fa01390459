/*
 * Holds one poa's summary data for the map timeline and is built by MapTimeLineFragment from a
 * trip's poa data. It renders nothing itself, since getView and getTypeSign return null, and it
 * leaves parceling entirely to AbsTimeLinePoaUnit.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;
import com.dorletix.googlemap.model.TripDetail;

/**
 * This is the summary data of each poa, showing on the map timeline screen
 * @see MapTimeLineFragment
 */
public class MapTimeLinePoaUnit extends AbsTimeLinePoaUnit {

    public MapTimeLinePoaUnit(Context context, String tid, TripDetail.PoaData poaData, boolean isChina) {
        super(context, tid, poaData,isChina);
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater, int type) {
        return null;
    }

    @Override
    public String getTypeSign() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
    }

    protected MapTimeLinePoaUnit(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds units through the Parcel constructor, which reads back whatever the superclass
     * wrote in writeToParcel.
     */
    public static final Parcelable.Creator<MapTimeLinePoaUnit> CREATOR = new Creator<MapTimeLinePoaUnit>() {
        @Override
        public MapTimeLinePoaUnit createFromParcel(Parcel in) {
            return new MapTimeLinePoaUnit(in);
        }

        @Override
        public MapTimeLinePoaUnit[] newArray(int size) {
            return new MapTimeLinePoaUnit[size];
        }
    };
}
