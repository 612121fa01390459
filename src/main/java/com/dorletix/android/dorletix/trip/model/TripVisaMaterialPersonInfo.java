/*
 * Flat per-person view of visa data: shop and sales contacts, country, tourist role, place,
 * deadline, application type and receiver details, plus the person's list of materials, all
 * carried through an Android Parcel. writeToParcel writes the twelve strings, the showMaterail
 * byte and the materials list in declaration order, and the Parcel constructor reads them back in
 * the same order. The materials reuse TripVisaMaterialInfo's MaterialsEntity type and CREATOR, so
 * each material and its attachments parcel exactly as they do in that class.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 每个人的信息实体类
 *
 */
public class TripVisaMaterialPersonInfo implements Parcelable {
    public String shopName; //商户名
    public String saleName;  //销售名字
    public String salePhone;//销售电话
    public String countryName;//国家名字
    public String touristRole;//游客身份
    public String dealAddress;//办理地点
    public String handDeadline;//交件时间
    public String commitType;//申请类型
    public String receiverName;//联系接收人
    public String receiverPhone;//联系电话
    public String receiverPostCode;//邮编
    public String receiverAddress;//地址
    public boolean showMaterail;//是否有材料可以看
    public List<TripVisaMaterialInfo.TasksInfoEntity.TasksEntity.MaterialsEntity> meterials;

    public static final Creator<TripVisaMaterialPersonInfo> CREATOR = new Parcelable.Creator<TripVisaMaterialPersonInfo>() {
        public TripVisaMaterialPersonInfo createFromParcel(Parcel in) {
            return new TripVisaMaterialPersonInfo(in);
        }

        public TripVisaMaterialPersonInfo[] newArray(int size) {
            return new TripVisaMaterialPersonInfo[size];
        }
    };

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
        // showMaterail is stored as one byte, 1 or 0, and the constructor reads it back with a
        // non-zero test.
        dest.writeByte(this.showMaterail ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.meterials);
    }

    public TripVisaMaterialPersonInfo() {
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
        // A meterials list written as null by writeTypedList reads back as null rather than empty,
        // so code using meterials after a round trip must allow for null.
        this.meterials = in.createTypedArrayList(TripVisaMaterialInfo.TasksInfoEntity.TasksEntity.MaterialsEntity.CREATOR);
    }
}
