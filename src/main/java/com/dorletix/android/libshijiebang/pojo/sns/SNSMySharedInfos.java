/*
 * Wraps a list of shared items with a count taken from shared_num and a tips string. It is
 * parcelled as an int, then a string, then a typed list. writeTypedList writes each
 * SNSMySharedInfo through its own writeToParcel, and createTypedArrayList rebuilds them through
 * SNSMySharedInfo.CREATOR, so the list needs no class loader.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SNSMySharedInfos implements Parcelable {
    @SerializedName("shared_num")
    public int sharedCount;
    public String tips;
    public ArrayList<SNSMySharedInfo> shared;

    public SNSMySharedInfos() {
    }

    @Override
    public String toString() {
        return "SNSMySharedInfos{" +
                "sharedCount=" + sharedCount +
                ", tips='" + tips + '\'' +
                ", shared=" + shared +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sharedCount);
        dest.writeString(this.tips);
        // A null list is written as length -1 and comes back as null from createTypedArrayList, so
        // null survives the round trip.
        dest.writeTypedList(this.shared);
    }

    private SNSMySharedInfos(Parcel in) {
        this.sharedCount = in.readInt();
        this.tips = in.readString();
        // This read must stay third, matching the writeTypedList call in writeToParcel.
        this.shared = in.createTypedArrayList(SNSMySharedInfo.CREATOR);
    }


    public static final Parcelable.Creator<SNSMySharedInfos> CREATOR = new Parcelable.Creator<SNSMySharedInfos>() {
        public SNSMySharedInfos createFromParcel(Parcel source) {
            return new SNSMySharedInfos(source);
        }

        public SNSMySharedInfos[] newArray(int size) {
            return new SNSMySharedInfos[size];
        }
    };
}
