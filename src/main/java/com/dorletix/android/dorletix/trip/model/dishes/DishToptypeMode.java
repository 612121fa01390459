/*
 * Carries a top dish category and its subcategories between screens as a Parcel. The outer object
 * writes id, cname and lname, then subTypes as a typed list. The Parcel constructor reads them in
 * the same order and rebuilds each SubTypesBean through that class's CREATOR. Neither class has
 * setters, so values come only from reflection-based parsing or from a parcel.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 菜品大类：名称与其下的小类（DietGuide 的 "diet" 数组项）
 */
public class DishToptypeMode implements Parcelable {
    /**
     * Stays 0 when the source omits it.
     */
    private int id;
    private String cname;
    private String lname;
    /**
     * Null when absent. writeTypedList and createTypedArrayList keep null as null, so a missing
     * list does not turn into an empty one after parcelling.
     */
    private List<SubTypesBean> subTypes;

    public int getId() {
        return id;
    }

    public String getCname() {
        return cname;
    }

    public String getLname() {
        return lname;
    }

    public List<SubTypesBean> getSubTypes() {
        return subTypes;
    }

    /** 菜品小类：点开后按 subTypeId 请求菜单 */
    public static class SubTypesBean implements Parcelable {
        /**
         * Stays 0 when absent; a 0 id is passed on like any other value.
         */
        private int subTypeId;
        private String cname;
        private String lname;

        public int getSubTypeId() {
            return subTypeId;
        }

        public String getCname() {
            return cname;
        }

        public String getLname() {
            return lname;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.subTypeId);
            dest.writeString(this.cname);
            dest.writeString(this.lname);
        }

        public SubTypesBean() {
        }

        /**
         * Reads in the same order as the nested writeToParcel: the int first, then the two
         * strings.
         */
        protected SubTypesBean(Parcel in) {
            this.subTypeId = in.readInt();
            this.cname = in.readString();
            this.lname = in.readString();
        }

        public static final Creator<SubTypesBean> CREATOR = new Creator<SubTypesBean>() {
            @Override
            public SubTypesBean createFromParcel(Parcel source) {
                return new SubTypesBean(source);
            }

            @Override
            public SubTypesBean[] newArray(int size) {
                return new SubTypesBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.cname);
        dest.writeString(this.lname);
        // Written last, so the constructor must also read it last. Each element is flattened by
        // SubTypesBean.writeToParcel.
        dest.writeTypedList(this.subTypes);
    }

    public DishToptypeMode() {
    }

    protected DishToptypeMode(Parcel in) {
        this.id = in.readInt();
        this.cname = in.readString();
        this.lname = in.readString();
        // SubTypesBean.CREATOR is needed here because the typed list carries no class names, only
        // the flattened elements.
        this.subTypes = in.createTypedArrayList(SubTypesBean.CREATOR);
    }

    public static final Creator<DishToptypeMode> CREATOR = new Creator<DishToptypeMode>() {
        @Override
        public DishToptypeMode createFromParcel(Parcel source) {
            return new DishToptypeMode(source);
        }

        @Override
        public DishToptypeMode[] newArray(int size) {
            return new DishToptypeMode[size];
        }
    };
}
