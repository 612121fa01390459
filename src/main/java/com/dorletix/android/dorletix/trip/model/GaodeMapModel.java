/*
 * Bundles a route line, a traffic type, start and end names and a list of points so they can be
 * passed through a Parcel; unlike the other trip models it is not Serializable.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public class GaodeMapModel implements Parcelable {
    public GaodeMapModel() {
    }

    public PolylineOptions polylineOptions;
    public int trafficType;//交通类型
    public String startPoiName;//起点名
    public String endPoiName;//终点名
    public List<LatLng> poiList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also writes the class name and accepts null; the constructor needs
        // PolylineOptions' class loader to rebuild it.
        dest.writeParcelable(this.polylineOptions, flags);
        dest.writeInt(this.trafficType);
        dest.writeString(this.startPoiName);
        dest.writeString(this.endPoiName);
        // poiList may be any List when set, but the constructor always rebuilds it as an
        // ArrayList, or as null if null was written.
        dest.writeTypedList(this.poiList);
    }

    protected GaodeMapModel(Parcel in) {
        this.polylineOptions = in.readParcelable(PolylineOptions.class.getClassLoader());
        this.trafficType = in.readInt();
        this.startPoiName = in.readString();
        this.endPoiName = in.readString();
        this.poiList = in.createTypedArrayList(LatLng.CREATOR);
    }

    public static final Parcelable.Creator<GaodeMapModel> CREATOR = new Parcelable.Creator<GaodeMapModel>() {
        @Override
        public GaodeMapModel createFromParcel(Parcel source) {
            return new GaodeMapModel(source);
        }

        @Override
        public GaodeMapModel[] newArray(int size) {
            return new GaodeMapModel[size];
        }
    };
}
