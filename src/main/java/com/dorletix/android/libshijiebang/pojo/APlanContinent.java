/*
 * Holds one region's recommendation data, a continent with its countries and three lists of
 * image-and-link entries, and moves it between Android components as a Parcelable. Gson binds JSON
 * to the fields by name, except that the locations key feeds the countries list. writeToParcel and
 * the private Parcel constructor form a pair: they must handle the same fields in the same order.
 * CREATOR is the entry point the platform calls to rebuild an instance, both for the outer class
 * and for the nested ADvert.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.ParcelUtils;

import java.util.ArrayList;

/**
 * 区域推荐信息
 */
public class APlanContinent implements Parcelable {
    private static final long serialVersionUID = 3126578357294233921L;
    public String eid;
    public String name;
    public String ename;
    /**
     * Gson fills this list from the JSON key locations rather than from the field name, so
     * renaming the field does not change the key it reads.
     */
    @SerializedName("locations")
    public ArrayList<APlanCountry> countries;

    public ArrayList<ADvert> hots;
    public ArrayList<ADvert> guides;
    public ArrayList<ADvert> ad;

    public APlanContinent() {
    }

    /**
     * Reads eid, name, ename, then countries, hots, guides and ad, the order writeToParcel writes them. Any change to
     * the fields must be made at the same position on both sides.
     */
    private APlanContinent(Parcel in) {
        this.eid = in.readString();
        this.name = in.readString();
        this.ename = in.readString();
        // Each list is read with the class loader of its element type: the three ADvert lists
        // below use ADvert's loader and the country list uses APlanCountry's.
        this.countries = ParcelUtils.readList(in, APlanCountry.class.getClassLoader());
        this.hots = ParcelUtils.readList(in, ADvert.class.getClassLoader());
        this.guides = ParcelUtils.readList(in, ADvert.class.getClassLoader());
        this.ad = ParcelUtils.readList(in, ADvert.class.getClassLoader());
    }

    @Override
    public String toString() {
        // Only the three string fields appear; the four lists are left out of the text.
        return "APlanContinent [eid=" + eid + ", name=" + name + ", ename="
                + ename + "]";
    }

    /**
     * Single advert entry with an image, a text and a schema string. Its parcel form is the three
     * strings in declaration order, which the protected constructor reads back in the same order.
     */
    public static class ADvert implements Parcelable {
        public String imgUrl;
        public String desc;
        public String schema;

        public ADvert() {
        }

        protected ADvert(Parcel in) {
            this.imgUrl = in.readString();
            this.desc = in.readString();
            this.schema = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.imgUrl);
            dest.writeString(this.desc);
            dest.writeString(this.schema);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ADvert> CREATOR = new Creator<ADvert>() {
            @Override
            public ADvert createFromParcel(Parcel source) {
                return new ADvert(source);
            }

            @Override
            public ADvert[] newArray(int size) {
                return new ADvert[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the three strings first and then the four lists, matching the read order of the
        // private constructor; a field added here must be read at the same position there.
        dest.writeString(this.eid);
        dest.writeString(this.name);
        dest.writeString(this.ename);
        ParcelUtils.writeList(dest, this.countries, flags);
        ParcelUtils.writeList(dest, this.hots, flags);
        ParcelUtils.writeList(dest, this.guides, flags);
        ParcelUtils.writeList(dest, this.ad, flags);
    }

    public static final Creator<APlanContinent> CREATOR = new Creator<APlanContinent>() {
        @Override
        public APlanContinent createFromParcel(Parcel source) {
            return new APlanContinent(source);
        }

        @Override
        public APlanContinent[] newArray(int size) {
            return new APlanContinent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
