/*
 * Holds a traveller's contact record and can be sent across Android components as a Parcelable.
 * The record covers names in two scripts, identity document details, contact data, region and a
 * list of VisaInfo entries. writeToParcel and the Parcel constructor handle the twenty-one string
 * fields in one shared order, then finish with the visa list through Java serialization, which is
 * why VisaInfo is also Serializable. getContactProgress turns how many of fourteen chosen fields
 * are filled into a whole-number percentage. equals(MineContact) compares two contacts only by
 * firstname_cn.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class MineContact implements Parcelable {

    private String id;
    /**
     * These name, sign_pl and region fields start as empty strings rather than null under the
     * no-arg constructor. The Parcel constructor replaces them with whatever was written, which
     * can be null.
     */
    private String lastname_en = "";
    private String firstname_en = "";
    private String lastname_cn = "";
    private String firstname_cn = "";
    private String sign_pl = "";
    private String sex;
    private String nation;
    private String passport;
    private String province = "";
    private String city = "";
    private String area = "";
    private String birthday;
    private String valid;
    private String email;
    private String mobile_code;
    private String mobile;
    private String address;
    private String passenger_type;
    private String passport_img_small; //身份证照片缩略
    private String passport_img_big; //身份证照片原图
    /**
     * Carried through the parcel with writeSerializable, so every element must stay Serializable.
     */
    private ArrayList<VisaInfo> visa_info;

    public MineContact() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and that order differs from
     * declaration order: firstname_en comes before lastname_en, and the Chinese names come after
     * valid. Any new field must be inserted at matching positions in both methods.
     */
    public MineContact(Parcel in) {
        id = in.readString();
        firstname_en = in.readString();
        lastname_en = in.readString();
        sex = in.readString();
        nation = in.readString();
        passport = in.readString();
        birthday = in.readString();
        valid = in.readString();
        lastname_cn = in.readString();
        firstname_cn = in.readString();
        sign_pl = in.readString();
        email = in.readString();
        mobile_code = in.readString();
        mobile = in.readString();
        address = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        passenger_type = in.readString();
        passport_img_small = in.readString();
        passport_img_big = in.readString();
        // readSerializable returns a Serializable, so the unchecked cast relies on the writer
        // having stored an ArrayList of VisaInfo, as writeToParcel does.
        visa_info = (ArrayList<VisaInfo>) in.readSerializable();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLastname_en() {
        return lastname_en;
    }

    public void setLastname_en(String lastname_en) {
        this.lastname_en = lastname_en;
    }

    public String getFirstname_en() {
        return firstname_en;
    }

    public void setFirstname_en(String firstname_en) {
        this.firstname_en = firstname_en;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getFirstname_cn() {
        return firstname_cn;
    }

    public void setFirstname_cn(String firstname_cn) {
        this.firstname_cn = firstname_cn;
    }

    public String getLastname_cn() {
        return lastname_cn;
    }

    public void setLastname_cn(String lastname_cn) {
        this.lastname_cn = lastname_cn;
    }

    public String getSign_pl() {
        return sign_pl;
    }

    public void setSign_pl(String sign_pl) {
        this.sign_pl = sign_pl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile_code() {
        return mobile_code;
    }

    public void setMobile_code(String mobile_code) {
        this.mobile_code = mobile_code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPassenger_type() {
        return passenger_type;
    }

    public void setPassenger_type(String passenger_type) {
        this.passenger_type = passenger_type;
    }

    public String getPassport_img_big() {
        return passport_img_big;
    }

    public void setPassport_img_big(String passport_img_big) {
        this.passport_img_big = passport_img_big;
    }

    public String getPassport_img_small() {
        return passport_img_small;
    }

    public void setPassport_img_small(String passport_img_small) {
        this.passport_img_small = passport_img_small;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this contact.
     */
    public ArrayList<VisaInfo> getVisa_info() {
        return visa_info;
    }

    public void setVisa_info(ArrayList<VisaInfo> visa_info) {
        this.visa_info = visa_info;
    }

    /**
     * Lets the platform rebuild single instances and arrays from a parcel by delegating to the
     * Parcel constructor.
     */
    public static final Creator<MineContact> CREATOR = new Creator<MineContact>() {
        @Override
        public MineContact createFromParcel(Parcel in) {
            return new MineContact(in);
        }

        @Override
        public MineContact[] newArray(int size) {
            return new MineContact[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(firstname_en);
        dest.writeString(lastname_en);
        dest.writeString(sex);
        dest.writeString(nation);
        dest.writeString(passport);
        dest.writeString(birthday);
        dest.writeString(valid);
        dest.writeString(lastname_cn);
        dest.writeString(firstname_cn);
        dest.writeString(sign_pl);
        dest.writeString(email);
        dest.writeString(mobile_code);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(passenger_type);
        dest.writeString(passport_img_small);
        dest.writeString(passport_img_big);
        // Written last, after all the string fields; the whole list, including a null list, goes
        // through Java serialization.
        dest.writeSerializable(visa_info);
    }

    @Override
    public String toString() {
        return "MineContact{" + super.toString() +
                '}';
    }

    /**
     * Returns false for null. Otherwise two contacts match when their firstname_cn values are
     * equal by TextUtils.equals, which also treats two nulls as equal, and every other field is
     * ignored.
     */
    public boolean equals(MineContact c) {
        if (c == null)
            return false;
        return TextUtils.equals(this.firstname_cn, c.firstname_cn);
    }

    /**
     * Counts how many of fourteen fields are non-empty by TextUtils.isEmpty (null or zero length)
     * and scales that count to a percentage truncated toward zero. The fields not counted are id,
     * city, area, mobile_code, passenger_type, the two image fields and visa_info.
     */
    public int getContactProgress() {
        int p = 0;
        int c = 0;
        // Empty-string defaults count as unfilled, so a freshly constructed contact scores 0.
        if (!TextUtils.isEmpty(firstname_cn)) c++;
        if (!TextUtils.isEmpty(lastname_cn)) c++;
        if (!TextUtils.isEmpty(firstname_en)) c++;
        if (!TextUtils.isEmpty(lastname_en)) c++;
        if (!TextUtils.isEmpty(sex)) c++;
        if (!TextUtils.isEmpty(birthday)) c++;
        if (!TextUtils.isEmpty(nation)) c++;
        if (!TextUtils.isEmpty(passport)) c++;
        if (!TextUtils.isEmpty(sign_pl)) c++;
        if (!TextUtils.isEmpty(valid)) c++;
        if (!TextUtils.isEmpty(email)) c++;
        if (!TextUtils.isEmpty(mobile)) c++;
        if (!TextUtils.isEmpty(province)) c++;
        if (!TextUtils.isEmpty(address)) c++;
        // Float division keeps the fraction before the cast: 5 filled fields give 5/14*100 ≈ 35.7,
        // truncated to 35, all 14 give 100, and none give 0. Integer division c/14 would yield 0
        // for any count under 14.
        p = (int) (((float) c) / 14 * 100);
        return p;
    }
}
