/*
 * Holds one day of a trip for the home list and trip details: its id, place names, title, date
 * string, day number, cover and trip id. Gson fills the private fields from the did,
 * doa_locations, title, moment_at and doa_no keys. Getters and setters expose those fields, and
 * getDate turns the date string into a Date on demand. Instances can also pass through a Parcel
 * via the matched writeToParcel and Parcel constructor.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 首页行程列表+行程详情
 * DOA信息
 */
public class TripDoaInfo implements Parcelable{

    @SerializedName("did")
    private String mDOAId;
    @SerializedName("doa_locations")
    private ArrayList<String> mDOALocation;
    @SerializedName("title")
    private String mDOATitle;
    @SerializedName("moment_at")
    private String mDOADate;
    @SerializedName("doa_no")
    private int mDOANo;
    public String cover;
    public String tid;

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

    /**
     * 将日期字符串解析为Date，为空时返回null
     */
    public Date getDate(){
        // The string is parsed on every call and nothing is cached, so a later setDOADate changes
        // the next result; a malformed string gives whatever TimeUtils.string2Date returns.
        Date date = null;
        if(!StringUtils.isEmpty(mDOADate)){
             date = TimeUtils.string2Date(mDOADate);
        }
        return date;
    }
    public void setDOANo(int mDOANo) {
        this.mDOANo = mDOANo;
    }

    @Override
    public String toString() {
        return "TripDoaInfo{" +
                "mDOAId='" + mDOAId + '\'' +
                ", mDOATitle='" + mDOATitle + '\'' +
                ", mDOADate='" + mDOADate + '\'' +
                ", mDOANo=" + mDOANo +
                ", mDOALocation=" + mDOALocation +
                ", tid='" + tid + '\'' +
                '}';
    }
    public static final Parcelable.Creator<TripDoaInfo> CREATOR = new Parcelable.Creator<TripDoaInfo>() {
        @Override
        public TripDoaInfo createFromParcel(Parcel source) {
            return new TripDoaInfo(source);
        }

        @Override
        public TripDoaInfo[] newArray(int size) {
            return new TripDoaInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, with cover before the location list and tid last, must match the Parcel
        // constructor exactly, or values land in the wrong fields.
        dest.writeString(this.mDOAId);
        dest.writeString(this.mDOATitle);
        dest.writeString(this.mDOADate);
        dest.writeInt(this.mDOANo);
        dest.writeString(this.cover);
        // The location list goes through Java serialization; a null list comes back null.
        dest.writeSerializable(this.mDOALocation);
        dest.writeString(this.tid);
    }

    public TripDoaInfo() {
    }

    private TripDoaInfo(Parcel in) {
        this.mDOAId = in.readString();
        this.mDOATitle = in.readString();
        this.mDOADate = in.readString();
        this.mDOANo = in.readInt();
        this.cover = in.readString();
        this.mDOALocation = (ArrayList<String>) in.readSerializable();
        this.tid = in.readString();
    }
}
