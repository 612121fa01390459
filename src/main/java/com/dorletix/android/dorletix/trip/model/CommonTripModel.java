/*
 * Holds one trip entry with its cover, title, description, two counts and its own share fields;
 * CommonTripDataModel keeps a list of these and parcels them through CREATOR.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CommonTripModel implements Parcelable, Serializable {
    public static final Parcelable.Creator<CommonTripModel> CREATOR = new Parcelable.Creator<CommonTripModel>() {
        @Override
        public CommonTripModel createFromParcel(Parcel source) {
            return new CommonTripModel(source);
        }

        @Override
        public CommonTripModel[] newArray(int size) {
            return new CommonTripModel[size];
        }
    };

    public CommonTripModel() {
    }

    public String tripID;//id
    public String coverUrl;//封面
    public String tripTitle;//标题
    public String tripDesc;//描述
    public int scenicNumber;//景点个数
    public int likeNumber;//点赞个数
    public String shareUrl; //分享链接
    public String shareImage;//分享图片
    public String shareTitle;//分享标题
    public String shareDetail;//分享内容

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Eight strings and two ints go out in a fixed order: four strings, the two counts, then the
     * four share strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tripID);
        dest.writeString(this.coverUrl);
        dest.writeString(this.tripTitle);
        dest.writeString(this.tripDesc);
        dest.writeInt(this.scenicNumber);
        dest.writeInt(this.likeNumber);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareImage);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDetail);
    }

    /**
     * Must read the same sequence writeToParcel wrote; a Parcel holds no field names, so reading
     * an int where a string was written shifts every later value.
     */
    protected CommonTripModel(Parcel in) {
        this.tripID = in.readString();
        this.coverUrl = in.readString();
        this.tripTitle = in.readString();
        this.tripDesc = in.readString();
        this.scenicNumber = in.readInt();
        this.likeNumber = in.readInt();
        this.shareUrl = in.readString();
        this.shareImage = in.readString();
        this.shareTitle = in.readString();
        this.shareDetail = in.readString();
    }
}
