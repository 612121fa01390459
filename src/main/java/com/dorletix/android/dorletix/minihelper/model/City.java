/*
 * A checkable city that can be handed between screens as a Parcelable or a Serializable; the
 * parcel carries the five strings plus the checked flag.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 小助手的城市（由 Gson 从国家/城市接口填充）。同一 id 即同一城市，选中状态不影响相等。
 */
public class City extends BaseCheck implements Parcelable, Serializable {
    private String id;
    private String name;
    private String lid;
    private String regionId;
    private String countryId;

    public City() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLid() {
        return lid;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof City)) return false;
        City other = (City) o;
        // Two cities with null ids count as equal; name, region and check state are ignored, so a
        // checked and an unchecked copy of one city match in lists and sets.
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id, with 0 for a null id, so City works as a HashSet
        // or HashMap key.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading constructor field for field; swapping two writes
        // would silently swap the values read back.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.lid);
        dest.writeString(this.regionId);
        dest.writeString(this.countryId);
        // The checked flag travels too, so a selection survives being passed to another screen.
        dest.writeInt(this.isCheck);
    }

    protected City(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.lid = in.readString();
        this.regionId = in.readString();
        this.countryId = in.readString();
        this.isCheck = in.readInt();
    }

    /**
     * Android rebuilds a City from a Parcel through this public static field, which must be named
     * CREATOR.
     */
    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
