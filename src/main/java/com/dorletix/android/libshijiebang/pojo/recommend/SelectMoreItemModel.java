/*
 * Describes one filter category that may allow several choices: its name and value, a selectMore
 * flag, the list of name/value options, and the chosen result in selectName and selectValue.
 * Parcelling writes the strings and the int directly and sends the options list through Java
 * serialization, and reading follows the same order.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectMoreItemModel implements Parcelable, Serializable {

    public static final Parcelable.Creator<SelectMoreItemModel> CREATOR = new Parcelable.Creator<SelectMoreItemModel>() {
        public SelectMoreItemModel createFromParcel(Parcel source) { return new SelectMoreItemModel(source); }
        public SelectMoreItemModel[] newArray(int size) {
            return new SelectMoreItemModel[size];
        }
    };

    public String name;
    public String value;
    public int selectMore;
    public ArrayList<NameValueBean> types;
    public String selectName;//查询结果
    public String selectValue;//查询结果

    // 不写入 Parcel
    public int relativeListIndex;



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeInt(this.selectMore);
        dest.writeSerializable(this.types);
        dest.writeString(this.selectName);
        dest.writeString(this.selectValue);
    }

    public SelectMoreItemModel() {
    }

    /**
     * relativeListIndex is not read here, so an instance rebuilt from a Parcel always has it at 0,
     * whatever the sender held.
     */
    private SelectMoreItemModel(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        this.selectMore = in.readInt();
        // The options come back as a deserialized copy, or as null if null was written.
        this.types = (ArrayList<NameValueBean>) in.readSerializable();
        this.selectName = in.readString();
        this.selectValue = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
