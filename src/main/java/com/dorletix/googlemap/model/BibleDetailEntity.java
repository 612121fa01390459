/*
 * Parcelable holder passed between screens; only position has a setter, so within this class title
 * and content are set only by the Parcel constructor.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One guide article: its title, its content blocks and its position in the category list.
 */
public class BibleDetailEntity implements Parcelable {
    private String title;
    private List<ContentEntity> content;
    private int position;

    public BibleDetailEntity() {
    }

    /**
     * Reads title, content, position in the same order writeToParcel writes them; changing one
     * side without the other misreads the Parcel.
     */
    protected BibleDetailEntity(Parcel in) {
        title = in.readString();
        // Rebuilds an ArrayList of ContentEntity through its CREATOR; a null list written by
        // writeTypedList reads back as null.
        content = in.createTypedArrayList(ContentEntity.CREATOR);
        position = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Lets the caller record the article's place in the category list after building it.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(content);
        dest.writeInt(position);
    }

    /**
     * Required by Parcelable; Android uses it to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<BibleDetailEntity> CREATOR = new Creator<BibleDetailEntity>() {
        @Override
        public BibleDetailEntity createFromParcel(Parcel source) {
            return new BibleDetailEntity(source);
        }

        @Override
        public BibleDetailEntity[] newArray(int size) {
            return new BibleDetailEntity[size];
        }
    };
}
