/*
 * Carries a date string, a timestamp, a list of integer sale entries and a list of DoyenSchedule
 * entries, passed between components as a Parcelable. Its fields are public as well as wrapped by
 * accessors. The parcel form writes and reads them in one fixed order.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SaleScheduleModel implements Parcelable {

    public String currentDate;
    public long curTimeStamp;
    public List<Integer> saleSchedule;
    public List<DoyenSchedule> doyenSchedule;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    // falls back to the current time when unset
    public long getCurTimeStamp() {
        // Reading a 0 stores the current time into the field, so later reads and a later parcel
        // write see that same value. writeToParcel uses the field directly and sends 0 if this
        // getter was never called.
        if(curTimeStamp == 0 ) {
            curTimeStamp = System.currentTimeMillis();
        }
        return curTimeStamp;
    }

    public void setCurTimeStamp(long curTimeStamp) {
        this.curTimeStamp = curTimeStamp;
    }

    public List<Integer> getSaleSchedule() {
        return saleSchedule;
    }

    public void setSaleSchedule(List<Integer> saleSchedule) {
        this.saleSchedule = saleSchedule;
    }

    public List<DoyenSchedule> getDoyenSchedule() {
        return doyenSchedule;
    }

    public void setDoyenSchedule(List<DoyenSchedule> doyenSchedule) {
        this.doyenSchedule = doyenSchedule;
    }

    public SaleScheduleModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currentDate);
        dest.writeLong(this.curTimeStamp);
        dest.writeList(this.saleSchedule);
        dest.writeTypedList(this.doyenSchedule);
    }

    protected SaleScheduleModel(Parcel in) {
        this.currentDate = in.readString();
        this.curTimeStamp = in.readLong();
        // A fresh list is created here because readList fills an existing list rather than
        // returning one.
        this.saleSchedule = new ArrayList<Integer>();
        in.readList(this.saleSchedule, Integer.class.getClassLoader());
        // Read with DoyenSchedule.CREATOR to match writeTypedList; a null list stays null.
        this.doyenSchedule = in.createTypedArrayList(DoyenSchedule.CREATOR);
    }

    public static final Parcelable.Creator<SaleScheduleModel> CREATOR = new Parcelable.Creator<SaleScheduleModel>() {
        @Override
        public SaleScheduleModel createFromParcel(Parcel source) {
            return new SaleScheduleModel(source);
        }

        @Override
        public SaleScheduleModel[] newArray(int size) {
            return new SaleScheduleModel[size];
        }
    };
}
