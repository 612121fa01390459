/*
 * Holds a detail list of DetailContent entries, each describing one point with its texts, images,
 * author, tips, voice, directions, nearby places and flag fields. The data is filled from JSON by
 * field name, with Gson's SerializedName marking keys set explicitly, and moved between Android
 * components through Parcel. Every Parcelable type here writes its fields in a fixed order in
 * writeToParcel and reads them back in the same order in its Parcel constructor, because a Parcel
 * stores values by position, not by name. Nested objects travel in three ways: writeParcelable
 * with a class name, typed lists through writeTypedList and createTypedArrayList, and Java
 * serialization through writeSerializable, with ParcelUtils helpers for some lists and one map.
 * Small helpers turn int or string flags into booleans, travel-mode strings into TravelModel
 * values, and two-entry coordinate lists into a LatLng or a hemisphere-tagged string.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.ParcelUtils;
import com.dorletix.googlemap.model.BibleDetailEntity;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.TripDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Top-level Parcelable whose only state is dataList; its Parcel form is that one typed list and
 * nothing else.
 */
public class CPlanDetail implements Parcelable {

    /**
     * The four concrete modes plus Error, which Step.getTravelMode returns when the mode string is
     * empty, null or not one it recognises.
     */
    public enum TravelModel {
        DriveCars, Transit, Walk, RideBicycle, Error;
        /**
         * Compares by identity against each constant and returns a Chinese display label for the
         * four concrete modes; Error and a null argument both fall through every branch and give
         * null, so callers must handle a null label.
         */
        public static String getValue(TravelModel model) {
            String value = null;
            if (model == DriveCars) {
                value = "自驾";
            } else if (model == Transit) {
                value = "公共交通";
            } else if (model == Walk) {
                value = "步行";
            } else if (model == RideBicycle) {
                value = "骑自行车";
            }
            return value;
        }
    }


    /**
     * Entries keep their list order through a Parcel; a null list is written as null and comes
     * back as null, and an empty list comes back empty.
     */
    public ArrayList<DetailContent> dataList;


    /**
     * Required by Parcelable; createFromParcel hands the Parcel to the protected constructor,
     * which reads what writeToParcel wrote.
     */
    public static final Creator<CPlanDetail> CREATOR = new Creator<CPlanDetail>() {
        @Override
        public CPlanDetail createFromParcel(Parcel in) {
            return new CPlanDetail(in);
        }

        @Override
        public CPlanDetail[] newArray(int size) {
            return new CPlanDetail[size];
        }
    };

    /**
     * Zero means no file descriptors are carried; every nested type here returns the same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each element's fields without its class name, so the reader must
        // use DetailContent.CREATOR; a subclass of DetailContent would come back as a plain
        // DetailContent.
        dest.writeTypedList(dataList);
    }

    /**
     * One entry of the detail list, with public fields named after the JSON keys; its Parcel form
     * is the long fixed sequence in writeToParcel, mirrored field by field in the Parcel
     * constructor.
     */
    public static class DetailContent implements Parcelable {
        public String pid;
        public String title;
        public String type;
        public String sub_type;
        public String sub_type_name;
        public String duration;
        public String cover;
        public String alert_info;
        public String alert_title;
        public String start_time;
        /**
         * Int flag read by hasAlert, where only the value 1 counts as true.
         */
        public int has_alert;

        /**
         * Names the JSON key explicitly; the key equals the field name, so the mapping is the same
         * as without it, but renaming the field will not change the key.
         */
        @SerializedName("images")
        public ArrayList<String> images;

        /**
         * Has no annotation, so its JSON key is the field name itself; it is parcelled right after
         * images with the same string-list calls.
         */
        public ArrayList<String> bigImages;

        /**
         * Written with writeParcelable, so a null author survives the Parcel as null.
         */
        public Author author;

        /**
         * The JSON key "merchandises" holds an object mapped to Merchandises, which in turn
         * holds its own "merchandises" array and total_count.
         */
        public Merchandises merchandises;

        /**
         * Fully qualified because the nested POIInfo class declared below hides the simple name
         * inside DetailContent; the JSON key is "pois", not the field name.
         */
        @SerializedName("pois")
        public ArrayList<com.dorletix.googlemap.model.POIInfo> POIs;

        public String bible_url;

        /**
         * Parcelled with writeList and read into a fresh list, so a null value here comes back as
         * an empty list rather than null.
         */
        public ArrayList<Integer> bible_types;

        public ArrayList<Integer> diet_toptypes;

        /**
         * Int flag read by has_diet(), where only 1 counts; the method and the field share a name,
         * which Java allows.
         */
        public int has_diet;

        public int has_safety;

        /**
         * A number kept as a string; hasBible parses it, so it must hold digits or be null.
         */
        public String bible;

        public String like_num;

        public String view_num;

        public String summary;

        public String updated_at;

        public String created_at;

        /**
         * The JSON "tips" object maps to TipCate, whose category map groups tip items by key.
         */
        public TipCate tips;

        public Voice voice;

        /**
         * Holds the routes and transfers between points; written with writeParcelable, so null
         * stays null.
         */
        public Directions directions;

        public ArrayList<TripDetail.BibleContent> bible_contents;

        public ArrayList<TripDetail.BibleContent> safety_contents;

        /**
         * previous_poa and next_poa each carry only a type and subtype pair, parcelled as two
         * strings.
         */
        public PoaInfo previous_poa;

        public PoaInfo next_poa;

