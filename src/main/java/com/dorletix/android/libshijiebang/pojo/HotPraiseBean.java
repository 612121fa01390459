/*
 * Carries one dish's praise count between Android components, either as a Parcelable or through
 * Java serialization; the Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HotPraiseBean implements Parcelable, Serializable {


    /**
     * dish_id : 156
     * praise : 89
     */
    public long dish_id;
    public int praise;


    /**
     * @param dish_id 美食id
     * @param praise  点赞数
     */
    public HotPraiseBean(long dish_id, int praise) {
        this.dish_id = dish_id;
        this.praise = praise;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes dish_id as a long and then praise as an int, and the Parcel constructor must read
     * them back in this same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dish_id);
        dest.writeInt(praise);
    }

    public static final Creator<HotPraiseBean> CREATOR = new Creator<HotPraiseBean>() {
        public HotPraiseBean createFromParcel(Parcel source) {
            return new HotPraiseBean(source);
        }

        public HotPraiseBean[] newArray(int size) {
            return new HotPraiseBean[size];
        }
    };

    protected HotPraiseBean(Parcel in) {
        dish_id = in.readLong();
        praise = in.readInt();
    }


}
