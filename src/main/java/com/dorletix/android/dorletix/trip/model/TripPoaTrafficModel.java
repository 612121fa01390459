/*
 * Holds the values for one traffic entry: position and gray flags, traffic name and description, a
 * point name with its LatLng, a group type, and detail rows in itemList. It passes these through
 * Parcel. Writing and reading follow one shared order that differs from the field declaration
 * order, so edits must follow writeToParcel, not the field list. itemList reuses
 * TripPoaDetailModel.CREATOR, so each nested row carries everything that class parcels.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.trip.view.adapter.TripPoaTrafficGroupAdapter;
import com.dorletix.googlemap.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TripPoaTrafficModel implements Parcelable {



    public boolean isPoiTop;
    public boolean isPoiBottom;
    public boolean isPoiTopGray;
    public boolean isPoiBottomGray;
    public String trafficName;
    public String trafficDes;
    public String poiName;
    public LatLng latlng;
    public TripPoaTrafficGroupAdapter.GroupType type;
    public int trafficType;
    public boolean isShowMapNav;
    public boolean isDetailWalking;
    public int whichMap;//地图类型的区分
    public ArrayList<TripPoaDetailModel.TripPoaDetailType> trafficSubTypes;
    public List<TripPoaDetailModel> itemList;

    /**展示类型*/
    public boolean isShowTypeIcon;
    public String poiDescTitle,poiDescDesc,poiDescIconBgColor,poiDescIconText,poiDescIconTextColor;

    public TripPoaTrafficModel() {
    }

    protected TripPoaTrafficModel(Parcel in) {
        poiName = in.readString();
        latlng = in.readParcelable(LatLng.class.getClassLoader());
        // type is stored as its GroupType ordinal, with -1 for null. Reordering GroupType
        // constants changes what stored values decode to.
        int tmpType = in.readInt();
        type = tmpType == -1 ? null : TripPoaTrafficGroupAdapter.GroupType.values()[tmpType];
        trafficType = in.readInt();
        trafficName = in.readString();
        trafficDes = in.readString();
        // createTypedArrayList yields null when itemList was written as null.
        itemList = in.createTypedArrayList(TripPoaDetailModel.CREATOR);
        // The seven flags are read as bytes in the order they are written, and any nonzero byte
        // becomes true.
        isPoiTop = in.readByte() != 0;
        isPoiBottom = in.readByte() != 0;
        isPoiTopGray = in.readByte() != 0;
        isPoiBottomGray = in.readByte() != 0;
        isShowMapNav = in.readByte() != 0;
        isShowTypeIcon = in.readByte() != 0;
        isDetailWalking = in.readByte() != 0;
        whichMap = in.readInt();
        poiDescTitle = in.readString();
        poiDescDesc = in.readString();
        poiDescIconBgColor = in.readString();
        poiDescIconText = in.readString();
        poiDescIconTextColor = in.readString();
        // Created before readList so trafficSubTypes comes back as an empty list, not null, when
        // null was written.
        trafficSubTypes = new ArrayList<TripPoaDetailModel.TripPoaDetailType>() ;
        in.readList(this.trafficSubTypes, TripPoaDetailModel.TripPoaDetailType.class.getClassLoader());
    }

    public static final Creator<TripPoaTrafficModel> CREATOR = new Creator<TripPoaTrafficModel>() {
        public TripPoaTrafficModel parsePoaTrafficModel(Parcel parcel) {
            return new TripPoaTrafficModel(parcel);
        }

        public TripPoaTrafficModel[] newPoaTrafficModelArray(int size) {
            return new TripPoaTrafficModel[size];
        }

        @Override
        public TripPoaTrafficModel createFromParcel(Parcel in) {
            return parsePoaTrafficModel(in);
        }

        @Override
        public TripPoaTrafficModel[] newArray(int size) {
            return newPoaTrafficModelArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes trafficSubTypes last, matching the constructor, which reads it last. poiName and
     * latlng lead the sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.poiName);
        dest.writeParcelable(this.latlng, flags);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.trafficType);
        dest.writeString(this.trafficName);
        dest.writeString(this.trafficDes);
        dest.writeTypedList(this.itemList);
        dest.writeByte(this.isPoiTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPoiBottom ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPoiTopGray ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPoiBottomGray ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowMapNav ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowTypeIcon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDetailWalking ? (byte) 1 : (byte) 0);
        dest.writeInt(this.whichMap);
        dest.writeString(this.poiDescTitle);
        dest.writeString(this.poiDescDesc);
        dest.writeString(this.poiDescIconBgColor);
        dest.writeString(this.poiDescIconText);
        dest.writeString(this.poiDescIconTextColor);
        dest.writeList(this.trafficSubTypes);
    }
}
