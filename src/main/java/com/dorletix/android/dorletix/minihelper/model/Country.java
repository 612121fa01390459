/*
 * A country offered in the self-advisor continent lists, with a star value, lid, daily cost, name,
 * days, id and a hot flag. It is parceled as seven values in a fixed order and read back in the
 * same order.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Country Entity for Self Advisor
 *
 */
public class Country extends BaseCheck implements Parcelable,Serializable{

    private int star;

    /**
     * lid is copied into the request's goCountrys entries and joined into the option memo by
     * AdvisorStatistics.trackWithCountries.
     */
    private String lid;

    private String dayCost;

    private String name;

    private String days;

    /**
     * AdvisorRequest.setContinentCountries stores id under countryId, and cities are linked to
     * their country through that same value.
     */
    private String id;

    private int isHot;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getDayCost() {
        return dayCost;
    }

    public void setDayCost(String dayCost) {
        this.dayCost = dayCost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public Country() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints and strings are written in this order; the Parcel constructor must read them in
        // the same order, or star and isHot get misread.
        dest.writeInt(this.star);
        dest.writeString(this.lid);
        dest.writeString(this.dayCost);
        dest.writeString(this.name);
        dest.writeString(this.days);
        dest.writeString(this.id);
        dest.writeInt(this.isHot);
    }

    protected Country(Parcel in) {
        this.star = in.readInt();
        this.lid = in.readString();
        this.dayCost = in.readString();
        this.name = in.readString();
        this.days = in.readString();
        this.id = in.readString();
        this.isHot = in.readInt();
    }

    /**
     * ResponseCountrys.Continent relies on this through createTypedArrayList to rebuild its
     * country list.
     */
    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
