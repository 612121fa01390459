/*
 * Holds one named category and its list of tag groups, and flattens both into an Android Parcel so
 * the object can be passed inside a Bundle or Intent; the nested tag groups write and rebuild
 * themselves through their own CREATOR.
 */
package com.dorletix.android.dorletix.trip.model.bible;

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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryName);
        // writeTypedList writes a count and then each element's fields without class names, so
        // reading needs the matching BibleTagsEntity.CREATOR.
        dest.writeTypedList(categoryContent);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing one order without the
     * other corrupts every later field.
     */
    protected BibleCategorysEntity(Parcel in) {
        this.categoryName = in.readString();
        this.categoryContent = in.createTypedArrayList(BibleTagsEntity.CREATOR);
    }

    public static final Parcelable.Creator<BibleCategorysEntity> CREATOR = new Parcelable.Creator<BibleCategorysEntity>() {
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
