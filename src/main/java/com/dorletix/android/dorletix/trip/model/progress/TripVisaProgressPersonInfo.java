/*
 * Carries one person's visa progress as a flat Parcelable. It keeps country and shop fields like
 * those of TripVisaProgressInfo alongside a single task's nick, status and operation list, all as
 * public fields. writeToParcel and the Parcel constructor handle the same seven fields in the same
 * order.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TripVisaProgressPersonInfo implements Parcelable {
    public String countryId;
    public String countryName;
    public String shopName;
    public String shopTel;

    public String nick;
    public String lastestStatus;
    public List<TripVisaProgressInfo.VisaTasksEntity.VisaOpsEntity> visaOps;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryId);
        dest.writeString(this.countryName);
        dest.writeString(this.shopName);
        dest.writeString(this.shopTel);
        dest.writeString(this.nick);
        dest.writeString(this.lastestStatus);
        // writeTypedList writes only each operation's own fields, without its class, so the
        // constructor must read them back with VisaOpsEntity.CREATOR; a null list is written as
        // null and read back as null.
        dest.writeTypedList(visaOps);
    }

    public TripVisaProgressPersonInfo() {
    }

    protected TripVisaProgressPersonInfo(Parcel in) {
        this.countryId = in.readString();
        this.countryName = in.readString();
        this.shopName = in.readString();
        this.shopTel = in.readString();
        this.nick = in.readString();
        this.lastestStatus = in.readString();
        this.visaOps = in.createTypedArrayList(TripVisaProgressInfo.VisaTasksEntity.VisaOpsEntity.CREATOR);
    }

    public static final Creator<TripVisaProgressPersonInfo> CREATOR = new Creator<TripVisaProgressPersonInfo>() {
        public TripVisaProgressPersonInfo createFromParcel(Parcel source) {
            return new TripVisaProgressPersonInfo(source);
        }

        public TripVisaProgressPersonInfo[] newArray(int size) {
            return new TripVisaProgressPersonInfo[size];
        }
    };
}
