/*
 * Holds one record of string ids, titles, a POI id and title pair, an int distance, a summary, a
 * moment time string and a list of SNSPOAInfo entries. Gson fills it from JSON, where poi_id and
 * poi_title map onto podID and poiTitle, and Android moves it between components through a Parcel.
 * writeToParcel writes the fields in a fixed order, and the private Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.ParcelUtils;

import java.util.ArrayList;

/**
 * 当前用户的点信息
 */
public class SNSDOAInfo implements Parcelable{
    public String sid;
    public String tid;
    public String title;
    public String nick;
    public String uid;
    public String did;
    public String doa_no;
    public String cover;
    @SerializedName("poi_id")
    public String podID;
    @SerializedName("poi_title")
    public String poiTitle;
    public int distance;
    public String summary;

    public String moment_at;
    public ArrayList<SNSPOAInfo> poas;

    {
        // This instance initializer runs before every constructor body, so an object made with the
        // no-arg constructor starts with sid "0" rather than null. The Parcel constructor then
        // overwrites sid with whatever was written, which may be null.
        sid = "0";
    }

    public SNSDOAInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: the Parcel constructor reads these fields in exactly
        // this sequence. Adding, removing or reordering a field here needs the same change there,
        // or every later field is read from the wrong position.
        dest.writeString(sid);
        dest.writeString(tid);
        dest.writeString(title);
        dest.writeString(nick);
        dest.writeString(uid);
        dest.writeString(did);
        dest.writeString(doa_no);
        dest.writeString(cover);
        dest.writeString(podID);
        dest.writeString(poiTitle);
        // distance is the only int among the strings, so the readInt in the constructor must sit
        // at the same position.
        dest.writeInt(this.distance);
        dest.writeString(summary);
        dest.writeString(moment_at);
        // The list goes last and is read back by ParcelUtils.readParcelableArrayList, so the two
        // helper calls must stay paired.
        ParcelUtils.writeParcelableList(dest, this.poas,flags);
    }

    /**
     * Private, so it is reached only through CREATOR.createFromParcel.
     */
    private SNSDOAInfo(Parcel in) {
        sid = in.readString();
        tid = in.readString();
        title = in.readString();
        nick = in.readString();
        uid = in.readString();
        did = in.readString();
        doa_no = in.readString();
        cover = in.readString();
        podID = in.readString();
        poiTitle = in.readString();
        distance = in.readInt();
        summary = in.readString();
        moment_at = in.readString();
        // This must mirror ParcelUtils.writeList in writeToParcel. The list elements are
        // SNSPOAInfo.
        poas = ParcelUtils.readParcelableArrayList(in,SNSDOAInfo.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name when it rebuilds the object from a Parcel.
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<SNSDOAInfo> CREATOR = new Creator<SNSDOAInfo>() {
        public SNSDOAInfo createFromParcel(Parcel source) {
            return new SNSDOAInfo(source);
        }

        public SNSDOAInfo[] newArray(int size) {
            return new SNSDOAInfo[size];
        }
    };

    @Override
    public String toString() {
        return "SNSDOAInfo{" +
                "sid='" + sid + '\'' +
                ", tid='" + tid + '\'' +
                ", title='" + title + '\'' +
                ", nick='" + nick + '\'' +
                ", uid='" + uid + '\'' +
                ", did='" + did + '\'' +
                ", doa_no='" + doa_no + '\'' +
                ", cover='" + cover + '\'' +
                ", podID='" + podID + '\'' +
                ", poiTitle='" + poiTitle + '\'' +
                ", distance=" + distance +
                ", summary='" + summary + '\'' +
                ", moment_at='" + moment_at + '\'' +
                ", poas=" + poas +
                '}';
    }

}
