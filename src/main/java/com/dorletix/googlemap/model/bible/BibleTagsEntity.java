/*
 * Stores a tag string, a position int, a list of BibleDetailEntity objects and a list of Integer
 * ids, and parcels them in that order. The details go through BibleDetailEntity.CREATOR, while the
 * ids use the generic list calls.
 */
package com.dorletix.googlemap.model.bible;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.googlemap.model.BibleDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class BibleTagsEntity implements Parcelable {
    private String tag;
    private int position;
    private List<BibleDetailEntity> bibles;
    private List<Integer> bibleIds;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<Integer> getBibleIds() {
        return bibleIds;
    }

    public void setBibleIds(List<Integer> bibleIds) {
        this.bibleIds = bibleIds;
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeInt(this.position);
        dest.writeTypedList(this.bibles);
        // writeList tags every Integer with its type, unlike the typed list written just above.
        dest.writeList(this.bibleIds);
    }

    protected BibleTagsEntity(Parcel in) {
        this.tag = in.readString();
        this.position = in.readInt();
        // The CREATOR of BibleDetailEntity from the parent model package must read exactly what
        // its writeToParcel produced inside writeTypedList.
        this.bibles = in.createTypedArrayList(BibleDetailEntity.CREATOR);
        // readList needs an existing list to fill. So a null bibleIds on the writing side arrives
        // as an empty list, while a null bibles stays null.
        this.bibleIds = new ArrayList<Integer>();
        in.readList(this.bibleIds, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BibleTagsEntity> CREATOR = new Parcelable
            .Creator<BibleTagsEntity>() {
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
