/*
 * Holds ten mutable values: ints ret, start and end, and strings desc, isp, province, type,
 * district, city and country. Each value has a plain setter and getter, with no checks and no
 * derived state. The object crosses process or component boundaries as a Parcel, so writeToParcel
 * and the protected Parcel constructor must keep one shared field order.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NetCountryBackupInfo implements Parcelable {

    /**
     * The int fields read as 0 until their setters run; the string fields read as null.
     */
    private int ret;
    private String desc;
    private int start;
    private String isp;
    private String province;
    private String type;
    private String district;
    private int end;
    private String city;
    private String country;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getRet() {
        return ret;
    }

    public String getDesc() {
        return desc;
    }

    public int getStart() {
        return start;
    }

    public String getIsp() {
        return isp;
    }

    public String getProvince() {
        return province;
    }

    public String getType() {
        return type;
    }

    public String getDistrict() {
        return district;
    }

    public int getEnd() {
        return end;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }


    @Override public int describeContents() {
        return 0;
    }

    /**
     * The order is ret, desc, start, isp, province, type, district, end, city, country, with ints
     * and strings mixed. This differs from the getter order, and the Parcel constructor must
     * mirror it exactly, since Parcel keeps no field names.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ret);
        dest.writeString(this.desc);
        dest.writeInt(this.start);
        dest.writeString(this.isp);
        dest.writeString(this.province);
        dest.writeString(this.type);
        dest.writeString(this.district);
        dest.writeInt(this.end);
        dest.writeString(this.city);
        dest.writeString(this.country);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one is
     * needed to build an empty instance.
     */
    public NetCountryBackupInfo() {
    }

    /**
     * Each read must match the type and position of the write above; reading an int where a string
     * was written would misalign every later field.
     */
    protected NetCountryBackupInfo(Parcel in) {
        this.ret = in.readInt();
        this.desc = in.readString();
        this.start = in.readInt();
        this.isp = in.readString();
        this.province = in.readString();
        this.type = in.readString();
        this.district = in.readString();
        this.end = in.readInt();
        this.city = in.readString();
        this.country = in.readString();
    }

    /**
     * Android uses this to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<NetCountryBackupInfo> CREATOR = new Creator<NetCountryBackupInfo>() {
        @Override public NetCountryBackupInfo createFromParcel(Parcel source) {
            return new NetCountryBackupInfo(source);
        }

        @Override public NetCountryBackupInfo[] newArray(int size) {
            return new NetCountryBackupInfo[size];
        }
    };
}
