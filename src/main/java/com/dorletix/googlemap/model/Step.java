package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of a Directions route leg.
 */
public class Step implements Parcelable {
    private String travel_mode;
    private String html_instructions;
    private String maneuver;
    private Route.TextValue distance;
    private Route.TextValue duration;
    private Route.Polyline polyline;

    public Step() {
    }

    protected Step(Parcel in) {
        travel_mode = in.readString();
        html_instructions = in.readString();
        maneuver = in.readString();
        distance = in.readParcelable(Route.TextValue.class.getClassLoader());
        duration = in.readParcelable(Route.TextValue.class.getClassLoader());
        polyline = in.readParcelable(Route.Polyline.class.getClassLoader());
    }

    public String getTravel_mode() {
        return travel_mode;
    }

    public String getHtml_instructions() {
        return html_instructions;
    }

    public String getManeuver() {
        return maneuver;
    }

    public Route.TextValue getDistance() {
        return distance;
    }

    public Route.TextValue getDuration() {
        return duration;
    }

    public Route.Polyline getPolyline() {
        return polyline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(travel_mode);
        dest.writeString(html_instructions);
        dest.writeString(maneuver);
        dest.writeParcelable(distance, flags);
        dest.writeParcelable(duration, flags);
        dest.writeParcelable(polyline, flags);
    }

    public static final Creator<Step> CREATOR = new Creator<Step>() {
        @Override
        public Step createFromParcel(Parcel source) {
            return new Step(source);
        }

        @Override
        public Step[] newArray(int size) {
            return new Step[size];
        }
    };
}
