/*
 * Bundles one TripDetail.PoaData with integer ids and positions and passes them through an Android
 * Parcel.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.googlemap.model.TripDetail;

public class TimelinePoaModel implements Parcelable{
    public TripDetail.PoaData   poaData;
    public int                      doaNo;
    public int                      pid;
    public int                      type;
    public int                      poaNo;
    public int                      duration;

    public TimelinePoaModel() {
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Write order is pid, doaNo, type, poaNo, then poaData, which is not the field declaration
     * order. The Parcel constructor must read in exactly this sequence.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pid);
        dest.writeInt(this.doaNo);
        dest.writeInt(this.type);
        dest.writeInt(this.poaNo);
        // The flags are passed on so the nested PoaData sees the same write context as this
        // object.
        dest.writeParcelable(this.poaData, flags);
    }

    protected TimelinePoaModel(Parcel in) {
        this.pid = in.readInt();
        this.doaNo = in.readInt();
        this.type = in.readInt();
        this.poaNo = in.readInt();
        // PoaData's own class loader is given so Android can find that class while unpacking the
        // nested object.
        this.poaData = in.readParcelable(TripDetail.PoaData.class.getClassLoader());
    }

    public static final Creator<TimelinePoaModel> CREATOR = new Creator<TimelinePoaModel>() {
        @Override public TimelinePoaModel createFromParcel(Parcel source) {
            return new TimelinePoaModel(source);
        }

        @Override public TimelinePoaModel[] newArray(int size) {
            return new TimelinePoaModel[size];
        }
    };
}
