/*
 * Describes one kind of entry, identified by an integer type and a name, whose tags may be listed
 * directly or grouped under categories, with an integer flag telling which applies. Unlike the
 * sibling classes it parcels both lists with writeList and readList, which store each element's
 * class with its data, so the matching class loader must be passed when reading.
 */
package com.dorletix.android.dorletix.trip.model.bible;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BibleTypesEntity implements Parcelable{
    private int type;
    private int hasCategory; // 0: 否， 1： 是
    private String name;
    private List<BibleTagsEntity> tags;
    private List<BibleCategorysEntity> categorys;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHasCategory() {
        return hasCategory;
    }

    public void setHasCategory(int hasCategory) {
        this.hasCategory = hasCategory;
    }

    /**
     * Only the value 1 counts as true; 0 and any other number read as false.
     */
    public boolean hasCategory() {
        return hasCategory == 1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BibleTagsEntity> getTags() {
        return tags;
    }

    public void setTags(List<BibleTagsEntity> tags) {
        this.tags = tags;
    }

    public List<BibleCategorysEntity> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<BibleCategorysEntity> categorys) {
        this.categorys = categorys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.hasCategory);
        dest.writeString(this.name);
        // writeList records each element's class before its fields, which is why the constructor
        // reads with readList and a class loader rather than a CREATOR.
        dest.writeList(this.tags);
        dest.writeList(this.categorys);
    }

    public BibleTypesEntity() {
    }

    /**
     * Reads back in write order: type, flag, name, tags, categorys.
     */
    protected BibleTypesEntity(Parcel in) {
        this.type = in.readInt();
        this.hasCategory = in.readInt();
        this.name = in.readString();
        // The lists are created before readList fills them, so after unparceling tags and
        // categorys refer to list objects rather than null, unlike the null that
        // createTypedArrayList can return.
        this.tags = new ArrayList<BibleTagsEntity>();
        in.readList(this.tags, BibleTagsEntity.class.getClassLoader());
        this.categorys = new ArrayList<BibleCategorysEntity>();
        in.readList(this.categorys, BibleCategorysEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<BibleTypesEntity> CREATOR = new Parcelable.Creator<BibleTypesEntity>() {
        @Override
        public BibleTypesEntity createFromParcel(Parcel source) {
            return new BibleTypesEntity(source);
        }

        @Override
        public BibleTypesEntity[] newArray(int size) {
            return new BibleTypesEntity[size];
        }
    };
}
