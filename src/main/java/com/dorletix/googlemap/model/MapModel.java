/*
 * Parcelable carrying one group of a route map between screens: its line (routeList), its end
 * points (poiList), their names and its steps. Fields are public and set directly by callers.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of a traffic route map: its line, its two end points and its steps. Type 15 is a walk.
 */
public class MapModel implements Parcelable {
    public int type;
    public ArrayList<LatLng> routeList;
    public ArrayList<LatLng> poiList;
    public String startPoiName;
    public String endPoiName;
    // The end points' Chinese names beside startPoiName/endPoiName.
    public String startCPoiName;
    public String endCPoiName;
    public List<MapStep> steps;

    public MapModel() {
    }

    /**
     * Reads the eight fields in exactly the order writeToParcel writes them; the two sides must
     * change together.
     */
    protected MapModel(Parcel in) {
        type = in.readInt();
        // routeList and poiList are rebuilt through LatLng.CREATOR; a list written as null reads
        // back as null.
        routeList = in.createTypedArrayList(LatLng.CREATOR);
        poiList = in.createTypedArrayList(LatLng.CREATOR);
        startPoiName = in.readString();
        endPoiName = in.readString();
        startCPoiName = in.readString();
        endCPoiName = in.readString();
        // steps is read back as an ArrayList of MapStep.
        steps = in.createTypedArrayList(MapStep.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeTypedList(routeList);
        dest.writeTypedList(poiList);
        dest.writeString(startPoiName);
        dest.writeString(endPoiName);
        dest.writeString(startCPoiName);
        dest.writeString(endCPoiName);
        dest.writeTypedList(steps);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapModel> CREATOR = new Creator<MapModel>() {
        @Override
        public MapModel createFromParcel(Parcel source) {
            return new MapModel(source);
        }

        @Override
        public MapModel[] newArray(int size) {
            return new MapModel[size];
        }
    };
}
