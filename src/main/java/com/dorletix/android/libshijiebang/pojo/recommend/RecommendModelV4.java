/*
 * Carries one page of recommendation entries together with the title, text, link and image used
 * when sharing it, and passes that bundle between Android components as a Parcel. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: the four share
 * strings, then size, then the typed list. Changing the order on one side and not the other shifts
 * every later field.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendModelV4 implements Parcelable, Serializable{

    public static final Parcelable.Creator<RecommendModelV4> CREATOR = new Parcelable.Creator<RecommendModelV4>() {
        public RecommendModelV4 createFromParcel(Parcel source) { return new RecommendModelV4(source); }
        public RecommendModelV4[] newArray(int size) {
            return new RecommendModelV4[size];
        }
    };


    public ArrayList<NewRecommendModel> list;

    /**
     * size is parcelled as its own int and is never derived from list, so this class does not keep
     * the two in step.
     */
    public int size;

    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareImg;

    public RecommendModelV4() {
    }

    protected RecommendModelV4(Parcel in) {
        this.shareTitle = in.readString();
        this.shareContent = in.readString();
        this.shareUrl = in.readString();
        this.shareImg = in.readString();
        this.size = in.readInt();
        // Each entry is rebuilt through NewRecommendModel.CREATOR, and a list written as null
        // comes back as null.
        this.list = in.createTypedArrayList(NewRecommendModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareImg);
        dest.writeInt(this.size);
        dest.writeTypedList(this.list);
    }
}
