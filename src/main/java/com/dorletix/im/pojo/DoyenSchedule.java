/*
 * Holds one start time string and one end time string, and lets Android pass the pair between
 * components as a Parcelable. Both strings go through a Parcel in a fixed order.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One working period of a doyen, "HH:mm" to "HH:mm".
 */
public class DoyenSchedule implements Parcelable {

    public String workStart;
    public String workEnd;

    public DoyenSchedule() {
    }

    protected DoyenSchedule(Parcel in) {
        // Reads in the order writeToParcel writes them, start and then end; swapping either side
        // would swap the two times.
        workStart = in.readString();
        workEnd = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(workStart);
        dest.writeString(workEnd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoyenSchedule> CREATOR = new Creator<DoyenSchedule>() {
        @Override
        public DoyenSchedule createFromParcel(Parcel in) {
            return new DoyenSchedule(in);
        }

        @Override
        public DoyenSchedule[] newArray(int size) {
            return new DoyenSchedule[size];
        }
    };
}
