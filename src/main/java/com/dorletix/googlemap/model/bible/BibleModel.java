/*
 * Root holder for a list of country entries. Parcelling it writes the whole nested tree of
 * countries, types, tags, categories and details in one pass of nested writeToParcel calls.
 */
package com.dorletix.googlemap.model.bible;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.countries);
    }

    protected BibleModel(Parcel in) {
        // Returns null when countries was null at write time, so after a round trip getCountries
        // can yield null.
        this.countries = in.createTypedArrayList(BibleCountriesEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BibleModel> CREATOR = new Parcelable
            .Creator<BibleModel>() {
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