        public String type_name;
        public String country_code;
        public String ann_flag;
        public String distance;
        public String html_instructions;
        public TransitDetails transit_details;
        /**
         * Boolean field with no boolean write in this code; writeToParcel stores it as 1 or 0 and
         * the reader turns 1 back into true.
         */
        public boolean fixed;
        public int mapIndex;
        public int drive_place_holder;
        public boolean gop;
        /**
         * GopDefault is Serializable, not Parcelable, so it goes through writeSerializable and
         * readSerializable.
         */
        public GopDefault gop_default;
        public String consume_level;
        public String restaurant_tip;
        public ArrayList<String> tips_categorys;
        public ArrayList<String> nearby;
        /**
         * A list of string arrays has no typed Parcel call, so it travels as one serialized
         * ArrayList; both ArrayList and String[] are Serializable.
         */
        public ArrayList<String[]> open_time_pairs;
        /**
         * Serialized as a whole list, which works because NearbyRestaurant implements
         * Serializable.
         */
        public ArrayList<NearbyRestaurant> nearby_restaurant;
        public Encyclopedia encyclopedia;
        /**
         * Written with writeParcelable and read with BibleDetailEntity's class loader.
         */
        public BibleDetailEntity taxi_bible;
        public TaxiSuggest taxi_suggest;

        public boolean isFixed() {
            return fixed;
        }

        public boolean getGop() {
            return gop;
        }

        public String getConsumeLevel() {
            return consume_level;
        }

        /**
         * True only when start_time is non-null and non-empty; null and "" both give false, while
         * a blank " " gives true.
         */
        public boolean isShowStartTime() {
            return (!TextUtils.isEmpty(start_time));
        }

        public boolean hasAlert() {
            // Exactly 1 is true; 0, 2 or any other value is false.
            return (has_alert == 1);
        }

        /**
         * Returns 2 only for the string "2" and 1 for any other value, such as "1", "3" or "";
         * calling it with type null throws NullPointerException because equals is invoked on type.
         */
        public int getPoaType() {
            return (type.equals("2") ? 2 : 1);
        }

        /**
         * Null bible gives false without parsing; "1" gives true and "0" gives false, while a
         * non-numeric value such as "" or " 1" makes Integer.valueOf throw NumberFormatException.
         */
        public boolean hasBible() {
            boolean isHasBible = false;
            if (bible != null) {
                isHasBible = (Integer.valueOf(bible) == 1);
            }
            return isHasBible;
        }

        /**
         * 判断是否有吃的
         */
        public boolean has_diet() {
            // Only has_diet equal to 1 is true.
            return (has_diet == 1);
        }

        /**
         * 判断是否有安全
         */
        public boolean has_safety() {
            // Only has_safety equal to 1 is true.
            return (has_safety == 1);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order of writes here is the Parcel contract: the Parcel constructor reads the same
         * fields in the same sequence, so a field added, removed or moved must change at the same
         * position on both sides or every later value is read into the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pid);
            dest.writeString(this.title);
            dest.writeString(this.type);
            dest.writeString(this.sub_type);
            dest.writeString(this.sub_type_name);
            dest.writeString(this.duration);
            dest.writeString(this.cover);
            dest.writeString(this.alert_info);
            dest.writeString(this.alert_title);
            dest.writeString(this.start_time);
            // Written as a raw int and read back with readInt, keeping any value, not just 0 or 1.
            dest.writeInt(this.has_alert);
            // writeStringList keeps null as null and is paired with createStringArrayList in the
            // reader.
            dest.writeStringList(this.images);
            dest.writeStringList(this.bigImages);
            // writeParcelable stores the class name before the fields, which is why the reader
            // passes a class loader; a null object is stored as a null marker and read back as
            // null.
            dest.writeParcelable(this.author, flags);
            dest.writeParcelable(this.merchandises, flags);
            dest.writeTypedList(this.POIs);
            dest.writeString(this.bible_url);
            // writeList stores each Integer with a type tag; the reader pairs it with readList
            // into a new list.
            dest.writeList(this.bible_types);
            dest.writeList(this.diet_toptypes);
            dest.writeInt(this.has_diet);
            dest.writeInt(this.has_safety);
            dest.writeString(this.bible);
            dest.writeString(this.like_num);
            dest.writeString(this.view_num);
            dest.writeString(this.summary);
            dest.writeString(this.updated_at);
            dest.writeString(this.created_at);
            // TipCate, Voice and Directions each write their own fields through their
            // writeToParcel, nested inside this sequence.
            dest.writeParcelable(this.tips, flags);
            dest.writeParcelable(this.voice, flags);
            dest.writeParcelable(this.directions, flags);
            dest.writeTypedList(this.bible_contents);
            dest.writeTypedList(this.safety_contents);
            dest.writeParcelable(this.previous_poa, flags);
            dest.writeParcelable(this.next_poa, flags);
            dest.writeString(this.type_name);
            dest.writeString(this.country_code);
            dest.writeString(this.ann_flag);
            dest.writeString(this.distance);
            dest.writeString(this.html_instructions);
            dest.writeParcelable(this.transit_details, flags);
            // Boolean written as 1 or 0; the reader compares with 1, so the round trip keeps its
            // value.
            dest.writeInt(this.fixed ? 1 : 0);
            dest.writeInt(this.mapIndex);
            dest.writeInt(this.drive_place_holder);
            dest.writeInt(this.gop ? 1 : 0);
            // Java serialization of GopDefault; a null value is stored as null and comes back as
            // null.
            dest.writeSerializable(this.gop_default);
            dest.writeString(this.consume_level);
            dest.writeString(this.restaurant_tip);
            // Two string lists in a row; the reader must create them in the same order,
            // tips_categorys first.
            dest.writeStringList(this.tips_categorys);
            dest.writeStringList(this.nearby);
            // These three values are serialized objects; their classes must stay Serializable, or
            // writeSerializable throws at run time.
            dest.writeSerializable(this.open_time_pairs);
            dest.writeSerializable(this.nearby_restaurant);
            dest.writeSerializable(this.encyclopedia);
            dest.writeParcelable(this.taxi_bible, flags);
            // Last value written; taxi_suggest is also the last one read.
            dest.writeParcelable(this.taxi_suggest, flags);
        }

        /**
         * No-arg constructor for JSON mapping and for code that builds an entry and sets its
         * public fields.
         */
        public DetailContent() {
        }

