/*
 * Parcelable data holder for a bulletin: a numeric red_eye value, a title, a list of BulletinTip
 * entries, several string lists and a tips string. Getters and setters expose the fields directly.
 * writeToParcel and the Parcel constructor copy the fields in one fixed order, and BulletinTip
 * does the same for its three strings so the tip list can be nested.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Bulletin implements Parcelable {
    private int red_eye;
    private String aid_title;
    private List<BulletinTip> tips;
    private List<String> vouchers;
    private List<String> second_confirms;
    private List<String> error_tips;
    private List<String> late_arrive_hotel;

    public String getLate_arrive_tips() {
        return late_arrive_tips;
    }

    public void setLate_arrive_tips(String late_arrive_tips) {
        this.late_arrive_tips = late_arrive_tips;
    }

    public List<String> getLate_arrive_hotel() {
        return late_arrive_hotel;
    }

    public void setLate_arrive_hotel(List<String> late_arrive_hotel) {
        this.late_arrive_hotel = late_arrive_hotel;
    }

    /**
     * Declared below its accessors, but written and read last in the Parcel.
     */
    private String late_arrive_tips;

    public int getRed_eye() {
        return red_eye;
    }

    public void setRed_eye(int red_eye) {
        this.red_eye = red_eye;
    }

    public List<BulletinTip> getTips() {
        return tips;
    }

    public void setTips(List<BulletinTip> tips) {
        this.tips = tips;
    }

    public List<String> getVouchers() {
        return vouchers;
    }

    public void setVouchers(List<String> vouchers) {
        this.vouchers = vouchers;
    }

    public List<String> getSecond_confirms() {
        return second_confirms;
    }

    public void setSecond_confirms(List<String> second_confirms) {
        this.second_confirms = second_confirms;
    }

    public List<String> getError_tips() {
        return error_tips;
    }

    public void setError_tips(List<String> error_tips) {
        this.error_tips = error_tips;
    }

    public String getAid_title() {
        return aid_title;
    }

    public void setAid_title(String aid_title) {
        this.aid_title = aid_title;
    }

    public Bulletin() {
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor field for field; a mismatch shifts every
     * later read onto the wrong value.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.red_eye);
        dest.writeString(this.aid_title);
        // writeTypedList marks a null list, which createTypedArrayList turns back into null rather
        // than an empty list.
        dest.writeTypedList(this.tips);
        dest.writeStringList(this.vouchers);
        dest.writeStringList(this.second_confirms);
        dest.writeStringList(this.error_tips);
        dest.writeStringList(this.late_arrive_hotel);
        dest.writeString(this.late_arrive_tips);
    }

    protected Bulletin(Parcel in) {
        this.red_eye = in.readInt();
        this.aid_title = in.readString();
        // Uses BulletinTip.CREATOR, so each tip is rebuilt through its own Parcel constructor.
        this.tips = in.createTypedArrayList(BulletinTip.CREATOR);
        this.vouchers = in.createStringArrayList();
        this.second_confirms = in.createStringArrayList();
        this.error_tips = in.createStringArrayList();
        this.late_arrive_hotel = in.createStringArrayList();
        this.late_arrive_tips = in.readString();
    }

    /**
     * Used by Parcel to rebuild a Bulletin; newArray only allocates an array of the requested
     * size, with every slot null.
     */
    public static final Creator<Bulletin> CREATOR = new Creator<Bulletin>() {
        @Override public Bulletin createFromParcel(Parcel source) {
            return new Bulletin(source);
        }

        @Override public Bulletin[] newArray(int size) {
            return new Bulletin[size];
        }
    };

    /**
     * A single title, value and unit entry of the tips list; it parcels its three strings in the
     * order title, text, unit.
     */
    public static class BulletinTip implements Parcelable {
        private String title;
        /**
         * Gson fills text from the JSON key value.
         */
        @SerializedName("value")
        private String text;
        private String unit;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public BulletinTip() {
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.text);
            dest.writeString(this.unit);
        }

        /**
         * Reads in the same order that writeToParcel writes: title, text, unit.
         */
        protected BulletinTip(Parcel in) {
            this.title = in.readString();
            this.text = in.readString();
            this.unit = in.readString();
        }

        public static final Creator<BulletinTip> CREATOR = new Creator<BulletinTip>() {
            @Override public BulletinTip createFromParcel(Parcel source) {
                return new BulletinTip(source);
            }

            @Override public BulletinTip[] newArray(int size) {
                return new BulletinTip[size];
            }
        };
    }
}
