/*
 * Holds one visa order as eleven plain strings and moves them as a Parcel, or as a Serializable.
 * writeToParcel and the Parcel constructor both run through the fields in declaration order, from
 * customName to sendNotice. That shared order is the only thing that keeps each value in its own
 * field after a round trip. Nothing is parsed or checked; dates, times and phone numbers stay
 * exactly as received.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One visa of a trip (/visa/orderinfo/): whose it is, the country and agency, and where and how
 * the application is handed in. Field names are the JSON keys.
 */
public class TripVisaInfo implements Parcelable, Serializable {
    /**
     * Every field is a String, so one readString/writeString per field is enough, and null values
     * survive parcelling.
     */
    private String customName;
    private String country;
    private String merchant;
    private String operationPerson;
    private String operationPhone;
    /**
     * The date and time of handing in are kept as two separate raw strings; the class never
     * combines or parses them.
     */
    private String sendDate;
    private String sendTime;
    private String sendAddress;
    /**
     * Kept as received; this class gives its values no meaning.
     */
    private String sendModel;
    private String todayPerson;
    private String sendNotice;

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getOperationPerson() {
        return operationPerson;
    }

    public void setOperationPerson(String operationPerson) {
        this.operationPerson = operationPerson;
    }

    public String getOperationPhone() {
        return operationPhone;
    }

    public void setOperationPhone(String operationPhone) {
        this.operationPhone = operationPhone;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getSendModel() {
        return sendModel;
    }

    public void setSendModel(String sendModel) {
        this.sendModel = sendModel;
    }

    public String getTodayPerson() {
        return todayPerson;
    }

    public void setTodayPerson(String todayPerson) {
        this.todayPerson = todayPerson;
    }

    public String getSendNotice() {
        return sendNotice;
    }

    public void setSendNotice(String sendNotice) {
        this.sendNotice = sendNotice;
    }

    public TripVisaInfo() {
    }

    /**
     * Eleven reads, in the same order as the eleven writes in writeToParcel. Adding, removing or
     * reordering a field in only one of the two methods shifts every later value into the wrong
     * field.
     */
    protected TripVisaInfo(Parcel in) {
        this.customName = in.readString();
        this.country = in.readString();
        this.merchant = in.readString();
        this.operationPerson = in.readString();
        this.operationPhone = in.readString();
        this.sendDate = in.readString();
        this.sendTime = in.readString();
        this.sendAddress = in.readString();
        this.sendModel = in.readString();
        this.todayPerson = in.readString();
        this.sendNotice = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the layout contract for the constructor above. Change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.customName);
        dest.writeString(this.country);
        dest.writeString(this.merchant);
        dest.writeString(this.operationPerson);
        dest.writeString(this.operationPhone);
        dest.writeString(this.sendDate);
        dest.writeString(this.sendTime);
        dest.writeString(this.sendAddress);
        dest.writeString(this.sendModel);
        dest.writeString(this.todayPerson);
        dest.writeString(this.sendNotice);
    }

    public static final Creator<TripVisaInfo> CREATOR = new Creator<TripVisaInfo>() {
        public TripVisaInfo createFromParcel(Parcel source) {
            return new TripVisaInfo(source);
        }

        public TripVisaInfo[] newArray(int size) {
            return new TripVisaInfo[size];
        }
    };
}
