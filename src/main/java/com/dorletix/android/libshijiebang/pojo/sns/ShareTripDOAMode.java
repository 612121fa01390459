/*
 * Describes one day of a trip for sharing: the trip id and day number, the date, distance and
 * location, the cover picture and text, the previous city, a share link, a locally taken photo,
 * and the places visited as ShareDOAPOAMode entries. It travels as a Parcel whose read order
 * matches the write order field by field, with the place list last. match identifies the same trip
 * day by tripId and day alone.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShareTripDOAMode implements Parcelable {

    public static final Parcelable.Creator<ShareTripDOAMode> CREATOR = new Parcelable.Creator<ShareTripDOAMode>() {
        public ShareTripDOAMode createFromParcel(Parcel source) {
            return new ShareTripDOAMode(source);
        }

        public ShareTripDOAMode[] newArray(int size) {
            return new ShareTripDOAMode[size];
        }
    };
    public String date;
    public int distance;
    public String doaLocation;
    //封面图
    public String coverPic;
    //封面摘录
    public String coverDesc;
    public String coverTitle;
    //上一个DOA的城市
    public String lastCity;
    public String shareUrl;
    //拍照图
    public String picLocalPath;
    public String picLocalUri;
    /**
     * Starts empty for instances built with the no-argument constructor. The parcel constructor
     * replaces it with whatever list was written, which is null if null was parcelled.
     */
    public ArrayList<ShareDOAPOAMode> poaList = new ArrayList<>();
    public int tripId;
    public int day;

    public ShareTripDOAMode() {
    }

    protected ShareTripDOAMode(Parcel in) {
        this.tripId = in.readInt();
        this.day = in.readInt();
        this.date = in.readString();
        this.distance = in.readInt();
        this.coverPic = in.readString();
        this.picLocalPath = in.readString();
        this.picLocalUri = in.readString();
        this.coverTitle = in.readString();
        this.coverDesc = in.readString();
        this.lastCity = in.readString();
        this.shareUrl = in.readString();
        this.doaLocation = in.readString();
        // Each place is rebuilt through ShareDOAPOAMode.CREATOR, so that class's own field order
        // applies inside this list.
        this.poaList = in.createTypedArrayList(ShareDOAPOAMode.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tripId);
        dest.writeInt(this.day);
        dest.writeString(this.date);
        dest.writeInt(this.distance);
        dest.writeString(this.coverPic);
        dest.writeString(this.picLocalPath);
        dest.writeString(this.picLocalUri);
        dest.writeString(this.coverTitle);
        dest.writeString(this.coverDesc);
        dest.writeString(this.lastCity);
        dest.writeString(this.shareUrl);
        dest.writeString(this.doaLocation);
        dest.writeTypedList(this.poaList);
    }

    @Override
    public String toString() {
        return "ShareTripDOAMode{" +
                "tripId=" + tripId +
                ", day=" + day +
                ", date='" + date + '\'' +
                ", distance='" + distance + '\'' +
                ", coverPic='" + coverPic + '\'' +
                ", picLocalPath='" + picLocalPath + '\'' +
                ", picLocalUri='" + picLocalUri + '\'' +
                ", coverTitle='" + coverTitle + '\'' +
                ", coverDesc='" + coverDesc + '\'' +
                ", lastCity='" + lastCity + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", doaLocation='" + doaLocation + '\'' +
                '}';
    }

    /**
     * Two entries match when both tripId and day agree, whatever their other fields hold. For
     * example, trip 7 day 2 matches any other trip 7 day 2 entry. The argument must be non-null.
     */
    public boolean match(ShareTripDOAMode dayDOAModel) {
        return tripId == dayDOAModel.tripId && day == dayDOAModel.day;
    }
}
