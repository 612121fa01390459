/*
 * Holds one named group for the destination helper, such as a country shown with its list of
 * CheckItem entries in subdata, plus an isExtend flag and an optional nested list in data. It can
 * be passed through an Intent as a Parcelable, via CREATOR and writeToParcel, or as a
 * Serializable. The private Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckCityItem implements Parcelable, Serializable {



    /**
     * Both lists travel through writeSerializable, so the CheckItem and nested CheckCityItem
     * objects inside them must be Serializable, which both model classes declare.
     */
    public static final Creator<CheckCityItem> CREATOR = new Creator<CheckCityItem>() {
        @Override
        public CheckCityItem createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public CheckCityItem[] newArray(int size) {
            return createArray(size);
        }
        public CheckCityItem readFromParcel(Parcel in)
        { return new CheckCityItem(in); }

        public CheckCityItem[] createArray(int size) {
            return new CheckCityItem[size];
        }
    };
    private String name = "";
    private ArrayList<CheckItem> subdata ;
    public ArrayList<CheckCityItem> data ;
    private int isExtend;

    public CheckCityItem(){}
    /**
     * 构造方法：用于创造新的对象
     * @param in
     */
    private CheckCityItem(Parcel in)
    {
        name = in.readString();
        // Read order must match writeToParcel (name, isExtend, subdata, data); reading out of
        // order yields wrong values or a failing cast.
        setIsExtend(in.readInt());
        setSubdata((ArrayList<CheckItem>) in.readSerializable());
        data = (ArrayList<CheckCityItem>) in.readSerializable() ;
    }

    public String getname() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }



    /**
     * 不同对象的各自标志
     */
    @Override
    public int describeContents()
    {
        return 0;
    }


    /**
     * 接口中最主要的方法：将类中的成员变量保存在Parcel中
     * Parcel 中方法,读取相对应的值得时候要按照放入的顺序读取
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeInt(getIsExtend());
        dest.writeSerializable(getSubdata()) ;
        dest.writeSerializable(data);
    }



    public ArrayList<CheckItem> getSubdata() {
        return subdata;
    }

    public void setSubdata(ArrayList<CheckItem> subdata) {
        this.subdata = subdata;
    }

    public int getIsExtend() {
        return isExtend;
    }

    public void setIsExtend(int isExtend) {
        this.isExtend = isExtend;
    }
}