        /**
         * Reads each value in the writer's order; each read consumes exactly what its matching
         * write produced, so one mismatch shifts every value after it.
         */
        protected DetailContent(Parcel in) {
            this.pid = in.readString();
            this.title = in.readString();
            this.type = in.readString();
            this.sub_type = in.readString();
            this.sub_type_name = in.readString();
            this.duration = in.readString();
            this.cover = in.readString();
            this.alert_info = in.readString();
            this.alert_title = in.readString();
            this.start_time = in.readString();
            this.has_alert = in.readInt();
            // createStringArrayList returns null for a list written as null and a new list
            // otherwise.
            this.images = in.createStringArrayList();
            this.bigImages = in.createStringArrayList();
            this.author = in.readParcelable(Author.class.getClassLoader());
            this.merchandises = in.readParcelable(Merchandises.class.getClassLoader());
            // Uses the googlemap POIInfo CREATOR to match writeTypedList in writeToParcel.
            this.POIs = in.createTypedArrayList(com.dorletix.googlemap.model.POIInfo.CREATOR);
            this.bible_url = in.readString();
            // A new empty list is created first because readList fills an existing list; when null
            // was written, readList adds nothing, so the field ends up empty, not null.
            this.bible_types = new ArrayList<Integer>();
            in.readList(this.bible_types, Integer.class.getClassLoader());
            this.diet_toptypes = new ArrayList<Integer>();
            in.readList(this.diet_toptypes, Integer.class.getClassLoader());
            this.has_diet = in.readInt();
            this.has_safety = in.readInt();
            this.bible = in.readString();
            this.like_num = in.readString();
            this.view_num = in.readString();
            this.summary = in.readString();
            this.updated_at = in.readString();
            this.created_at = in.readString();
            // Each nested Parcelable is read with its own class's loader so the class name stored
            // by writeParcelable can be resolved.
            this.tips = in.readParcelable(TipCate.class.getClassLoader());
            this.voice = in.readParcelable(Voice.class.getClassLoader());
            this.directions = in.readParcelable(Directions.class.getClassLoader());
            this.bible_contents = in.createTypedArrayList(TripDetail.BibleContent.CREATOR);
            this.safety_contents = in.createTypedArrayList(TripDetail.BibleContent.CREATOR);
            this.previous_poa = in.readParcelable(PoaInfo.class.getClassLoader());
            this.next_poa = in.readParcelable(PoaInfo.class.getClassLoader());
            this.type_name = in.readString();
            this.country_code = in.readString();
            this.ann_flag = in.readString();
            this.distance = in.readString();
            this.html_instructions = in.readString();
            this.transit_details = in.readParcelable(TransitDetails.class.getClassLoader());
            // Only a stored 1 restores true; anything else gives false.
            this.fixed = in.readInt() == 1;
            this.mapIndex = in.readInt();
            this.drive_place_holder = in.readInt();
            this.gop = in.readInt() == 1;
            // readSerializable returns an Object, so it is cast back to the written type; a null
            // written value gives null.
            this.gop_default = (GopDefault) in.readSerializable();
            this.consume_level = in.readString();
            this.restaurant_tip = in.readString();
            this.tips_categorys = in.createStringArrayList();
            this.nearby = in.createStringArrayList();
            // Unchecked cast of the serialized ArrayList; the element types are not checked at
            // this point.
            this.open_time_pairs = (ArrayList<String[]>) in.readSerializable();
            this.nearby_restaurant = (ArrayList<NearbyRestaurant>) in.readSerializable();
            this.encyclopedia = (Encyclopedia) in.readSerializable();
            this.taxi_bible = in.readParcelable(BibleDetailEntity.class.getClassLoader());
            // Last read, matching the last write in writeToParcel.
            this.taxi_suggest = in.readParcelable(TaxiSuggest.class.getClassLoader());
        }

        /** The default way to play a POA: its title and length in minutes. */
        public static class GopDefault implements Serializable {
            /**
             * Private fields with only getters; values arrive through reflection-based JSON
             * mapping or Java deserialization, and this class is parcelled as a whole through
             * writeSerializable.
             */
            private String title;
            private String duration;

            public String getTitle() {
                return title;
            }

            public String getDuration() {
                return duration;
            }
        }

        /** The encyclopedia entry of a POA. */
        public static class Encyclopedia implements Serializable {
            /**
             * Returned as a raw int by its getter; no boolean helper checks it, so callers decide
             * which values mean present.
             */
            private int has_encyclopedia;
            private String encyclopedia_index;
            private String encyclopedia_remark;
            private String encyclopedia_icon;
            private String encyclopedia_link;

            public int getHas_encyclopedia() {
                return has_encyclopedia;
            }

            public String getEncyclopedia_index() {
                return encyclopedia_index;
            }

            public String getEncyclopedia_remark() {
                return encyclopedia_remark;
            }

            public String getEncyclopedia_icon() {
                return encyclopedia_icon;
            }

            public String getEncyclopedia_link() {
                return encyclopedia_link;
            }
        }

        /** A restaurant near a POA. */
        public static class NearbyRestaurant implements Serializable {
            /**
             * Plain public fields; images is one string, not a list, and the class is Serializable
             * so the nearby_restaurant list can be serialized as a whole.
             */
            public int poa_id;
            public String title;
            public String distance;
            public String images;
        }

        /** A station change of a transit route. */
        public static class Transfer implements Serializable {
            /**
             * Serializable so Directions can write its transfers list with writeSerializable.
             */
            public String sub_type;
            public String sub_name;
            public String duration;
            public ArrayList<String> images;
            public String station_change_type;
            public String station_change_desc;
            public String station_start;
            public String station_end;
            public String station_num;
            public String direction;
            public String line_name;
        }

