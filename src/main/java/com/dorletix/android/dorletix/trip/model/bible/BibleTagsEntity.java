/*
 * Groups a list of detail entries under one tag string and makes the pair parcelable; details are
 * written and rebuilt through BibleDetailEntity's CREATOR, so tag lists nested in categories or
 * types round-trip with their contents.
 */
package com.dorletix.android.dorletix.trip.model.bible;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BibleTagsEntity implements Parcelable {
    private String tag;
    private List<BibleDetailEntity> bibles;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<BibleDetailEntity> getBibles() {
        return bibles;
    }

    public void setBibles(List<BibleDetailEntity> bibles) {
        this.bibles = bibles;
    }

    public BibleTagsEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeTypedList(this.bibles);
    }

    /**
     * Field order must mirror writeToParcel: the string first, then the typed list, which comes
     * back null if a null list was written.
     */
    protected BibleTagsEntity(Parcel in) {
        this.tag = in.readString();
        this.bibles = in.createTypedArrayList(BibleDetailEntity.CREATOR);
    }

    public static final Parcelable.Creator<BibleTagsEntity> CREATOR = new Parcelable.Creator<BibleTagsEntity>() {
        @Override
        public BibleTagsEntity createFromParcel(Parcel source) {
            return new BibleTagsEntity(source);
        }

        @Override
        public BibleTagsEntity[] newArray(int size) {
            return new BibleTagsEntity[size];
        }
    };
}
