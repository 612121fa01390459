/*
 * Holds the current recommendation query: nine string criteria plus the selected position in each
 * option list, with a left and a right bound for price. The strings are parcelled one at a time
 * and the five ints travel together as one int array. The parcel constructor reads both in the
 * order they were written. clearData wipes only the string criteria.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendSelectedParamsModel implements Parcelable {

    public static final Parcelable.Creator<RecommendSelectedParamsModel> CREATOR = new Parcelable.Creator<RecommendSelectedParamsModel>() {
        public RecommendSelectedParamsModel createFromParcel(Parcel source) { return new RecommendSelectedParamsModel(source); }
        public RecommendSelectedParamsModel[] newArray(int size) {
            return new RecommendSelectedParamsModel[size];
        }
    };


    public String branch;
    public String location;
    public String theme;
    public String supers;
    public String keywords;
    public String sortType;
    public String day;
    public String topic;
    public String price;
    public int branchSelectedPos;
    public int daySelectedPos;
    public int topicSelectedPos;
    public int priceSelectedLeft;
    public int priceSelectedRight;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.branch);
        dest.writeString(this.location);
        dest.writeString(this.theme);
        dest.writeString(this.supers);
        dest.writeString(this.keywords);
        dest.writeString(this.sortType);
        dest.writeString(this.day);
        dest.writeString(this.topic);
        dest.writeString(this.price);
        // The array order is branch, day, topic, price left, price right, and the parcel
        // constructor unpacks it by index. For example, element 3 becomes priceSelectedLeft.
        // Adding a position means extending both this array and the unpacking below.
        dest.writeIntArray(new int[]{branchSelectedPos, daySelectedPos, topicSelectedPos,
                priceSelectedLeft, priceSelectedRight});
    }

    public RecommendSelectedParamsModel() {
    }

    private RecommendSelectedParamsModel(Parcel in) {
        this.branch = in.readString();
        this.location = in.readString();
        this.theme = in.readString();
        this.supers = in.readString();
        this.keywords = in.readString();
        this.sortType = in.readString();
        this.day = in.readString();
        this.topic = in.readString();
        this.price = in.readString();
        // Expects the five-element array written by writeToParcel, so the indexes 0 to 4 below are
        // always present.
        int[] pos = in.createIntArray();
        branchSelectedPos = pos[0];
        daySelectedPos = pos[1];
        topicSelectedPos = pos[2];
        priceSelectedLeft = pos[3];
        priceSelectedRight = pos[4];
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Resets the nine string criteria to null but leaves the five selected positions unchanged. A
     * caller that also needs the selection reset must clear those ints itself.
     */
    public void clearData(){
        branch = null;
        location = null;
        theme = null;
        supers = null;
        keywords = null;
        sortType = null;
        day = null;
        topic = null;
        price = null;
    }
}
