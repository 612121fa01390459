/*
 * Parcelable model of a destination country and its list of branches, so countries can be passed
 * in a Parcel between screens. writeToParcel and the Parcel constructor handle the fields in the
 * same fixed order, and the branch list goes through Branch.CREATOR.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A destination country of a continent (/super/countries/v2/ "locations"), with its branches.
 */
public class APlanCountry implements Parcelable {

    public String name;
    public String lid;
    public String eid;
    public String imgUrl;
    public int isHot;
    /**
     * The list may be null: writeTypedList marks a null list, and createTypedArrayList gives null
     * back.
     */
    public ArrayList<Branch> branches;

    public static class Branch implements Parcelable {
        public String branchName;
        public int branchId;

        public Branch() {
        }

        /**
         * Reads the name and then the id, matching writeToParcel; changing one side without the
         * other scrambles the fields.
         */
        protected Branch(Parcel in) {
            branchName = in.readString();
            branchId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(branchName);
            dest.writeInt(branchId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Branch> CREATOR = new Creator<Branch>() {
            @Override
            public Branch createFromParcel(Parcel in) {
                return new Branch(in);
            }

            @Override
            public Branch[] newArray(int size) {
                return new Branch[size];
            }
        };
    }

    public APlanCountry() {
    }

    /**
     * The order here must match writeToParcel below, field for field.
     */
    protected APlanCountry(Parcel in) {
        name = in.readString();
        lid = in.readString();
        eid = in.readString();
        imgUrl = in.readString();
        isHot = in.readInt();
        // Each element is rebuilt by Branch.CREATOR.
        branches = in.createTypedArrayList(Branch.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(lid);
        dest.writeString(eid);
        dest.writeString(imgUrl);
        dest.writeInt(isHot);
        dest.writeTypedList(branches);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<APlanCountry> CREATOR = new Creator<APlanCountry>() {
        @Override
        public APlanCountry createFromParcel(Parcel in) {
            return new APlanCountry(in);
        }

        @Override
        public APlanCountry[] newArray(int size) {
            return new APlanCountry[size];
        }
    };
}
