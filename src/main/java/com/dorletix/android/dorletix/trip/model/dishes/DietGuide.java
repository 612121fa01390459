/*
 * Holds a list of DishToptypeMode entries and one HotMode, and carries both through a Parcel so
 * they can be passed between components.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DietGuide implements Parcelable {
    private ArrayList<DishToptypeMode> diet;
    private HotMode hots;

    public ArrayList<DishToptypeMode> getDiet() {
        return diet;
    }

    public void setDiet(ArrayList<DishToptypeMode> diet) {
        this.diet = diet;
    }

    public HotMode getHots() {
        return hots;
    }

    public void setHots(HotMode hots) {
        this.hots = hots;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, the list first and then the HotMode;
        // changing the order on one side misreads the Parcel.
        dest.writeTypedList(diet);
        dest.writeParcelable(hots, flags);
    }

    public DietGuide() {
    }

    protected DietGuide(Parcel in) {
        this.diet = in.createTypedArrayList(DishToptypeMode.CREATOR);
        // HotMode's class loader lets readParcelable find HotMode.CREATOR while reading.
        this.hots = in.readParcelable(HotMode.class.getClassLoader());
    }

    public static final Parcelable.Creator<DietGuide> CREATOR = new Parcelable.Creator<DietGuide>() {
        public DietGuide createFromParcel(Parcel source) {
            return new DietGuide(source);
        }

        public DietGuide[] newArray(int size) {
            return new DietGuide[size];
        }
    };
}
