/*
 * Holds a type int, an int flag, a name and two nested lists (tags and categorys), and parcels
 * them. Unlike the sibling classes, it sends both lists through writeList and readList, which
 * record each element's class name, instead of using typed lists.
 */
package com.dorletix.googlemap.model.bible;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BibleTypesEntity implements Parcelable {
    private int type;
    private int hasCategory;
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
     * True only when the flag is exactly 1; 0, 2 or any other value gives false.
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.hasCategory);
        dest.writeString(this.name);
        // writeList writes each Parcelable element with its class name, so the reader needs a
        // class loader that can see BibleTagsEntity and BibleCategorysEntity.
        dest.writeList(this.tags);
        dest.writeList(this.categorys);
    }

    public BibleTypesEntity() {
    }

    protected BibleTypesEntity(Parcel in) {
        this.type = in.readInt();
        this.hasCategory = in.readInt();
        this.name = in.readString();
        // Each list is created before readList fills it, so a null list on the writing side is
        // read back as an empty list rather than null.
        this.tags = new ArrayList<BibleTagsEntity>();
        in.readList(this.tags, BibleTagsEntity.class.getClassLoader());
        this.categorys = new ArrayList<BibleCategorysEntity>();
        in.readList(this.categorys, BibleCategorysEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BibleTypesEntity> CREATOR = new Parcelable
            .Creator<BibleTypesEntity>() {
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
