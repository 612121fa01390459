/*
 * Describes one menu entry with ordering and spacing numbers plus picture, title and link strings.
 * It parcels its five fields in declaration order and sorts by sequence through Comparable.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MineMenuMode implements Parcelable, Comparable<MineMenuMode> {

    /**
     * Sort key used by compareTo; gap is parcelled but plays no part in ordering.
     */
    public int sequence;
    public int gap;
    public String picUrl;
    public String title;
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sequence);
        dest.writeInt(this.gap);
        dest.writeString(this.picUrl);
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    public MineMenuMode() {
    }

    protected MineMenuMode(Parcel in) {
        this.sequence = in.readInt();
        this.gap = in.readInt();
        this.picUrl = in.readString();
        this.title = in.readString();
        this.url = in.readString();
    }

    public static final Creator<MineMenuMode> CREATOR = new Creator<MineMenuMode>() {
        @Override
        public MineMenuMode createFromParcel(Parcel source) {
            return new MineMenuMode(source);
        }

        @Override
        public MineMenuMode[] newArray(int size) {
            return new MineMenuMode[size];
        }
    };

    @Override
    public int compareTo(MineMenuMode another) {
        // Orders ascending by sequence: comparing sequence 2 with 5 returns -3, so the entry with
        // 2 sorts first, and equal sequences return 0.
        return this.sequence - another.sequence;
    }
}
