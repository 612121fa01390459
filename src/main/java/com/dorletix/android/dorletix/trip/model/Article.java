/*
 * Keeps four strings of an article and passes them between components as a Parcel, or as a
 * Serializable. writeToParcel and the Parcel constructor must handle the fields in the same order
 * (title, desc, cover, h5Url), and CREATOR connects the two for the platform.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An H5 article attached to a trip (TripFlowListItemInfo.articles), listed on the reserve detail
 * page with its cover.
 */
public class Article implements Parcelable, Serializable {
    private String title;
    private String desc;
    private String cover;
    private String h5Url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public Article() {
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them. A new field must go at the
     * same position in both methods, or every later string lands in the wrong field.
     */
    protected Article(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.cover = in.readString();
        this.h5Url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.cover);
        dest.writeString(this.h5Url);
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        public Article createFromParcel(Parcel source) {
            return new Article(source);
        }

        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
