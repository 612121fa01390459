/*
 * Public-field Parcelable for one step of a route: its travel mode, its own point list, an HTML
 * instruction string, a manoeuvre and distance text.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One step of a MapModel, with its decoded line.
 */
public class MapStep implements Parcelable {
    public String travel_mode;
    public ArrayList<LatLng> stepPolylines;
    public String html_instructions;
    public String maneuver;
    public String distance;

    public MapStep() {
    }

    /**
     * Reads the five fields in the order writeToParcel writes them; a null stepPolylines reads
     * back as null.
     */
    protected MapStep(Parcel in) {
        travel_mode = in.readString();
        stepPolylines = in.createTypedArrayList(LatLng.CREATOR);
        html_instructions = in.readString();
        maneuver = in.readString();
        distance = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(travel_mode);
        dest.writeTypedList(stepPolylines);
        dest.writeString(html_instructions);
        dest.writeString(maneuver);
        dest.writeString(distance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; rebuilds a MapStep, or an array of them, from a Parcel.
     */
    public static final Creator<MapStep> CREATOR = new Creator<MapStep>() {
        @Override
        public MapStep createFromParcel(Parcel source) {
            return new MapStep(source);
        }

        @Override
        public MapStep[] newArray(int size) {
            return new MapStep[size];
        }
    };
}
