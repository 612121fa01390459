/*
 * Holds one self-advisor trip choice as plain strings: start date, trip length, a change value,
 * continent, the chosen countries and cities, and party sizes. It is filled from the JSON that
 * AdvisorRequest builds, because its public field names equal that JSON's keys. It can be passed
 * between Android components as a Parcelable or stored by Java serialization. writeToParcel and
 * the Parcel constructor must handle the twelve fields in the same order, so a new field has to go
 * into both at matching positions. NameLid is the element type of both lists and follows the same
 * Parcel pattern.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Self Advisor Entity
 *
 */
public class Advisor implements Parcelable,Serializable{

    /**
     * One picked place: a display name, a lid and the id of the country it belongs to. It is used
     * for countries and cities alike, and AdvisorRequest.getCountryCityMap pairs cities with
     * countries by comparing countryId.
     */
    public static class NameLid implements Parcelable,Serializable{
        public String name;
        public String lid;

        public String countryId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public String getCountryId() {
            return countryId;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here is name, lid, countryId, and the Parcel constructor below reads in
            // that same order; if the orders differ the strings land in the wrong fields.
            dest.writeString(this.name);
            dest.writeString(this.lid);
            dest.writeString(this.countryId);
        }

        public NameLid() {
        }

        protected NameLid(Parcel in) {
            this.name = in.readString();
            this.lid = in.readString();
            this.countryId = in.readString();
        }

        /**
         * writeList writes each NameLid with its class name, and readList then finds this CREATOR
         * through the class loader passed to it.
         */
        public static final Parcelable.Creator<NameLid> CREATOR = new Parcelable.Creator<NameLid>() {
            @Override
            public NameLid createFromParcel(Parcel source) {
                return new NameLid(source);
            }

            @Override
            public NameLid[] newArray(int size) {
                return new NameLid[size];
            }
        };

    }

    public String year;

    public String month;

    public String day;

    public String days;

    public String change;

    public String continent;

    /**
     * Countries and cities chosen for the trip. Gson fills them from the goCountrys and goCitys
     * arrays that AdvisorRequest writes.
     */
    public List<NameLid> goCountrys;

    public List<NameLid> goCitys;

    /**
     * The party counts are kept as strings. AdvisorRequest.setPeople derives adult as total minus
     * old minus children before the counts reach this object.
     */
    public String totalPerson;

    public String old;

    public String children;

    public String adult;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public List<NameLid> getGoCountrys() {
        return goCountrys;
    }

    public void setGoCountrys(List<NameLid> goCountrys) {
        this.goCountrys = goCountrys;
    }

    public List<NameLid> getGoCitys() {
        return goCitys;
    }

    public void setGoCitys(List<NameLid> goCitys) {
        this.goCitys = goCitys;
    }

    public String getTotalPerson() {
        return totalPerson;
    }

    public void setTotalPerson(String totalPerson) {
        this.totalPerson = totalPerson;
    }

    public String getOld() {
        return old;
    }

    public void setOld(String old) {
        this.old = old;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getAdult() {
        return adult;
    }

    public void setAdult(String adult) {
        this.adult = adult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.year);
        dest.writeString(this.month);
        dest.writeString(this.day);
        dest.writeString(this.days);
        dest.writeString(this.change);
        dest.writeString(this.continent);
        // The two lists are written with writeList, which tags each element with its type; the
        // constructor reads them back with readList and NameLid's class loader.
        dest.writeList(this.goCountrys);
        dest.writeList(this.goCitys);
        dest.writeString(this.totalPerson);
        dest.writeString(this.old);
        dest.writeString(this.children);
        dest.writeString(this.adult);
    }

    public Advisor() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them: six strings, two lists, then
     * four strings.
     */
    protected Advisor(Parcel in) {
        this.year = in.readString();
        this.month = in.readString();
        this.day = in.readString();
        this.days = in.readString();
        this.change = in.readString();
        this.continent = in.readString();
        // A fresh ArrayList is created before each readList, so after unparceling goCountrys and
        // goCitys are never null, even if they were null when written.
        this.goCountrys = new ArrayList<>();
        in.readList(this.goCountrys, NameLid.class.getClassLoader());
        this.goCitys = new ArrayList<>();
        in.readList(this.goCitys, NameLid.class.getClassLoader());
        this.totalPerson = in.readString();
        this.old = in.readString();
        this.children = in.readString();
        this.adult = in.readString();
    }

    /**
     * Android uses this to rebuild an Advisor from a Parcel, for example when it is passed in an
     * Intent or Bundle.
     */
    public static final Parcelable.Creator<Advisor> CREATOR = new Parcelable.Creator<Advisor>() {
        @Override
        public Advisor createFromParcel(Parcel source) {
            return new Advisor(source);
        }

        @Override
        public Advisor[] newArray(int size) {
            return new Advisor[size];
        }
    };
}
