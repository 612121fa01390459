/*
 * Holds one trip summary as a Parcelable: an int id, three strings and an array of location names.
 * Its writeToParcel and Parcel constructor use the same field order.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MinePrivateTripMode  implements Parcelable {

    public int tid;
    public String title;
    public String image;
    public String author;
    public String[] locations;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tid);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.author);
        // writeStringArray stores the array length before the elements. createStringArray reads
        // that length back and allocates a new array, so the rebuilt object does not share the
        // original array.
        dest.writeStringArray(this.locations);
    }

    public MinePrivateTripMode() {
    }

    protected MinePrivateTripMode(Parcel in) {
        this.tid = in.readInt();
        this.title = in.readString();
        this.image = in.readString();
        this.author = in.readString();
        this.locations = in.createStringArray();
    }

    public static final Creator<MinePrivateTripMode> CREATOR = new Creator<MinePrivateTripMode>() {
        @Override
        public MinePrivateTripMode createFromParcel(Parcel source) {
            return new MinePrivateTripMode(source);
        }

        @Override
        public MinePrivateTripMode[] newArray(int size) {
            return new MinePrivateTripMode[size];
        }
    };
}
