/*
 * Holds one trip card for a user's own page: author identity, title, cover images, summary, day
 * count, privacy flag, start locations, party size, price figures, dates and links. Gson fills it
 * from JSON. The shared_count and start_date keys map onto camel-case fields, and every other key
 * is matched by field name. The object can move between Android components either by Java
 * serialization or as a Parcel, where writeToParcel and the private Parcel constructor form a
 * matched pair.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人主页
 */

public class MineTripInfo implements Serializable,Parcelable {

    /**
     * Fixed version id for Java serialization; changing it makes copies serialized under the old
     * value unreadable.
     */
    private static final long serialVersionUID = 1L;
    public String jsonCache;
    public String author_open_id;
    public String nick;
    public String icon;
    public int tid;    // 行程id

    public String title;
    public String images;
    public String summary;
    public String days;
    public int is_private;      //隐私设置
    /**
     * 行程起始位置
     */
    public ArrayList<Location> main_trip;

    public int adult;   // 成人
    public int children; // 儿童
    public int trip_shell_price; // 预算
    public int trip_average_price;

    public String started_at;
    public String created_at;
    public String url;
    public String order_url;
    @SerializedName("shared_count")
    public int sharedCount;
    @SerializedName("start_date")
    public String startDate;
    public String real_start_date;

    /**
     * Stays 0 whenever neither the JSON nor the caller sets it.
     */
    public int data_type = 0;


    /**
     * Rebuilds instances on the receiving side of a Parcel; newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<MineTripInfo> CREATOR = new Parcelable.Creator<MineTripInfo>() {
        @Override
        public MineTripInfo createFromParcel(Parcel source) {
            return new MineTripInfo(source);
        }

        @Override
        public MineTripInfo[] newArray(int size) {
            return new MineTripInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one for one.
        // Adding, removing or reordering a field here without the same change there shifts every
        // later value into the wrong field.
        dest.writeString(this.jsonCache);
        dest.writeString(this.author_open_id);
        dest.writeString(this.nick);
        dest.writeString(this.icon);
        dest.writeInt(this.tid);
        dest.writeString(this.title);
        dest.writeString(this.images);
        dest.writeString(this.summary);
        dest.writeString(this.days);
        dest.writeInt(this.is_private);
        // The location list travels through Java serialization inside the parcel, so each element
        // must itself be serializable; a null list reads back as null.
        dest.writeSerializable(this.main_trip);
        dest.writeInt(this.adult);
        dest.writeInt(this.children);
        dest.writeInt(this.trip_shell_price);
        dest.writeInt(this.trip_average_price);
        dest.writeString(this.started_at);
        dest.writeString(this.created_at);
        dest.writeString(this.url);
        dest.writeString(this.startDate);
        dest.writeString(this.real_start_date);
        dest.writeInt(this.data_type);
        dest.writeString(this.order_url);
        dest.writeInt(this.sharedCount);
    }

    public MineTripInfo() {
    }

    private MineTripInfo(Parcel in) {
        // Reads in exactly the order writeToParcel writes, so order_url and sharedCount come last
        // even though they are declared earlier.
        this.jsonCache = in.readString();
        this.author_open_id = in.readString();
        this.nick = in.readString();
        this.icon = in.readString();
        this.tid = in.readInt();
        this.title = in.readString();
        this.images = in.readString();
        this.summary = in.readString();
        this.days = in.readString();
        this.is_private = in.readInt();
        // Unchecked cast that relies on writeToParcel having stored an ArrayList of Location at
        // this position.
        this.main_trip = (ArrayList<Location>) in.readSerializable();
        this.adult = in.readInt();
        this.children = in.readInt();
        this.trip_shell_price = in.readInt();
        this.trip_average_price = in.readInt();
        this.started_at = in.readString();
        this.created_at = in.readString();
        this.url = in.readString();
        this.startDate = in.readString();
        this.real_start_date = in.readString();
        this.data_type = in.readInt();
        this.order_url = in.readString();
        this.sharedCount = in.readInt();
    }

    @Override
    public String toString() {
        return "MineTripInfo{" +
                "jsonCache='" + jsonCache + '\'' +
                ", author_open_id='" + author_open_id + '\'' +
                ", nick='" + nick + '\'' +
                ", icon='" + icon + '\'' +
                ", tid=" + tid +
                ", title='" + title + '\'' +
                ", images='" + images + '\'' +
                ", summary='" + summary + '\'' +
                ", days='" + days + '\'' +
                ", is_private=" + is_private +
                ", main_trip=" + main_trip +
                ", adult=" + adult +
                ", children=" + children +
                ", trip_shell_price=" + trip_shell_price +
                ", trip_average_price=" + trip_average_price +
                ", started_at='" + started_at + '\'' +
                ", created_at='" + created_at + '\'' +
                ", url='" + url + '\'' +
                ", startDate='" + startDate + '\'' +
                ", real_start_date='" + real_start_date + '\'' +
                ", data_type=" + data_type +
                ", order_url='" + order_url + '\'' +
                ", sharedCount=" + sharedCount +
                '}';
    }
}
