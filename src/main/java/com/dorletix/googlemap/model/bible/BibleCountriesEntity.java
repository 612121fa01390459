/*
 * Holds three strings (cid, cname, imgUrl) and a list of BibleTypesEntity, and copies them through
 * a Parcel. The nested types are rebuilt one by one with BibleTypesEntity.CREATOR, which in turn
 * reads their tag and category lists.
 */
package com.dorletix.googlemap.model.bible;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BibleCountriesEntity implements Parcelable {
    private String cid;
    private String cname;
    private String imgUrl;
    private List<BibleTypesEntity> bibleTypes;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<BibleTypesEntity> getBibleTypes() {
        return bibleTypes;
    }

    public void setBibleTypes(List<BibleTypesEntity> bibleTypes) {
        this.bibleTypes = bibleTypes;
    }

    public BibleCountriesEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings, then the typed list. The constructor's readString calls take the strings
        // in this same order, so reordering either side silently swaps cid, cname and imgUrl.
        dest.writeString(this.cid);
        dest.writeString(this.cname);
        dest.writeString(this.imgUrl);
        dest.writeTypedList(this.bibleTypes);
    }

    protected BibleCountriesEntity(Parcel in) {
        this.cid = in.readString();
        this.cname = in.readString();
        this.imgUrl = in.readString();
        // A null list written by writeTypedList comes back as null, and an empty one as an empty
        // ArrayList.
        this.bibleTypes = in.createTypedArrayList(BibleTypesEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BibleCountriesEntity> CREATOR = new Parcelable
            .Creator<BibleCountriesEntity>() {
        @Override
        public BibleCountriesEntity createFromParcel(Parcel source) {
            return new BibleCountriesEntity(source);
        }

        @Override
        public BibleCountriesEntity[] newArray(int size) {
            return new BibleCountriesEntity[size];
        }
    };
}
