/*
 * Root of a parcelable tree holding a single list of country entries, written to and rebuilt from
 * a Parcel as one typed list so the whole nested structure can travel in a Bundle or Intent.
 */
package com.dorletix.android.dorletix.trip.model.bible;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 旅行圣经Model
 */
public class BibleModel implements Parcelable {

    private List<BibleCountriesEntity> countries;

    public List<BibleCountriesEntity> getCountries() {
        return countries;
    }

    public void setCountries(List<BibleCountriesEntity> countries) {
        this.countries = countries;
    }

    public BibleModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.countries);
    }

    protected BibleModel(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so countries can come
        // back null and callers must check for it.
        this.countries = in.createTypedArrayList(BibleCountriesEntity.CREATOR);
    }

    public static final Parcelable.Creator<BibleModel> CREATOR = new Parcelable.Creator<BibleModel>() {
        @Override
        public BibleModel createFromParcel(Parcel source) {
            return new BibleModel(source);
        }

        @Override
        public BibleModel[] newArray(int size) {
            return new BibleModel[size];
        }
    };
}
