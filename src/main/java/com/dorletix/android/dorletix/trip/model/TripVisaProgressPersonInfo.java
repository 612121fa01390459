/*
 * Carries one person's visa progress as public fields. It parcels the country and shop strings,
 * then nick and lastestStatus, then the operations list. The list is written as a typed list,
 * which stores no class name per element, and is read back through VisaOpsEntity.CREATOR.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 个人签证进度详情
 */
public class TripVisaProgressPersonInfo implements Parcelable {

    public String nick;
    public String lastestStatus;
    public String countryId;
    public String countryName;
    public String shopName;
    public String shopTel;

    public List<TripVisaProgressInfo.VisaTasksEntity.VisaOpsEntity> visaOps;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order differs from the field declaration order. The Parcel constructor
        // follows this write order, and the two must be changed together.
        dest.writeString(this.countryId);
        dest.writeString(this.countryName);
        dest.writeString(this.shopName);
        dest.writeString(this.shopTel);
        dest.writeString(this.nick);
        dest.writeString(this.lastestStatus);
        // writeTypedList writes a count and then each element's writeToParcel output. A null list
        // is written as -1, and createTypedArrayList turns that back into null rather than an
        // empty list.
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

    public static final Parcelable.Creator<TripVisaProgressPersonInfo> CREATOR = new Parcelable.Creator<TripVisaProgressPersonInfo>() {
        public TripVisaProgressPersonInfo createFromParcel(Parcel in) {
            return new TripVisaProgressPersonInfo(in);
        }

        public TripVisaProgressPersonInfo[] newArray(int size) {
            return new TripVisaProgressPersonInfo[size];
        }
    };
}
