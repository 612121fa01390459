/*
 * Describes one branch of a country recommendation: a numeric branch id and name, a list of day
 * counts and a list of pack types, each pack type a name and value pair. Both the outer class and
 * PackType travel between components as Parcelables and are rebuilt through their CREATOR fields.
 * The parcel layout differs from the field declaration order and runs branch_id, branch_name,
 * available_days, pack_type.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.common.utils.ParcelUtils;

import java.util.ArrayList;

/**
 * 国家推荐信息.描述
 */
public class APlanCountryMeta implements Parcelable {
    private static final long serialVersionUID = -9167545704916277602L;
    public int branch_id;
    public ArrayList<Integer> available_days;
    public ArrayList<PackType> pack_type;
    public String branch_name;

    @Override
    public String toString() {
        return "APlanCountryMeta [branch_id=" + branch_id + ", branch_name=" + branch_name + ", available_days="
                + available_days + ", pack_type=" + pack_type + "]";
    }

    public APlanCountryMeta() {
    }

    private APlanCountryMeta(Parcel in) {
        this.branch_id = in.readInt();
        this.branch_name = in.readString();
        // available_days goes through Java serialization as one whole ArrayList rather than
        // element by element, so it comes back as a plain Serializable that needs this cast.
        this.available_days = (ArrayList<Integer>) in.readSerializable();
        // pack_type is read with PackType's class loader so its elements come back as PackType.
        this.pack_type = ParcelUtils.readList(in, PackType.class.getClassLoader());
    }

    /**
     * A name and value pair, parceled as pack_type_name then pack_type_value and read back in that
     * order.
     */
    public static class PackType implements Parcelable {
        private static final long serialVersionUID = -6213673346231755833L;

        public String pack_type_name;
        public String pack_type_value;

        @Override
        public String toString() {
            return "PackType [pack_type_name=" + pack_type_name + ", pack_type_value=" + pack_type_value + "]";
        }

        public PackType() {
        }

        private PackType(Parcel in) {
            this.pack_type_name = in.readString();
            this.pack_type_value = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pack_type_name);
            dest.writeString(this.pack_type_value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PackType> CREATOR = new Creator<PackType>() {
            @Override
            public PackType createFromParcel(Parcel source) {
                return new PackType(source);
            }

            @Override
            public PackType[] newArray(int size) {
                return new PackType[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The private constructor reads exactly this sequence; swapping any two steps would hand
        // one field's data to another on the read side.
        dest.writeInt(this.branch_id);
        dest.writeString(this.branch_name);
        dest.writeSerializable(this.available_days);
        ParcelUtils.writeList(dest, this.pack_type, flags);
    }

    public static final Creator<APlanCountryMeta> CREATOR = new Creator<APlanCountryMeta>() {
        @Override
        public APlanCountryMeta createFromParcel(Parcel source) {
            return new APlanCountryMeta(source);
        }

        @Override
        public APlanCountryMeta[] newArray(int size) {
            return new APlanCountryMeta[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
