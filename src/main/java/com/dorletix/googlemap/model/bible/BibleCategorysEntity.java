/*
 * Pairs a category name with a list of tag entries and copies both through a Parcel, name first
 * and list second on both sides. Each nested tag is rebuilt with BibleTagsEntity.CREATOR.
 */
package com.dorletix.googlemap.model.bible;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BibleCategorysEntity implements Parcelable {
    private String categoryName;
    private List<BibleTagsEntity> categoryContent;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<BibleTagsEntity> getCategoryContent() {
        return categoryContent;
    }

    public void setCategoryContent(List<BibleTagsEntity> categoryContent) {
        this.categoryContent = categoryContent;
    }

    public BibleCategorysEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryName);
        // writeTypedList writes only element contents with no class names, so the reader must know
        // the element type; a null list is read back as null.
        dest.writeTypedList(this.categoryContent);
    }

    protected BibleCategorysEntity(Parcel in) {
        this.categoryName = in.readString();
        this.categoryContent = in.createTypedArrayList(BibleTagsEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BibleCategorysEntity> CREATOR = new Parcelable
            .Creator<BibleCategorysEntity>() {
        @Override
        public BibleCategorysEntity createFromParcel(Parcel source) {
            return new BibleCategorysEntity(source);
        }

        @Override
        public BibleCategorysEntity[] newArray(int size) {
            return new BibleCategorysEntity[size];
        }
    };
}
