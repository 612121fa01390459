/*
 * Wraps a result reply whose payload is a DataEntity holding theme name-value pairs and a list of
 * home list entries. Parcelling nests: the outer writeToParcel lets ResultModel write first, then
 * writes data as a single Parcelable tagged with its class. The Parcel constructor reads the base
 * part through super(in), then uses the class loader to find DataEntity's CREATOR. DataEntity
 * writes its two lists in order, and HomeListItemModel.CREATOR rebuilds each entry along with its
 * nested children.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐的model
 */
public class JsonRecommendModel extends ResultModel implements Parcelable, Serializable {

    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }



    /**
     * Payload of the reply. In the parcel the themes list comes before contents and must be read
     * back in that order.
     */
    public static class DataEntity implements Parcelable, Serializable {

        public ArrayList<NameValueBean> themes;

        public ArrayList<HomeListItemModel> contents;


        /**
         * Returns the contents list itself, typed as List. The result is null if nothing was set
         * or if a null list was parcelled.
         */
        public List<HomeListItemModel> getContents() {
            return contents;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.themes);
            dest.writeTypedList(this.contents);
        }

        public DataEntity() {
        }

        /**
         * Each list is rebuilt with its element type's CREATOR, and a list written as null comes
         * back as null.
         */
        protected DataEntity(Parcel in) {
            this.themes = in.createTypedArrayList(NameValueBean.CREATOR);
            this.contents = in.createTypedArrayList(HomeListItemModel.CREATOR);
        }

        public static final Creator<DataEntity> CREATOR = new Creator() {
            @Override
            public DataEntity createFromParcel(final Parcel source) {
                return createInstance(source);
            }

            @Override
            public Object[] newArray(final int size) {
                return createArray(size);
            }

            public DataEntity createInstance(final Parcel source) {
                return new DataEntity(source);
            }

            public DataEntity[] createArray(final int size) {
                return new DataEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records DataEntity's class name before its fields, and readParcelable
        // uses that name to find DataEntity.CREATOR. A null data is written as a null name and
        // read back as null.
        dest.writeParcelable(this.data, flags);
    }

    public JsonRecommendModel() {
    }

    /**
     * super(in) must come first, because the base class's fields precede data in the parcel.
     */
    protected JsonRecommendModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(DataEntity.class.getClassLoader());
    }

    public static final Creator<JsonRecommendModel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(final Parcel source) {
            return createInstance(source);
        }

        @Override
        public Object[] newArray(final int size) {
            return createArray(size);
        }

        public JsonRecommendModel createInstance(final Parcel source) {
            return new JsonRecommendModel(source);
        }

        public JsonRecommendModel[] createArray(final int size) {
            return new JsonRecommendModel[size];
        }
    };
}
