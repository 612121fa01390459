/*
 * A telephone country calling code entry with a name, a code and a title, passed between
 * components as a Parcelable. The private constructor reads name, code and title in the same order
 * writeToParcel writes them. The platform rebuilds instances and arrays through CREATOR.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电话国家区号.描述
 */
public class CountryCode implements Parcelable {
	public String name;
	public String code;
	public String title;
	
	@Override
	public String toString() {
		return "CountryCode [name=" + name + ", code=" + code + ", title=" + title + "]";
	}

	public CountryCode() {
    }
	
	private CountryCode(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.title = in.readString();
    }
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.title);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
        @Override
        public CountryCode createFromParcel(Parcel source) {
            return new CountryCode(source);
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };
}
