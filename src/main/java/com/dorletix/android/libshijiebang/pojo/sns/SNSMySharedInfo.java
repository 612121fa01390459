/*
 * Describes one shared item: sid, nick, title and thumbnail, plus a share date and a share URL
 * that Gson fills from the JSON keys moment_at and h5_url. writeToParcel and the private Parcel
 * constructor handle the six strings in the same order, and CREATOR exposes that constructor.
 * SNSMySharedInfos rebuilds lists of this type through that CREATOR.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SNSMySharedInfo implements Parcelable {
    public String sid;
    public String nick;
    public String title;
    public String thumbnail;

    @SerializedName("moment_at")
    public String shareDate;

    @SerializedName("h5_url")
    public String shareUrl;

    public SNSMySharedInfo() {
    }


    @Override
    public String toString() {
        return "SNSMyShareInfo{" +
                "sid='" + sid + '\'' +
                ", nick='" + nick + '\'' +
                ", title='" + title + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", shareDate='" + shareDate + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All six strings are written in this order and read back in the same order by the Parcel
        // constructor; a change to one side must be copied to the other.
        dest.writeString(this.sid);
        dest.writeString(this.nick);
        dest.writeString(this.title);
        dest.writeString(this.thumbnail);
        dest.writeString(this.shareDate);
        dest.writeString(this.shareUrl);
    }

    private SNSMySharedInfo(Parcel in) {
        this.sid = in.readString();
        this.nick = in.readString();
        this.title = in.readString();
        this.thumbnail = in.readString();
        this.shareDate = in.readString();
        this.shareUrl = in.readString();
    }


    /**
     * createTypedArrayList in SNSMySharedInfos calls this creator once for each element.
     */
    public static final Parcelable.Creator<SNSMySharedInfo> CREATOR = new Parcelable.Creator<SNSMySharedInfo>() {
        public SNSMySharedInfo createFromParcel(Parcel source) {
            return new SNSMySharedInfo(source);
        }

        public SNSMySharedInfo[] newArray(int size) {
            return new SNSMySharedInfo[size];
        }
    };
}
