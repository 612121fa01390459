/*
 * Models one selectable entry, a country or a city, with display name, lid, id, an isHot value and
 * an isCheck flag that the list screens toggle and read. click() flips isCheck between 0 and 1,
 * clear() resets it to 0 and isCheck() reports it as a boolean. Instances move between screens as
 * Parcelable or Serializable, and the Parcel constructor reads fields in the same order
 * writeToParcel writes them.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckItem implements Parcelable,Serializable {

	int isCheck = 0;
	private String name = "N/A";
	private String lid = "-1";
	private String id="-1";
	private int isHot = 0 ;

	public ArrayList<CheckItem> data ;

	public CheckItem(){}
	/**
	 * The fourth argument is stored as isHot; DestinationActivity passes the optInt value of
	 * "isHot", which is 0 when the field is absent.
	 */
	public CheckItem(String name,String lid,String id,int type){
		setName(name);
		setLid(lid);
		setId(id);
		setIsHot(type);
	}
	/**
	 * 构造方法：用于创造新的对象
	 * @param in
	 */
	private CheckItem(Parcel in)
	{
		name = in.readString();
		lid = in.readString();
		id = in.readString();
		isCheck = in.readInt();
		isHot = in.readInt();
		data = (ArrayList<CheckItem>) in.readSerializable();
	}

	/**
	 * Only 0 maps to 1, so 1 becomes 0 and any other stored value also becomes 0.
	 */
	public void click() {
		isCheck = isCheck == 0 ? 1 : 0;
	}

	public String getname() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return isCheck == 1 ? true : false;
	}

	public void clear() {
		this.isCheck = 0;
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
		dest.writeString(lid);
		dest.writeString(id);
		dest.writeInt(isCheck);
		dest.writeInt(isHot) ;
		dest.writeSerializable(data);
	}

	public static final Creator<CheckItem> CREATOR = new Creator<CheckItem>() {
		@Override
		public CheckItem createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		public CheckItem[] newArray(int size) {
			return createArray(size);
		}
		public CheckItem readFromParcel(Parcel in)
		{ return new CheckItem(in); }

		public CheckItem[] createArray(int size) {
			return new CheckItem[size];
		}
	};

	/**
	 * @return the lid
	 */
	public String getLid() {
		return lid;
	}
	/**
	 * @param lid the lid to set
	 */
	public void setLid(String lid) {
		this.lid = lid;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	public int getIsHot() {
		return isHot;
	}
	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

}
