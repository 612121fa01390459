/*
 * Holds a flat, Parcelable summary for one visa applicant: country, deadline and recipient
 * strings, shop and sales contact, a boolean flag and material entries reused from
 * TripVisaMaterialInfo. writeToParcel and the Parcel constructor use the same order, which starts
 * with the shop and sales strings rather than following the field declarations.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TripVisaMaterialPersonInfo implements Parcelable {

    public String countryName;//国家
    public String touristRole;//签证人
    public String dealAddress;//办理地点
    public String handDeadline;//递交截止日
    public String commitType;//提交方式
    public String receiverName;//收件人
    public String receiverPhone;//收件电话
    public String receiverPostCode;//收件邮编
    public String receiverAddress;//收件地址
    public String shopName;
    public String saleName;
    public String salePhone;
    /**
     * Parcelled as one byte: true is written as 1, and on reading any nonzero byte counts as true.
     */
    public boolean showMaterail;
    /**
     * Written with writeTypedList, so it is rebuilt through MaterialsEntity.CREATOR; a null list
     * comes back as null.
     */
    public List<TripVisaMaterialInfo.TasksInfoEntity.TasksEntity.MaterialsEntity> meterials;
    /**
     * Fields are public and have no setters, so callers assign them directly after using this
     * constructor.
     */
    public TripVisaMaterialPersonInfo(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shopName);
        dest.writeString(this.saleName);
        dest.writeString(this.salePhone);
        dest.writeString(this.countryName);
        dest.writeString(this.touristRole);
        dest.writeString(this.dealAddress);
        dest.writeString(this.handDeadline);
        dest.writeString(this.commitType);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverPhone);
        dest.writeString(this.receiverPostCode);
        dest.writeString(this.receiverAddress);
        dest.writeByte(this.showMaterail ? (byte) 1 : (byte) 0);
        dest.writeTypedList(meterials);
    }

    protected TripVisaMaterialPersonInfo(Parcel in) {
        this.shopName = in.readString();
        this.saleName = in.readString();
        this.salePhone = in.readString();
        this.countryName = in.readString();
        this.touristRole = in.readString();
        this.dealAddress = in.readString();
        this.handDeadline = in.readString();
        this.commitType = in.readString();
        this.receiverName = in.readString();
        this.receiverPhone = in.readString();
        this.receiverPostCode = in.readString();
        this.receiverAddress = in.readString();
        this.showMaterail = in.readByte() != 0;
        this.meterials = in.createTypedArrayList(TripVisaMaterialInfo.TasksInfoEntity.TasksEntity.MaterialsEntity.CREATOR);
    }

    public static final Creator<TripVisaMaterialPersonInfo> CREATOR = new Creator<TripVisaMaterialPersonInfo>() {
        @Override
        public TripVisaMaterialPersonInfo createFromParcel(Parcel source) {
            return new TripVisaMaterialPersonInfo(source);
        }

        @Override
        public TripVisaMaterialPersonInfo[] newArray(int size) {
            return new TripVisaMaterialPersonInfo[size];
        }
    };
}
