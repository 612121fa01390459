/*
 * Carries the data for one trip list screen: header and button texts and images, share details, a
 * list of trips and a list of cities. It is Parcelable and Serializable, and both nested list
 * element types are also both, so the whole object graph can go either way.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonTripDataModel implements Parcelable, Serializable {
    public CommonTripDataModel() {
    }

    /**
     * Stored and parcelled as given; nothing here keeps it in step with the sizes of trips or
     * citys.
     */
    public int size;
    public String toolbarTitle;
    public String headerUrl;
    public String headerTitle;
    public String btnImg;
    public String btnUrl;
    public ArrayList<CommonTripModel> trips;
    public ArrayList<CityModel> citys;
    //分享相关
    public String shareUrl;
    public String shareTitle;
    public String shareImage;
    public String shareDetail;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.size);
        dest.writeString(this.toolbarTitle);
        dest.writeString(this.headerUrl);
        dest.writeString(this.headerTitle);
        dest.writeString(this.btnImg);
        dest.writeString(this.btnUrl);
        // A null list is written as a count of -1, which createTypedArrayList in the Parcel
        // constructor turns back into null rather than an empty list.
        dest.writeTypedList(this.trips);
        dest.writeTypedList(this.citys);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareImage);
        dest.writeString(this.shareDetail);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the typed lists need the CREATOR
     * of each element type.
     */
    protected CommonTripDataModel(Parcel in) {
        this.size = in.readInt();
        this.toolbarTitle = in.readString();
        this.headerUrl = in.readString();
        this.headerTitle = in.readString();
        this.btnImg = in.readString();
        this.btnUrl = in.readString();
        this.trips = in.createTypedArrayList(CommonTripModel.CREATOR);
        this.citys = in.createTypedArrayList(CityModel.CREATOR);
        this.shareUrl = in.readString();
        this.shareTitle = in.readString();
        this.shareImage = in.readString();
        this.shareDetail = in.readString();
    }

    public static final Parcelable.Creator<CommonTripDataModel> CREATOR = new Parcelable.Creator<CommonTripDataModel>() {
        @Override
        public CommonTripDataModel createFromParcel(Parcel source) {
            return new CommonTripDataModel(source);
        }

        @Override
        public CommonTripDataModel[] newArray(int size) {
            return new CommonTripDataModel[size];
        }
    };
}
