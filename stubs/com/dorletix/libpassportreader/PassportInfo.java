/*
 * STAND-IN for the passport-reader library's result (com.dorletix.libpassportreader, not served):
 * the fields read from a passport's machine-readable zone, as the app's screens read them.
 * Dates are "yyyy/MM/dd"; sex is "0" (male) or "1" (female).
 */
package com.dorletix.libpassportreader;

import android.os.Parcel;
import android.os.Parcelable;

public class PassportInfo implements Parcelable {
    private String lastname_en;
    private String firstname_en;
    private String birthday;
    private String papers_code;
    private String sex;
    private String valid;
    private String nation;

    public PassportInfo(String lastnameEn, String firstnameEn, String birthday, String papersCode,
                        String sex, String valid, String nation) {
        this.lastname_en = lastnameEn;
        this.firstname_en = firstnameEn;
        this.birthday = birthday;
        this.papers_code = papersCode;
        this.sex = sex;
        this.valid = valid;
        this.nation = nation;
    }

    protected PassportInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    public String getLastname_en() { return lastname_en; }
    public String getFirstname_en() { return firstname_en; }
    public String getBirthday() { return birthday; }
    public String getPapers_code() { return papers_code; }
    public String getSex() { return sex; }
    public String getValid() { return valid; }
    public String getNation() { return nation; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastname_en);
        dest.writeString(firstname_en);
        dest.writeString(birthday);
        dest.writeString(papers_code);
        dest.writeString(sex);
        dest.writeString(valid);
        dest.writeString(nation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PassportInfo> CREATOR = new Creator<PassportInfo>() {
        @Override
        public PassportInfo createFromParcel(Parcel in) {
            return new PassportInfo(in);
        }

        @Override
        public PassportInfo[] newArray(int size) {
            return new PassportInfo[size];
        }
    };
}