        /** A taxi suggestion: its id and the points it goes through. */
        public static class TaxiSuggest implements Parcelable {
            /**
             * pois uses the googlemap POIInfo type by full name, because the nested POIInfo hides
             * the simple name here.
             */
            public String taxi_suggest_id;
            public ArrayList<com.dorletix.googlemap.model.POIInfo> pois;

            public TaxiSuggest() {
            }

            /**
             * Reads the id and then the typed list, the same order writeToParcel writes them.
             */
            private TaxiSuggest(Parcel in) {
                this.taxi_suggest_id = in.readString();
                this.pois = in.createTypedArrayList(com.dorletix.googlemap.model.POIInfo.CREATOR);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.taxi_suggest_id);
                // writeTypedList omits class names, so the reader uses the googlemap POIInfo
                // CREATOR directly.
                dest.writeTypedList(this.pois);
            }

            public static final Creator<TaxiSuggest> CREATOR = new Creator<TaxiSuggest>() {
                @Override
                public TaxiSuggest createFromParcel(Parcel source) {
                    return new TaxiSuggest(source);
                }

                @Override
                public TaxiSuggest[] newArray(int size) {
                    return new TaxiSuggest[size];
                }
            };
        }

        /**
         * Used by CPlanDetail's Parcel constructor to rebuild each entry of dataList.
         */
        public static final Creator<DetailContent> CREATOR = new Creator<DetailContent>() {
            @Override
            public DetailContent createFromParcel(Parcel source) {
                return new DetailContent(source);
            }

            @Override
            public DetailContent[] newArray(int size) {
                return new DetailContent[size];
            }
        };

        /**
         * 作者信息
         */
        public static class Author implements Parcelable {
            /**
             * Two strings parcelled in declaration order, id first and nick second.
             */
            public String author_open_id;
            public String nick;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.author_open_id);
                dest.writeString(this.nick);
            }

            public Author() {
            }

            /**
             * Reads id then nick, mirroring writeToParcel.
             */
            private Author(Parcel in) {
                this.author_open_id = in.readString();
                this.nick = in.readString();
            }


            public static final Creator<Author> CREATOR = new Creator<Author>() {
                @Override
                public Author createFromParcel(Parcel source) {
                    return new Author(source);
                }

                @Override
                public Author[] newArray(int size) {
                    return new Author[size];
                }
            };

        }

        /**
         * A merchandise list with its total_count; it is a different type from the imported
         * Merchandises held by the merchandises field of DetailContent.
         */
        public static class MerchandiseItem implements Parcelable {
            @SerializedName("merchandises")
            public ArrayList<Merchandise> merchandises;
            /**
             * Written after the list and read after it, as the existing comment requires.
             */
            public int total_count;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The merchandise list goes first through writeParcelableList and comes back through readParcelableArrayList in the
                // constructor, using Merchandise's class loader. total_count must stay after it on
                // both sides.
                ParcelUtils.writeParcelableList(dest, this.merchandises, flags);
                dest.writeInt(this.total_count);
            }

            public MerchandiseItem() {
            }

            private MerchandiseItem(Parcel in) {
                // Reads the list with Merchandise's class loader before reading total_count.
                this.merchandises = ParcelUtils.readParcelableArrayList(in, Merchandise.class.getClassLoader());
                this.total_count = in.readInt();
            }

            public static final Creator<MerchandiseItem> CREATOR = new Creator<MerchandiseItem>() {
                @Override
                public MerchandiseItem createFromParcel(Parcel source) {
                    return new MerchandiseItem(source);
                }

                @Override
                public MerchandiseItem[] newArray(int size) {
                    return new MerchandiseItem[size];
                }
            };
        }

        /**
         * 产品实体
         */
        public static class Merchandise implements Parcelable {
            /**
             * Title, page link, cover image and voucher strings; the voucher list is carried as a
             * serialized ArrayList.
             */
            public String title;
            public String h5_url;
            public String cover;
            public ArrayList<String> voucher;// 优惠券数组

            public Merchandise() {
            }

            private Merchandise(Parcel in) {
                this.title = in.readString();
                this.h5_url = in.readString();
                this.cover = in.readString();
                // Unchecked cast of the serialized voucher list; a null written value comes back
                // as null.
                this.voucher = (ArrayList<String>) in.readSerializable();
            }

            @Override
            public String toString() {
                // Example: title "A", other strings null and voucher ["x"] gives "Merchandise
                // [title=A, h5_url=null, cover=null, voucher=[x]]".
                return new StringBuilder().append("Merchandise [title=").append(title).append(", h5_url=")
                        .append(h5_url).append(", cover=").append(cover).append(", voucher=").append(voucher).append("]")
                        .toString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.title);
                dest.writeString(this.h5_url);
                dest.writeString(this.cover);
                // Written last and read last with readSerializable.
                dest.writeSerializable(this.voucher);
            }

            public static final Creator<Merchandise> CREATOR = new Creator<Merchandise>() {
                @Override
                public Merchandise createFromParcel(Parcel source) {
                    return new Merchandise(source);
                }

                @Override
                public Merchandise[] newArray(int size) {
                    return new Merchandise[size];
                }
            };
        }

        public static class POIInfo implements Parcelable {
            /**
             * A point with names, address and coordinates; distinct from the googlemap POIInfo
             * used by POIs and TaxiSuggest.pois.
             */
            public String poi_id;

            public String poi_ename;

            public String poi_cname;

            public String poi_address;

            /**
             * Index 0 is latitude and index 1 longitude, as getCoordDes shows by tagging index 0
             * with N or S and index 1 with E or W.
             */
            public ArrayList<Double> lat_lng;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.poi_id);
                dest.writeString(this.poi_ename);
                dest.writeString(this.poi_cname);
                dest.writeString(this.poi_address);
                // A flag tells whether lat_lng holds at least two entries. If so, exactly two
                // doubles follow, from indexes 0 and 1; any extra entries are dropped, and the
                // reader rebuilds a list of exactly two.
                boolean hasLatLng = this.lat_lng != null && this.lat_lng.size() >= 2;
                dest.writeInt(hasLatLng ? 1 : 0);
                if (hasLatLng) {
                    dest.writeDouble(this.lat_lng.get(0));
                    dest.writeDouble(this.lat_lng.get(1));
                }
            }

            /**
             * Reads the four strings in write order before the coordinate flag.
             */
            private POIInfo(Parcel in) {
                this.poi_id = in.readString();
                this.poi_ename = in.readString();
                this.poi_cname = in.readString();
                this.poi_address = in.readString();
                // Rebuilt as a fresh two-element list when coordinates were written; otherwise
                // lat_lng stays null, and getLatLng gives null as it did before parcelling.
                if (in.readInt() == 1) {
                    this.lat_lng = new ArrayList<Double>();
                    this.lat_lng.add(in.readDouble());
                    this.lat_lng.add(in.readDouble());
                }
            }

            public static final Creator<POIInfo> CREATOR = new Creator<POIInfo>() {
                @Override
                public POIInfo createFromParcel(Parcel source) {
                    return new POIInfo(source);
                }

                @Override
                public POIInfo[] newArray(int size) {
                    return new POIInfo[size];
                }
            };

            /**
             * Builds a point only when the list holds exactly two entries; a list of one or three
             * gives null. A three-entry list that went through a Parcel comes back with two
             * entries, so after the round trip this returns a point.
             */
            public LatLng getLatLng() {
                LatLng latLng = null;
                if (lat_lng != null && lat_lng.size() == 2) {
                    latLng = new LatLng(lat_lng.get(0), lat_lng.get(1));
                }
                return latLng;
            }

            /**
             * Example: lat_lng [-33.5, 151.2] gives "S33.5 , E151.2", and [10.0, -20.5] gives
             * "N10.0 , W20.5"; any size other than two gives null.
             */
            public String getCoordDes() {
                String coordDes = null;
                if (lat_lng != null && lat_lng.size() == 2) {
                    StringBuilder builder = new StringBuilder();
                    String latDes = String.valueOf(lat_lng.get(0));
                    String lngDes = String.valueOf(lat_lng.get(1));
                    if (!TextUtils.isEmpty(latDes) && latDes.startsWith("-")) {
                        // replace removes every minus sign, so the letter S carries the sign
                        // instead of the leading minus.
                        builder.append("S" + latDes.replace("-", ""));
                    } else {
                        builder.append("N" + latDes);
                    }
                    builder.append(" , ");
                    if (!TextUtils.isEmpty(lngDes) && lngDes.startsWith("-")) {
                        builder.append("W" + lngDes.replace("-", ""));
                    } else {
                        builder.append("E" + lngDes);
                    }
                    coordDes = builder.toString();
                }
                return coordDes;
            }
        }

        public static class Voice implements Parcelable {
            /**
             * Duration is kept as a string and never parsed here.
             */
            public String voice_duration;

            public String url;

            /**
             * Flag read by hasVoice, where only 1 counts.
             */
            public int has_voice;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order is duration, url, has_voice; the Parcel constructor reads the same three
                // in the same order.
                dest.writeString(this.voice_duration);
                dest.writeString(this.url);
                dest.writeInt(this.has_voice);
            }

            public Voice() {
            }

            private Voice(Parcel in) {
                this.voice_duration = in.readString();
                this.url = in.readString();
                this.has_voice = in.readInt();
            }

            public static final Creator<Voice> CREATOR = new Creator<Voice>() {
                @Override
                public Voice createFromParcel(Parcel source) {
                    return new Voice(source);
                }

                @Override
                public Voice[] newArray(int size) {
                    return new Voice[size];
                }
            };

            public boolean hasVoice() {
                // Exactly 1 is true; 0 and any other value are false.
                return has_voice == 1;
            }
        }

        /**
         * Pairs the route list with the transfer list; the routes travel through ParcelUtils and
         * the transfers through Java serialization.
         */
        public static class Directions implements Parcelable {
            public ArrayList<Route> routes;
            public ArrayList<DetailContent.Transfer> transfers;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This list is the only value in the Parcel. It is paired with readParcelableArrayList in the
                // constructor.
                ParcelUtils.writeParcelableList(dest, this.routes, flags);
                // transfers follows the route list in the Parcel and is read second in the
                // constructor, so the two must keep this order.
                dest.writeSerializable(this.transfers);
            }

            public Directions() {
            }

            private Directions(Parcel in) {
                // Uses the runtime class's loader to resolve the Route class names stored by the
                // list write.
                this.routes = ParcelUtils.readParcelableArrayList(in, getClass().getClassLoader());
                this.transfers = (ArrayList<DetailContent.Transfer>) in.readSerializable();
            }


            public static final Creator<Directions> CREATOR = new Creator<Directions>() {
                @Override
                public Directions createFromParcel(Parcel source) {
                    return new Directions(source);
                }

                @Override
                public Directions[] newArray(int size) {
                    return new Directions[size];
                }
            };
        }


        /**
         * Holds both overviewPolyline, a plain string under its own JSON key, and
         * overview_polyline, an object with a points string; both are parcelled, the string first.
         */
        public static class Route implements Parcelable {
            public String summary;
            public Duration duration;
            public Distance distance;
            public String overviewPolyline;
            public OverviewPolyline overview_polyline;
            public ArrayList<String> sjb_helpful_hints;
            public ArrayList<Leg> legs;

            public Route() {

            }

            /**
             * Reads the seven fields in the exact order writeToParcel writes them.
             */
            protected Route(Parcel in) {
                this.summary = in.readString();
                this.duration = in.readParcelable(Duration.class.getClassLoader());
                this.distance = in.readParcelable(Distance.class.getClassLoader());
                this.overviewPolyline = in.readString();
                this.overview_polyline = in.readParcelable(OverviewPolyline.class.getClassLoader());
                this.sjb_helpful_hints = in.createStringArrayList();
                // legs is a typed list, so Leg.CREATOR rebuilds each element without a stored
                // class name.
                this.legs = in.createTypedArrayList(Leg.CREATOR);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.summary);
                // Passes 0 instead of flags for duration and distance; their writeToParcel methods
                // do not read flags, so the output is the same.
                dest.writeParcelable(this.duration, 0);
                dest.writeParcelable(this.distance, 0);
                dest.writeString(this.overviewPolyline);
                dest.writeParcelable(this.overview_polyline, flags);
                dest.writeStringList(this.sjb_helpful_hints);
                dest.writeTypedList(this.legs);
            }

            public static final Creator<Route> CREATOR = new Creator<Route>() {
                // The Creator methods carry no @Override, yet they still implement the interface
                // methods.
                public Route createFromParcel(Parcel source) {
                    return new Route(source);
                }

                public Route[] newArray(int size) {
                    return new Route[size];
                }
            };


            /**
             * One leg of a route with its duration, distance, addresses, end points and the steps
             * list written through ParcelUtils.
             */
            public static class Leg implements Parcelable {
                public Duration duration;
                public Distance distance;
                public String start_address;
                public LatLng start_location;
                public String end_address;
                public LatLng end_location;
                public ArrayList<Step> steps;

                public Leg() {

                }

                /**
                 * Reads duration, distance, then each address before its location, the same
                 * interleaving writeToParcel uses.
                 */
                private Leg(Parcel in) {
                    this.duration = in.readParcelable(Duration.class.getClassLoader());
                    this.distance = in.readParcelable(Distance.class.getClassLoader());
                    this.start_address = in.readString();
                    this.start_location = in.readParcelable(LatLng.class.getClassLoader());
                    this.end_address = in.readString();
                    this.end_location = in.readParcelable(LatLng.class.getClassLoader());
                    // Read last, with Leg's class loader, matching the writeParcelableList write at the end of
                    // writeToParcel.
                    this.steps = ParcelUtils.readParcelableArrayList(in, getClass().getClassLoader());
                }

                @Override
                public String toString() {
                    // Includes the Duration and steps text; Distance has no toString, so it prints
                    // in the default Object form.
                    return "Leg{" +
                            "duration=" + duration +
                            ", distance=" + distance +
                            ", start_address='" + start_address + '\'' +
                            ", start_location=" + start_location +
                            ", end_address='" + end_address + '\'' +
                            ", end_location=" + end_location +
                            ", steps=" + steps +
                            '}';
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Flags of 0 are passed for the Duration, Distance and LatLng writes; the
                    // reader does not depend on the flags value.
                    dest.writeParcelable(this.duration, 0);
                    dest.writeParcelable(this.distance, 0);
                    dest.writeString(this.start_address);
                    dest.writeParcelable(this.start_location, 0);
                    dest.writeString(this.end_address);
                    dest.writeParcelable(this.end_location, 0);
                    ParcelUtils.writeParcelableList(dest, this.steps, flags);
                }

                public static final Creator<Leg> CREATOR = new Creator<Leg>() {
                    public Leg createFromParcel(Parcel source) {
                        return new Leg(source);
                    }

                    public Leg[] newArray(int size) {
                        return new Leg[size];
                    }
                };
            }


        }

        /**
         * Holds a single points string that is stored and parcelled without being read or decoded
         * here.
         */
        public static class OverviewPolyline implements Parcelable {
            public String points;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.points);
            }

            public OverviewPolyline() {
            }

            private OverviewPolyline(Parcel in) {
                this.points = in.readString();
            }

            public static final Creator<OverviewPolyline> CREATOR = new Creator<OverviewPolyline>() {
                @Override
                public OverviewPolyline createFromParcel(Parcel source) {
                    return new OverviewPolyline(source);
                }

                @Override
                public OverviewPolyline[] newArray(int size) {
                    return new OverviewPolyline[size];
                }
            };
        }

        /**
         * Has no no-arg constructor; the public one sets only value, leaving text null.
         */
        public static class Distance implements Parcelable {
            public String text;
            public String value;

            public Distance(String value) {
                this.value = value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes value before text, the reverse of declaration order; the Parcel
                // constructor reads them in this same value-then-text order.
                dest.writeString(this.value);
                dest.writeString(this.text);
            }

            private Distance(Parcel in) {
                this.value = in.readString();
                this.text = in.readString();
            }

            public static final Creator<Distance> CREATOR = new Creator<Distance>() {
                @Override
                public Distance createFromParcel(Parcel source) {
                    return new Distance(source);
                }

                @Override
                public Distance[] newArray(int size) {
                    return new Distance[size];
                }
            };
        }


        /**
         * Text and value strings; both are written and read value first.
         */
        public static class Duration implements Parcelable {
            public String text;

            public String value;

            public Duration() {
            }

            /**
             * Reads value then text, matching writeToParcel.
             */
            private Duration(Parcel in) {
                this.value = in.readString();
                this.text = in.readString();
            }


            @Override
            public String toString() {
                // Example: value "600" and text "10 mins" give "Duration{value='600', text='10
                // mins'}".
                return "Duration{" +
                        "value='" + value + '\'' +
                        ", text='" + text + '\'' +
                        '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.value);
                dest.writeString(this.text);
            }

            public static final Creator<Duration> CREATOR = new Creator<Duration>() {
                @Override
                public Duration createFromParcel(Parcel source) {
                    return new Duration(source);
                }

                @Override
                public Duration[] newArray(int size) {
                    return new Duration[size];
                }
            };
        }


        /**
         * A step of a leg; its own steps field holds sub-steps of the same type, so a Parcel write
         * nests one step list inside another.
         */
        public static class Step implements Parcelable {
            public Duration duration;
            public Distance distance;
            public String travel_mode;
            public String html_instructions;
            public TransitDetails transit_details;
            public OverviewPolyline polyline;
            public String maneuver;
            public LatLng start_location;
            public LatLng end_location;
            public ArrayList<Step> steps;

            public Step() {

            }

            /**
             * Reads in the same order writeToParcel writes, ending with the nested steps list.
             */
            private Step(Parcel in) {
                this.duration = in.readParcelable(Duration.class.getClassLoader());
                this.distance = in.readParcelable(Distance.class.getClassLoader());
                this.travel_mode = in.readString();
                this.html_instructions = in.readString();
                this.transit_details = in.readParcelable(TransitDetails.class.getClassLoader());
                this.polyline = in.readParcelable(OverviewPolyline.class.getClassLoader());
                this.maneuver = in.readString();
                this.start_location = in.readParcelable(LatLng.class.getClassLoader());
                this.end_location = in.readParcelable(LatLng.class.getClassLoader());
                // Uses Step's class loader for the nested list, since its elements are Steps.
                this.steps = ParcelUtils.readParcelableArrayList(in, Step.class.getClassLoader());
            }

            /**
             * Empty or null travel_mode gives Error. Matching ignores case: "driving" gives
             * DriveCars, "TRANSIT" gives Transit, both "walk" and "WALKING" give Walk,
             * "ridebicycle" gives RideBicycle, and anything else, such as "BICYCLING", stays
             * Error.
             */
            public TravelModel getTravelMode() {
                TravelModel model = TravelModel.Error;
                if (!TextUtils.isEmpty(travel_mode)) {
                    if (travel_mode.equalsIgnoreCase("DRIVING")) {
                        model = TravelModel.DriveCars;
                    } else if (travel_mode.equalsIgnoreCase("Transit")) {
                        model = TravelModel.Transit;
                    } else if (travel_mode.equalsIgnoreCase("Walk") || travel_mode.equalsIgnoreCase("Walking")) {
                        model = TravelModel.Walk;
                    } else if (travel_mode.equalsIgnoreCase("RideBicycle")) {
                        model = TravelModel.RideBicycle;
                    }
                }
                return model;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Duration and distance are written with flags 0; the later Parcelables pass flags
                // through.
                dest.writeParcelable(this.duration, 0);
                dest.writeParcelable(this.distance, 0);
                dest.writeString(this.travel_mode);
                dest.writeString(this.html_instructions);
                dest.writeParcelable(this.transit_details, flags);
                dest.writeParcelable(this.polyline, flags);
                dest.writeString(this.maneuver);
                dest.writeParcelable(this.start_location, flags);
                dest.writeParcelable(this.end_location, flags);
                // Written last and read last with readParcelableArrayList using Step's class loader. Keep it after
                // transit_details on both sides.
                ParcelUtils.writeParcelableList(dest, this.steps, flags);
            }

            public static final Creator<Step> CREATOR = new Creator<Step>() {
                public Step createFromParcel(Parcel source) {
                    return new Step(source);
                }

                public Step[] newArray(int size) {
                    return new Step[size];
                }
            };

        }


        /**
         * Times, stops, line, headsign and stop count of a transit step.
         */
        public static class TransitDetails implements Parcelable {
            public Time arrival_time;

            public Time departure_time;

            public String arrival_stop;

            public String departure_stop;

            // The stops' local-language names.
            public String sjb_arrival_stop;

            public String sjb_departure_stop;

            public Line line;

            public String headsign;

            /**
             * Written and read as a raw int.
             */
            public int num_stops;

            @Override
            public int describeContents() {
                return 0;
            }

            public TransitDetails() {

            }

            /**
             * Reads both times, the four stop names, the line, the headsign and the count in
             * writeToParcel's order.
             */
            private TransitDetails(Parcel in) {
                this.arrival_time = in.readParcelable(Time.class.getClassLoader());
                this.departure_time = in.readParcelable(Time.class.getClassLoader());
                this.arrival_stop = in.readString();
                this.departure_stop = in.readString();
                this.sjb_arrival_stop = in.readString();
                this.sjb_departure_stop = in.readString();
                this.line = in.readParcelable(Line.class.getClassLoader());
                this.headsign = in.readString();
                this.num_stops = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Arrival time is written before departure time, and the reader restores them in
                // that order.
                dest.writeParcelable(this.arrival_time, flags);
                dest.writeParcelable(this.departure_time, flags);
                dest.writeString(this.arrival_stop);
                dest.writeString(this.departure_stop);
                dest.writeString(this.sjb_arrival_stop);
                dest.writeString(this.sjb_departure_stop);
                dest.writeParcelable(this.line, flags);
                dest.writeString(this.headsign);
                dest.writeInt(this.num_stops);
            }

            public static final Creator<TransitDetails> CREATOR = new Creator<TransitDetails>() {
                @Override
                public TransitDetails createFromParcel(Parcel source) {
                    return new TransitDetails(source);
                }

                @Override
                public TransitDetails[] newArray(int size) {
                    return new TransitDetails[size];
                }
            };

            /**
             * Three strings, text, time_zone and value, kept as received and parcelled in
             * declaration order.
             */
            public static class Time implements Parcelable {
                public String text;
                public String time_zone;
                public String value;

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.text);
                    dest.writeString(this.time_zone);
                    dest.writeString(this.value);
                }

                public Time() {
                }

                private Time(Parcel in) {
                    this.text = in.readString();
                    this.time_zone = in.readString();
                    this.value = in.readString();
                }

                public static final Creator<Time> CREATOR = new Creator<Time>() {
                    @Override
                    public Time createFromParcel(Parcel source) {
                        return new Time(source);
                    }

                    @Override
                    public Time[] newArray(int size) {
                        return new Time[size];
                    }
                };
            }

            /**
             * A separate type from the imported LatLng used by Leg, Step and POIInfo; outside
             * TransitDetails it is reached only as TransitDetails.LatLng.
             */
            public static class LatLng implements Parcelable {
                public double lat;

                public double lng;

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Two doubles, latitude first; the reader restores them in the same order.
                    dest.writeDouble(this.lat);
                    dest.writeDouble(this.lng);
                }

                public LatLng() {
                }

                private LatLng(Parcel in) {
                    this.lat = in.readDouble();
                    this.lng = in.readDouble();
                }

                public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
                    @Override
                    public LatLng createFromParcel(Parcel source) {
                        return new LatLng(source);
                    }

                    @Override
                    public LatLng[] newArray(int size) {
                        return new LatLng[size];
                    }
                };
            }

        }

        /**
         * The name fields sit on either side of the nested vehicle in the Parcel; the reader keeps
         * this order.
         */
        public static class Line implements Parcelable {
            public String short_name;

            public Vehicle vehicle;

            public String name;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.short_name);
                dest.writeParcelable(this.vehicle, flags);
                dest.writeString(this.name);
            }

            public Line() {
            }

            private Line(Parcel in) {
                this.short_name = in.readString();
                // Reads the Vehicle with its own class loader, since writeParcelable stored its
                // class name.
                this.vehicle = in.readParcelable(Vehicle.class.getClassLoader());
                this.name = in.readString();
            }

            public static final Creator<Line> CREATOR = new Creator<Line>() {
                @Override
                public Line createFromParcel(Parcel source) {
                    return new Line(source);
                }

                @Override
                public Line[] newArray(int size) {
                    return new Line[size];
                }
            };
        }


        /**
         * Three strings, written and read in declaration order.
         */
        public static class Vehicle implements Parcelable {
            public String type;
            public String icon;
            public String name;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.type);
                dest.writeString(this.icon);
                dest.writeString(this.name);
            }

            public Vehicle() {
            }

            private Vehicle(Parcel in) {
                this.type = in.readString();
                this.icon = in.readString();
                this.name = in.readString();
            }

            public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
                @Override
                public Vehicle createFromParcel(Parcel source) {
                    return new Vehicle(source);
                }

                @Override
                public Vehicle[] newArray(int size) {
                    return new Vehicle[size];
                }
            };
        }

        public static class TipCate implements Parcelable {
            /**
             * LinkedHashMap keeps keys in insertion order, which toString follows; a newly built
             * TipCate starts with an empty map, not null.
             */
            public LinkedHashMap<String, ArrayList<CategoryItem>> category = new LinkedHashMap<>();

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The map is written with writeParcelableListMap and
                // read back with readParcelableListMap in the constructor, so keep both ends matched when either
                // changes.
                ParcelUtils.writeParcelableListMap(dest, this.category, flags);
            }

            public TipCate() {
            }

            private TipCate(Parcel in) {
                // Rebuilds the map with TipCate's runtime class loader so the stored CategoryItem
                // classes can be found.
                this.category = ParcelUtils.readParcelableListMap(in, getClass().getClassLoader());
            }

            @Override
            public String toString() {
                // Each entry adds "key = <key>\nvalue = <list>\n" in map order; for example, one
                // key "food" with one item gives two lines, and an empty map gives "".
                String retStr = "";
                Set<String> set = category.keySet();
                for (String key : set) {
                    ArrayList<CategoryItem> value = category.get(key);
                    retStr += String.format("key = %s\nvalue = %s\n", key, value);
                }
                return retStr;
            }

            public static final Creator<TipCate> CREATOR = new Creator<TipCate>() {
                @Override
                public TipCate createFromParcel(Parcel source) {
                    return new TipCate(source);
                }

                @Override
                public TipCate[] newArray(int size) {
                    return new TipCate[size];
                }
            };

            /**
             * 提示内容
             */
            public static class CategoryItem implements Parcelable {
                /**
                 * uid, nick and content strings plus a rich-content list written with
                 * writeTypedList.
                 */
                public String uid;
                public String nick;
                public String content;
                public ArrayList<ContentEntity> content_rich;

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.uid);
                    dest.writeString(this.nick);
                    dest.writeString(this.content);
                    dest.writeTypedList(this.content_rich);
                }

                public CategoryItem() {
                }

                private CategoryItem(Parcel in) {
                    this.uid = in.readString();
                    this.nick = in.readString();
                    this.content = in.readString();
                    // ContentEntity.CREATOR rebuilds the list because writeTypedList stores no
                    // class names.
                    this.content_rich = in.createTypedArrayList(ContentEntity.CREATOR);
                }

                @Override
                public String toString() {
                    // Leaves out content_rich, so two items that differ only in rich content print
                    // the same.
                    return "CategoryItem [uid=" + uid + ", nick=" + nick + ", content=" + content + "]";
                }

                public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
                    @Override
                    public CategoryItem createFromParcel(Parcel source) {
                        return new CategoryItem(source);
                    }

                    @Override
                    public CategoryItem[] newArray(int size) {
                        return new CategoryItem[size];
                    }
                };
            }


        }

        /**
         * Type and subtype strings of a neighbouring entry, used for previous_poa and next_poa.
         */
        public static class PoaInfo implements Parcelable {
            public String ptype;
            public String subptype;

            public PoaInfo() {
            }

            /**
             * Reads ptype then subptype, matching writeToParcel.
             */
            protected PoaInfo(Parcel in) {
                this.ptype = in.readString();
                this.subptype = in.readString();
            }

            public static final Creator<PoaInfo> CREATOR = new Creator<PoaInfo>() {
                @Override
                public PoaInfo createFromParcel(Parcel source) {
                    return new PoaInfo(source);
                }

                @Override
                public PoaInfo[] newArray(int size) {
                    return new PoaInfo[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.ptype);
                dest.writeString(this.subptype);
            }
        }
    }

    /**
     * Leaves dataList null until it is set or filled by JSON mapping.
     */
    public CPlanDetail() {

    }

    protected CPlanDetail(Parcel in) {
        // Rebuilds the entries with DetailContent.CREATOR, the mirror of writeTypedList in
        // writeToParcel.
        this.dataList = in.createTypedArrayList(DetailContent.CREATOR);
    }



}
