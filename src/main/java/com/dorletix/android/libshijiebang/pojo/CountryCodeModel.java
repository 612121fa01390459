/*
 * Groups country code entries under one title, for passing as a Parcelable or through Java
 * serialization. The parcel holds the title string followed by the whole list as one serialized
 * object. The private constructor reads them back in that order and casts the object to an
 * ArrayList of CountryCode.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CountryCodeModel implements Parcelable,Serializable {
	public String title;
	public ArrayList<CountryCode> list;

	@Override
	public String toString() {
		return "CountryCode [title=" + title + ", list=" + list + "]";
	}

	public CountryCodeModel() {
    }

	private CountryCodeModel(Parcel in) {
		this.title = in.readString();
		this.list = (ArrayList<CountryCode>) in.readSerializable();
    }

	@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
		dest.writeSerializable(this.list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CountryCodeModel> CREATOR = new Creator<CountryCodeModel>() {
        @Override
        public CountryCodeModel createFromParcel(Parcel source) {
            return new CountryCodeModel(source);
        }

        @Override
        public CountryCodeModel[] newArray(int size) {
            return new CountryCodeModel[size];
        }
    };
}
