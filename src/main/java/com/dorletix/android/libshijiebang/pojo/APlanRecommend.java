/*
 * Holds a recommended destination, a country and an optional branch, parsed by Gson from
 * snake_case JSON keys and passed between components as a Parcelable. getHotDes decides which name
 * to show, and getTitle reuses it.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.StringUtils;

/**
 * 推荐目的地.描述
 */
public class APlanRecommend implements Parcelable {
    @SerializedName("country_id")
    public String countryId;
    @SerializedName("country_name")
    public String countryName;
    @SerializedName("branch_id")
    public String branchId;
    @SerializedName("branch_name")
    public String branchName;

    /**
     * Returns countryName when StringUtils.isBlank reports branchName blank or when branchName
     * equals "全部", and otherwise returns branchName. For branchName "全部" and countryName "Japan"
     * the result is "Japan"; for branchName "Kyoto" it is "Kyoto".
     */
    public String getHotDes() {
        if(StringUtils.isBlank(branchName)||"全部".equals(branchName)){
            return countryName;
        }
        return branchName;
    }

    public String getWholeDes() {
        return countryName;
    }

    /**
     * Same value as getHotDes.
     */
    public String getTitle() {
        return getHotDes();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as countryId, countryName, branchId, branchName; the private constructor reads
        // them back in the same order.
        dest.writeString(this.countryId);
        dest.writeString(this.countryName);
        dest.writeString(this.branchId);
        dest.writeString(this.branchName);
    }

    public APlanRecommend() {
    }

    @Override
    public String toString() {
        return "APlanRecommend [countryId=" + countryId + ", countryName="
                + countryName + ", branchId=" + branchId + ", branchName="
                + branchName + "]";
    }

    private APlanRecommend(Parcel in) {
        this.countryId = in.readString();
        this.countryName = in.readString();
        this.branchId = in.readString();
        this.branchName = in.readString();
    }

    public static final Creator<APlanRecommend> CREATOR = new Creator<APlanRecommend>() {
        @Override
        public APlanRecommend createFromParcel(Parcel source) {
            return new APlanRecommend(source);
        }

        @Override
        public APlanRecommend[] newArray(int size) {
            return new APlanRecommend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
