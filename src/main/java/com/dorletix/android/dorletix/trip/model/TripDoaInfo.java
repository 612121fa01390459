/*
 * Holds one entry whose id, title, moment_at date string, number and location list are filled from
 * JSON through the SerializedName keys, plus public cover and tid fields that carry no key
 * annotation. The object can be passed between Android components as a Parcelable: writeToParcel
 * flattens the fields and the private Parcel constructor rebuilds them in the same sequence.
 * getDate turns the stored moment_at text into a Date on demand and does not cache the result.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;

public class TripDoaInfo implements Parcelable {
    @SerializedName("did")
    private String mDOAId;
    @SerializedName("title")
    private String mDOATitle;
    @SerializedName("moment_at")
    private String mDOADate;
    @SerializedName("doa_no")
    private int mDOANo;
    @SerializedName("doa_locations")
    private ArrayList<String> mDOALocation;
    /**
     * 封面
     */
    public String cover;
    /**
     * 所属的tid
     */
    public String tid;

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, title, date, number, cover,
     * locations, tid. A change to either side must be mirrored in the other, or values land in the
     * wrong fields.
     */
    private TripDoaInfo(Parcel in) {
        mDOAId = in.readString();
        mDOATitle = in.readString();
        mDOADate = in.readString();
        mDOANo = in.readInt();
        cover = in.readString();
        // Unchecked cast of what writeSerializable stored; a null list comes back as null.
        mDOALocation = (ArrayList<String>) in.readSerializable();
        tid = in.readString();
    }

    public TripDoaInfo() {
    }

    public String getDOAId() {
        return mDOAId;
    }

    public void setDOAId(String mDOAId) {
        this.mDOAId = mDOAId;
    }

    public ArrayList<String> getDOALocation() {
        return mDOALocation;
    }

    public void setDOALocation(ArrayList<String> mDOALocation) {
        this.mDOALocation = mDOALocation;
    }

    public String getDOATitle() {
        return mDOATitle;
    }

    public void setDOATitle(String mDOATitle) {
        this.mDOATitle = mDOATitle;
    }

    public String getDOADate() {
        return mDOADate;
    }

    public void setDOADate(String mDOADate) {
        this.mDOADate = mDOADate;
    }

    public int getDOANo() {
        return mDOANo;
    }

    public void setDOANo(int mDOANo) {
        this.mDOANo = mDOANo;
    }

    /**
     * 获取moment_at这个时候对应的date
     */
    public Date getDate() {
        Date date = null;
        // Null, empty or whitespace-only text skips parsing and returns null, so callers must
        // handle a null Date.
        if (!StringUtils.isBlank(mDOADate)) {
            // The returned value is whatever TimeUtils.parseYmd gives for the stored text.
            date = TimeUtils.parseYmd(mDOADate);
        }
        return date;
    }

    @Override
    public String toString() {
        // Leaves out cover, so two objects with different covers can print the same.
        return "TripDoaInfo{" +
                "mDOAId='" + mDOAId + '\'' +
                ", mDOATitle='" + mDOATitle + '\'' +
                ", mDOADate='" + mDOADate + '\'' +
                ", mDOANo=" + mDOANo +
                ", mDOALocation=" + mDOALocation +
                ", tid='" + tid + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDOAId);
        dest.writeString(mDOATitle);
        dest.writeString(mDOADate);
        dest.writeInt(mDOANo);
        // Cover sits between the number and the locations here, matching the read order in the
        // Parcel constructor.
        dest.writeString(cover);
        dest.writeSerializable(mDOALocation);
        dest.writeString(tid);
    }

    public static final Parcelable.Creator<TripDoaInfo> CREATOR = new Parcelable.Creator<TripDoaInfo>() {
        @Override
        public TripDoaInfo createFromParcel(Parcel in) {
            return new TripDoaInfo(in);
        }

        @Override
        public TripDoaInfo[] newArray(int size) {
            return new TripDoaInfo[size];
        }
    };
}
