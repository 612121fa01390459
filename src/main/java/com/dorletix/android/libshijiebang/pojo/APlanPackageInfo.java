/*
 * Summary of one package, held as sixteen strings, that can be passed between Android components
 * either as a Parcelable or through Java serialization. The Parcel constructor and writeToParcel
 * handle every field as a string in declaration order, from id through title_topic. The two must
 * stay aligned whenever a field is added or moved. getUnitedTitle joins three of the title parts
 * into a two-line display title.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 套餐摘要信息.描述
 */
public class APlanPackageInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = -2249524962495788942L;
    public String id;
    public String url;
    public String days;
    public String locations;
    public String packageType;
    public String continents;
    public String poanum;
    public String poaimages;
    public String startprice;
    public String recommendword;
    public String titlepic;
    public String mappic;
    public String title_adj;
    public String title_days;
    public String title_location;
    public String title_topic;

    /**
     * Builds line one from title_adj, and line two from title_days followed directly by
     * title_topic with no separator; title_location is not used. For title_adj "Classic",
     * title_days "7 days" and title_topic " tour" the result is "Classic\n7 days tour". By Java
     * string concatenation, a null part appears as the text null.
     */
    public String getUnitedTitle() {
        return title_adj + "\n" + title_days + title_topic;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields, for logging.
        return "APlanPackageInfo [id=" + id + ", url=" + url + ", days=" + days + ", locations=" + locations
                + ", packageType=" + packageType + ", continents=" + continents + ", poanum=" + poanum + ", poaimages="
                + poaimages + ", startprice=" + startprice + ", recommendword=" + recommendword + ", titlepic="
                + titlepic + ", mappic=" + mappic + ", title_adj=" + title_adj + ", title_days=" + title_days
                + ", title_location=" + title_location + ", title_topic=" + title_topic + "]";
    }

    public APlanPackageInfo() {
    }

    private APlanPackageInfo(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.days = in.readString();
        this.locations = in.readString();
        this.packageType = in.readString();
        this.continents = in.readString();
        this.poanum = in.readString();
        this.poaimages = in.readString();
        this.startprice = in.readString();
        this.recommendword = in.readString();
        this.titlepic = in.readString();
        this.mappic = in.readString();
        this.title_adj = in.readString();
        this.title_days = in.readString();
        this.title_location = in.readString();
        this.title_topic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sixteen writeString calls in declaration order; the private constructor reads them back
        // in this exact sequence.
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.days);
        dest.writeString(this.locations);
        dest.writeString(this.packageType);
        dest.writeString(this.continents);
        dest.writeString(this.poanum);
        dest.writeString(this.poaimages);
        dest.writeString(this.startprice);
        dest.writeString(this.recommendword);
        dest.writeString(this.titlepic);
        dest.writeString(this.mappic);
        dest.writeString(this.title_adj);
        dest.writeString(this.title_days);
        dest.writeString(this.title_location);
        dest.writeString(this.title_topic);
    }

    public static final Creator<APlanPackageInfo> CREATOR = new Creator<APlanPackageInfo>() {
        @Override
        public APlanPackageInfo createFromParcel(Parcel source) {
            return new APlanPackageInfo(source);
        }

        @Override
        public APlanPackageInfo[] newArray(int size) {
            return new APlanPackageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
