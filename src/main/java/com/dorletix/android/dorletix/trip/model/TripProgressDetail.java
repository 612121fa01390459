/*
 * Progress of one route stage: a status, a name and its list of steps, each step with name, time,
 * status and description. The object is Parcelable, but its steps list is written as a single
 * Serializable. That is why ProgressInfo implements Serializable besides Parcelable, and the
 * step's own Parcelable code is not used on that path.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *行程进度数据结构
 */
public class TripProgressDetail implements Parcelable {

    /**
     * Named status codes; nothing here checks that routeStepStatus or stepStatus holds one of
     * them.
     */
    public static final int NOT_FINISH=0;
    public static final int FINISH=1;
    public static final int CURRENT=2;
    //进度状态
    public int routeStepStatus;
    //进度名称
    public String name;
    //进度步骤表单
    public ArrayList<ProgressInfo> steps=new ArrayList<>();



    /**
     * This is the only constructor and it is package-private, so code outside the package gets
     * instances through CREATOR. It reads in writeToParcel's order, and readSerializable replaces
     * the empty list set by the field initializer.
     */
    TripProgressDetail(Parcel in) {
        routeStepStatus = in.readInt();
        name = in.readString();
        steps= (ArrayList<ProgressInfo>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(routeStepStatus);
        dest.writeString(name);
        // The whole list is serialized in one piece, so every element must be Serializable.
        dest.writeSerializable(steps);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TripProgressDetail> CREATOR = new Parcelable.Creator<TripProgressDetail>() {
        public TripProgressDetail createFromParcel(Parcel in) {
            return new TripProgressDetail(in);
        }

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

    public static class ProgressInfo implements Parcelable, Serializable{
        //步骤名称
        public String name;
        //时间
        public String time;
        //步骤状态
        public int stepStatus;
        //进度描述
        public String actionDescription;

        public ProgressInfo() {
        }

        /**
         * Reads name, time, stepStatus, actionDescription in the order writeToParcel writes them.
         */
        ProgressInfo(Parcel in) {
            name = in.readString();
            time = in.readString();
            stepStatus= in.readInt();
            actionDescription= in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(time);
            dest.writeInt(stepStatus);
            dest.writeString(actionDescription);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ProgressInfo> CREATOR = new Parcelable.Creator<ProgressInfo>() {
            public ProgressInfo createFromParcel(Parcel in) {
                return new ProgressInfo(in);
            }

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
