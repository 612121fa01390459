/*
 * Parcelable holder for a directions result: a list of Route objects plus sjbtype, sjbversion,
 * sjbtime and travelMode. writeToParcel and the Parcel constructor copy the five fields in the
 * same fixed order. The routes list is nested by way of Route's own CREATOR.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Direction implements Parcelable {
    private List<Route> routes;
    private String sjbtype;
    private String sjbversion;
    private long sjbtime;
    private String travelMode;

    public List<Route> getRoutes() {
        return routes;
    }

    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    public String getSjbtype() {
        return sjbtype;
    }

    public void setSjbtype(String sjbtype) {
        this.sjbtype = sjbtype;
    }

    public String getSjbversion() {
        return sjbversion;
    }

    public void setSjbversion(String sjbversion) {
        this.sjbversion = sjbversion;
    }

    public long getSjbtime() {
        return sjbtime;
    }

    public void setSjbtime(long sjbtime) {
        this.sjbtime = sjbtime;
    }

    public String getTravelMode() {
        return travelMode;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    public Direction() {
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The order must stay routes, sjbtype, sjbversion, sjbtime, travelMode to match the Parcel
     * constructor; sjbtime goes in as a long of eight bytes.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.routes);
        dest.writeString(this.sjbtype);
        dest.writeString(this.sjbversion);
        dest.writeLong(this.sjbtime);
        dest.writeString(this.travelMode);
    }

    protected Direction(Parcel in) {
        // A null routes list comes back as null; each element is rebuilt by Route.CREATOR.
        this.routes = in.createTypedArrayList(Route.CREATOR);
        this.sjbtype = in.readString();
        this.sjbversion = in.readString();
        this.sjbtime = in.readLong();
        this.travelMode = in.readString();
    }

    /**
     * Entry point that Parcel uses to rebuild a Direction; newArray returns an array with every
     * slot null.
     */
    public static final Creator<Direction> CREATOR = new Creator<Direction>() {
        @Override public Direction createFromParcel(Parcel source) {
            return new Direction(source);
        }

        @Override public Direction[] newArray(int size) {
            return new Direction[size];
        }
    };
}
