/*
 * Describes one stage of a trip's progress: a stage status, a name and an ordered list of steps,
 * each with its own status, name, time and action text. The outer class moves through a Parcel
 * with the step list written by Java serialization, which is why ProgressInfo is Serializable as
 * well as Parcelable. Its only constructor is the private Parcel one, so outside code cannot
 * create it with new.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class TripProgressDetail implements Parcelable{

    public int routeStepStatus;
    public String name;
    public ArrayList<ProgressInfo> steps;


    /**
     * Status codes; no method in this file compares against them.
     */
    public static final int FINISH = 1;
    public static final int NOT_FINISH = 0;
    public static final int CURRENT = 2;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of status, name and steps must match the Parcel constructor's read
        // order.
        dest.writeInt(this.routeStepStatus);
        dest.writeString(this.name);
        // Writes the whole list through Java serialization rather than ProgressInfo's own
        // Parcelable code; a null list reads back null.
        dest.writeSerializable(this.steps);
    }

    private TripProgressDetail(Parcel in) {
        this.routeStepStatus = in.readInt();
        this.name = in.readString();
        this.steps = (ArrayList<ProgressInfo>) in.readSerializable();
    }

    public static final Parcelable.Creator<TripProgressDetail> CREATOR = new Parcelable.Creator<TripProgressDetail>() {
        @Override
        public TripProgressDetail createFromParcel(Parcel source) {
            return new TripProgressDetail(source);
        }

        @Override
        public TripProgressDetail[] newArray(int size) {
            return new TripProgressDetail[size];
        }
    };

    @Override
    public String toString() {
        return "TripProgressDetail{" +
                "routeStepStatus=" + routeStepStatus +
                ", name='" + name + '\'' +
                ", steps=" + steps +
                '}';
    }

    public static class ProgressInfo implements Parcelable, Serializable {

        public int stepStatus;
        public String name;
        public String time;
        public String actionDescription;

        public ProgressInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes name, time, status and description, which differs from the field order; the
            // Parcel constructor reads in this same order and must stay in step with it.
            dest.writeString(this.name);
            dest.writeString(this.time);
            dest.writeInt(this.stepStatus);
            dest.writeString(this.actionDescription);
        }

        private ProgressInfo(Parcel in) {
            this.name = in.readString();
            this.time = in.readString();
            this.stepStatus = in.readInt();
            this.actionDescription = in.readString();
        }

        public static final Parcelable.Creator<ProgressInfo> CREATOR = new Parcelable.Creator<ProgressInfo>() {
            @Override
            public ProgressInfo createFromParcel(Parcel source) {
                return new ProgressInfo(source);
            }

            @Override
            public ProgressInfo[] newArray(int size) {
                return new ProgressInfo[size];
            }
        };

        @Override
        public String toString() {
            return "ProgressInfo{" +
                    "name='" + name + '\'' +
                    ", time='" + time + '\'' +
                    ", stepStatus=" + stepStatus +
                    ", actionDescription='" + actionDescription + '\'' +
                    '}';
        }
    }
}
