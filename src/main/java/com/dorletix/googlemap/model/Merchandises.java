/*
 * Holds a count and a list of items, each carrying voucher strings, notice text and an optional
 * nested record, and lets them be filled from JSON by Gson and passed between Android components
 * as Parcels. Merchandises owns the list of Merchandise. Each Merchandise may hold an Extra_info,
 * which in turn holds a Room and a Hotel; all four types implement Parcelable. Every writeToParcel
 * must write its fields in exactly the order its Parcel constructor reads them back.
 * hasMerchandises reports whether the count is positive and at least one item carries a voucher.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level container; it is parceled as total_count followed by a typed list of Merchandise, and
 * rebuilt through its own CREATOR.
 */
public class Merchandises implements Parcelable {
    /**
     * Kept apart from the list size; hasMerchandises needs both this count above zero and a
     * non-empty list, so a list with a count of 0 still reports no merchandise.
     */
    public int total_count;
    /**
     * May be null; writeTypedList and createTypedArrayList carry a null list through a Parcel as
     * null.
     */
    public ArrayList<Merchandise> merchandises;

    /**
     * Needs all of: total_count above zero, a non-null non-empty list, and at least one item whose
     * vouchers list is non-null and non-empty. Example: total_count 2 with items whose vouchers
     * are null and ["a"] gives true at the second item; the same items with total_count 0 give
     * false without looking at the list.
     */
    public boolean hasMerchandises() {
        if (total_count > 0 && merchandises != null && merchandises.size() > 0) {
            for (Merchandise mer : merchandises) {
                if (mer.vouchers != null && mer.vouchers.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Merchandises{" +
                "total_count=" + total_count +
                ", merchandises=" + merchandises +
                '}';
    }

    /**
     * One list entry; its Gson field mapping uses the SerializedName keys below, and its Parcel
     * layout is the fixed sequence in writeToParcel.
     */
    public static class Merchandise implements Parcelable , Cloneable{
        /**
         * SECOND, SPECIAL and LAST_HOTEL are the tipsType codes; SECOND is also what getTipsType
         * returns when no type is stored.
         */
        public static final String SECOND = "1";
        public static final String SPECIAL = "2";
        public static final String LAST_HOTEL = "3";
        /**
         * Private with accessors, unlike most fields here; it is the last value in the Parcel
         * layout and may be null.
         */
        private Extra_info extra_info;

        public Extra_info getExtra_info() {
            return extra_info;
        }

        public void setExtra_info(Extra_info extra_info) {
            this.extra_info = extra_info;
        }

        public String h5_url;
        public String cover;
        public int cat;
        public String url;
        public String tid;

        public int doa_no;
        public int day;

        public String title;
        public String mid;
        public String location;

        /**
         * The SerializedName annotations map Gson's snake_case JSON keys onto these camelCase
         * fields; unannotated fields use their own names as keys.
         */
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("order_sub_id")
        public String orderSubId;
        @SerializedName("shop_title")
        public String shopTitle;
        @SerializedName("shop_url")
        public String shopUrl;
        @SerializedName("shop_h5_url")
        public String shopH5Url;

        /**
         * The JSON key is the singular "voucher", but it holds a list; hasMerchandises checks this
         * list to decide whether any item counts.
         */
        @SerializedName("voucher")
        public ArrayList<String> vouchers;

        @SerializedName("product_notice")
        public String productNotice;
        @SerializedName("special_notice")
        public ArrayList<String> specialNotice;

        /**
         * Cache for the plain-text form of productNotice, filled on demand by getFormatText and
         * also carried through the Parcel so the conversion is not repeated after unparceling.
         */
        public String contentNotice;

        public String second_confirm_date;
        public String error_tips_url;
        public String start_date;
        /**
         * Read through getTipsType, which swaps an empty value for SECOND; the raw value, null
         * included, is what goes into the Parcel.
         */
        private String tipsType;
        private boolean isSubClose;

        /**
         * TextUtils.isEmpty is true for both null and "", so either gives SECOND ("1"); any other
         * stored string, even one that is not among the three constants, is returned unchanged.
         */
        public String getTipsType() {
            if (TextUtils.isEmpty(tipsType)){
                return SECOND;
            }else {
                return tipsType;

            }
        }

        public void setTipsType(String tipsType) {
            this.tipsType = tipsType;
        }
        public boolean isSubClose() {
            return isSubClose;
        }

        public void setSubClose(boolean subClose) {
            isSubClose = subClose;
        }

        public Merchandise() {
        }

        /**
         * Converts productNotice from HTML to plain text with Html.fromHtml and caches it in
         * contentNotice, treating a null productNotice as "". Once contentNotice holds non-blank
         * text it is returned as is, so changing productNotice afterwards has no effect until
         * contentNotice is cleared. A conversion that yields blank text is redone on every call.
         */
        public String getFormatText() {
            if (StringUtils.isBlank(contentNotice)) {
                contentNotice = Html.fromHtml(productNotice == null ? "" : productNotice).toString();
            }
            return contentNotice;
        }

        @Override
        public Object clone() {

            Object obj = null;
            try {
                obj = super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();     
            }
            return obj;
        }

        /**
         * Lists only some fields; extra_info, location, the date fields, tipsType and isSubClose
         * are left out.
         */
        @Override
        public String toString() {
            return "Merchandise{" +
                    "tid='" + tid + '\'' +
                    ", doa_no=" + doa_no +
                    ", cat=" + cat +
                    ", h5_url='" + h5_url + '\'' +
                    ", title='" + title + '\'' +
                    ", mid='" + mid + '\'' +
                    ", cover='" + cover + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", orderSubId='" + orderSubId + '\'' +
                    ", shopTitle='" + shopTitle + '\'' +
                    ", shopUrl='" + shopUrl + '\'' +
                    ", shopH5Url='" + shopH5Url + '\'' +
                    ", vouchers=" + vouchers +
                    ", productNotice='" + productNotice + '\'' +
                    ", specialNotice='" + specialNotice + '\'' +
                    '}';
        }



        /**
         * 0 signals that no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.h5_url);
            dest.writeString(this.cover);
            dest.writeInt(this.cat);
            dest.writeString(this.url);
            dest.writeString(this.tid);
            dest.writeInt(this.doa_no);
            dest.writeInt(this.day);
            dest.writeString(this.title);
            dest.writeString(this.mid);
            dest.writeString(this.orderId);
            dest.writeString(this.orderSubId);
            dest.writeString(this.shopTitle);
            dest.writeString(this.shopUrl);
            dest.writeString(this.shopH5Url);
            dest.writeStringList(this.vouchers);
            dest.writeString(this.productNotice);
            dest.writeStringList(this.specialNotice);
            dest.writeString(this.contentNotice);
            dest.writeString(this.second_confirm_date);
            dest.writeString(this.error_tips_url);
            dest.writeString(this.start_date);
            dest.writeString(this.location);
            dest.writeString(this.tipsType);
            dest.writeByte(this.isSubClose ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.extra_info, flags);
        }

        /**
         * Required by the Parcelable contract; Merchandises also passes it to createTypedArrayList
         * to rebuild its list.
         */
        public static final Parcelable.Creator<Merchandise> CREATOR = new Parcelable.Creator<Merchandise>() {
            @Override
            public Merchandise createFromParcel(Parcel source) {
                return new Merchandise(source);
            }

            @Override
            public Merchandise[] newArray(int size) {
                return new Merchandise[size];
            }
        };

        /**
         * Mirrors writeToParcel step by step; createStringArrayList returns null for a list that
         * was written as null.
         */
        protected Merchandise(Parcel in) {
            this.h5_url = in.readString();
            this.cover = in.readString();
            this.cat = in.readInt();
            this.url = in.readString();
            this.tid = in.readString();
            this.doa_no = in.readInt();
            this.day = in.readInt();
            this.title = in.readString();
            this.mid = in.readString();
            this.orderId = in.readString();
            this.orderSubId = in.readString();
            this.shopTitle = in.readString();
            this.shopUrl = in.readString();
            this.shopH5Url = in.readString();
            this.vouchers = in.createStringArrayList();
            this.productNotice = in.readString();
            this.specialNotice = in.createStringArrayList();
            this.contentNotice = in.readString();
            this.second_confirm_date = in.readString();
            this.error_tips_url = in.readString();
            this.start_date = in.readString();
            this.location = in.readString();
            this.tipsType = in.readString();
            // Any non-zero byte reads back as true, matching the 1/0 written for isSubClose.
            this.isSubClose = in.readByte() != 0;
            // Extra_info's own class loader is passed so the nested object's class can be found by
            // the name readParcelable reads.
            this.extra_info = in.readParcelable(Extra_info.class.getClassLoader());
        }
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes first, then the list; the constructor reads them in the same order.
        dest.writeInt(this.total_count);
        // writeTypedList does not write each element's class name, which is why the reader must
        // supply Merchandise.CREATOR explicitly.
        dest.writeTypedList(this.merchandises);
    }

    public Merchandises() {
    }

    /**
     * Reads back the count, then the list, which is null if it was written as null.
     */
    protected Merchandises(Parcel in) {
        this.total_count = in.readInt();
        this.merchandises = in.createTypedArrayList(Merchandise.CREATOR);
    }

    public static final Parcelable.Creator<Merchandises> CREATOR = new Parcelable.Creator<Merchandises>() {
        @Override
        public Merchandises createFromParcel(Parcel source) {
            return new Merchandises(source);
        }

        @Override
        public Merchandises[] newArray(int size) {
            return new Merchandises[size];
        }
    };

    /**
     * Nine string fields with getters and setters plus a nested Room and Hotel; it is parceled as
     * the nine strings in declaration order followed by room and then hotel.
     */
    public static class Extra_info implements Parcelable {

        private String from_airport;
        private String from_airport_code;
        private String plane_no;
        private String air_line_code;
        private String air_line_name;
        private String air_line_img;
        private String start_date;
        private String to_airport;
        private String to_airport_code;

        private Room room;
        private Hotel hotel;

        public Hotel getHotel() {
            return hotel;
        }

        public void setHotel(Hotel hotel) {
            this.hotel = hotel;
        }

        public Room getRoom() {
            return room;
        }

        public void setRoom(Room room) {
            this.room = room;
        }

        public String getAir_line_name() {
            return air_line_name;
        }

        public void setAir_line_name(String air_line_name) {
            this.air_line_name = air_line_name;
        }

        public void setFrom_airport(String from_airport) {
            this.from_airport = from_airport;
        }

        public String getFrom_airport() {
            return from_airport;
        }

        public void setFrom_airport_code(String from_airport_code) {
            this.from_airport_code = from_airport_code;
        }

        public String getFrom_airport_code() {
            return from_airport_code;
        }

        public void setPlane_no(String plane_no) {
            this.plane_no = plane_no;
        }

        public String getPlane_no() {
            return plane_no;
        }

        public void setAir_line_code(String air_line_code) {
            this.air_line_code = air_line_code;
        }

        public String getAir_line_code() {
            return air_line_code;
        }

        public void setAir_line_img(String air_line_img) {
            this.air_line_img = air_line_img;
        }

        public String getAir_line_img() {
            return air_line_img;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setTo_airport(String to_airport) {
            this.to_airport = to_airport;
        }

        public String getTo_airport() {
            return to_airport;
        }

        public void setTo_airport_code(String to_airport_code) {
            this.to_airport_code = to_airport_code;
        }

        public String getTo_airport_code() {
            return to_airport_code;
        }

        public Extra_info() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order matters: the constructor below reads the nine strings and then room and hotel in
         * exactly this sequence. writeParcelable records each nested object's class and allows it
         * to be null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.from_airport);
            dest.writeString(this.from_airport_code);
            dest.writeString(this.plane_no);
            dest.writeString(this.air_line_code);
            dest.writeString(this.air_line_name);
            dest.writeString(this.air_line_img);
            dest.writeString(this.start_date);
            dest.writeString(this.to_airport);
            dest.writeString(this.to_airport_code);
            dest.writeParcelable(this.room, flags);
            dest.writeParcelable(this.hotel, flags);
        }

        /**
         * Reads back in the order written; each nested object is loaded with the class loader of
         * its own type.
         */
        protected Extra_info(Parcel in) {
            this.from_airport = in.readString();
            this.from_airport_code = in.readString();
            this.plane_no = in.readString();
            this.air_line_code = in.readString();
            this.air_line_name = in.readString();
            this.air_line_img = in.readString();
            this.start_date = in.readString();
            this.to_airport = in.readString();
            this.to_airport_code = in.readString();
            this.room = in.readParcelable(Room.class.getClassLoader());
            this.hotel = in.readParcelable(Hotel.class.getClassLoader());
        }

        public static final Parcelable.Creator<Extra_info> CREATOR = new Parcelable.Creator<Extra_info>() {
            @Override
            public Extra_info createFromParcel(Parcel source) {
                return new Extra_info(source);
            }

            @Override
            public Extra_info[] newArray(int size) {
                return new Extra_info[size];
            }
        };
    }

    /**
     * Plain string fields and a string list, parceled in declaration order.
     */
    public static class Room implements Parcelable {

        private String checkin;
        private String checkout;
        private String name;
        /**
         * Written with writeStringList and read back with createStringArrayList, so after
         * unparceling it is an ArrayList, or null if it was null.
         */
        private List<String> std_type;

        public String getCheckin() {
            return checkin;
        }

        public void setCheckin(String checkin) {
            this.checkin = checkin;
        }

        public String getCheckout() {
            return checkout;
        }

        public void setCheckout(String checkout) {
            this.checkout = checkout;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getStd_type() {
            return std_type;
        }

        public void setStd_type(List<String> std_type) {
            this.std_type = std_type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The constructor below must read checkin, checkout, name and std_type in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.checkin);
            dest.writeString(this.checkout);
            dest.writeString(this.name);
            dest.writeStringList(this.std_type);
        }

        /**
         * Room's only constructor takes a Parcel, so new instances elsewhere come from CREATOR or
         * from a deserializer that does not call constructors.
         */
        protected Room(Parcel in) {
            this.checkin = in.readString();
            this.checkout = in.readString();
            this.name = in.readString();
            this.std_type = in.createStringArrayList();
        }

        public static final Parcelable.Creator<Room> CREATOR = new Parcelable.Creator<Room>() {
            @Override
            public Room createFromParcel(Parcel source) {
                return new Room(source);
            }

            @Override
            public Room[] newArray(int size) {
                return new Room[size];
            }
        };
    }

    /**
     * String fields plus appoint_hotel and the tips list, parceled in declaration order; like
     * Room, its only constructor reads from a Parcel.
     */
    public static class Hotel implements Parcelable {

        private String id;
        private String product_id;
        private String location;
        private String telphone;
        private String hotel_name;
        private String hotel_name_en;
        private String star;
        private String hotel_code;
        private String source;
        private String name;
        private String checkin_end;
        private String booking_star;
        private String booking_score;
        private int appoint_hotel;
        /**
         * Parceled with the generic writeList rather than writeStringList, so each element carries
         * its own type tag in the Parcel.
         */
        private ArrayList<String> tips;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getHotel_name() {
            return hotel_name;
        }

        public void setHotel_name(String hotel_name) {
            this.hotel_name = hotel_name;
        }

        public String getHotel_name_en() {
            return hotel_name_en;
        }

        public void setHotel_name_en(String hotel_name_en) {
            this.hotel_name_en = hotel_name_en;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getHotel_code() {
            return hotel_code;
        }

        public void setHotel_code(String hotel_code) {
            this.hotel_code = hotel_code;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCheckin_end() {
            return checkin_end;
        }

        public void setCheckin_end(String checkin_end) {
            this.checkin_end = checkin_end;
        }

        public String getBooking_star() {
            return booking_star;
        }

        public void setBooking_star(String booking_star) {
            this.booking_star = booking_star;
        }

        public String getBooking_score() {
            return booking_score;
        }

        public void setBooking_score(String booking_score) {
            this.booking_score = booking_score;
        }

        public ArrayList<String> getTips() {
            return tips;
        }

        public void setTips(ArrayList<String> tips) {
            this.tips = tips;
        }

        public int getAppoint_hotel() {
            return appoint_hotel;
        }

        public void setAppoint_hotel(int appoint_hotel) {
            this.appoint_hotel = appoint_hotel;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The constructor below reads the thirteen strings, then appoint_hotel, then tips, in
         * exactly this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.product_id);
            dest.writeString(this.location);
            dest.writeString(this.telphone);
            dest.writeString(this.hotel_name);
            dest.writeString(this.hotel_name_en);
            dest.writeString(this.star);
            dest.writeString(this.hotel_code);
            dest.writeString(this.source);
            dest.writeString(this.name);
            dest.writeString(this.checkin_end);
            dest.writeString(this.booking_star);
            dest.writeString(this.booking_score);
            dest.writeInt(this.appoint_hotel);
            dest.writeList(this.tips);
        }

        protected Hotel(Parcel in) {
            this.id = in.readString();
            this.product_id = in.readString();
            this.location = in.readString();
            this.telphone = in.readString();
            this.hotel_name = in.readString();
            this.hotel_name_en = in.readString();
            this.star = in.readString();
            this.hotel_code = in.readString();
            this.source = in.readString();
            this.name = in.readString();
            this.checkin_end = in.readString();
            this.booking_star = in.readString();
            this.booking_score = in.readString();
            this.appoint_hotel = in.readInt();
            // readArrayList returns a new list, or null if tips was null; String elements need no
            // class loader, so the loader passed here is not used for them.
            this.tips = in.readArrayList(ArrayList.class.getClassLoader());
        }

        public static final Parcelable.Creator<Hotel> CREATOR = new Parcelable.Creator<Hotel>() {
            @Override
            public Hotel createFromParcel(Parcel source) {
                return new Hotel(source);
            }

            @Override
            public Hotel[] newArray(int size) {
                return new Hotel[size];
            }
        };
    }


}
