/*
 * Holds one trip plan as a tree of plain data objects: TripDetail wraps a DataClass, which keeps a
 * list of DoaData entries, each carrying a list of PoaData entries with their nested privileges,
 * voice, bible, neighbour and detail objects. The SerializedName annotations map JSON keys onto
 * fields whose names differ, for Gson. Every class here implements Parcelable, so the whole tree
 * can be flattened into an Android Parcel and rebuilt through each class's CREATOR. For each
 * class, the Parcel constructor must read values in exactly the order writeToParcel writes them,
 * so a field added or moved has to change in both places at the same position. Most yes/no values
 * are ints where only 1 means true.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.bible.BibleCountriesEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TripDetail implements Parcelable {
    /**
     * Values for DoaData.mDoaType; only DOA_TYPE_START is checked in this file, through
     * DoaData.isStartDoa.
     */
    public static final int DOA_TYPE_START = 1;
    public static final int DOA_TYPE_BACK = 2;
    public static final int DOA_TYPE_NORMAL = 3;
    public static final int DOA_TYPE_ARRIVEED = 4;
    /**
     * Root payload, parceled as one nested parcelable, so a null here is written as null and read
     * back as null.
     */
    public DataClass data;


    public TripDetail() {
    }


    /**
     * Carries only an appointment count; its parcel form is that single int.
     */
    public static class AppointMents implements Parcelable {
        private int size;

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        /**
         * Reads the one int that writeToParcel writes; there is no public constructor, so code
         * outside the class or its subclasses builds it only through CREATOR or Gson.
         */
        protected AppointMents(Parcel in) {
            size = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(size);
        }

        /**
         * Android finds this field by the exact name CREATOR when rebuilding the object from a
         * Parcel, so it must stay public static final.
         */
        public static final Creator<AppointMents> CREATOR = new Creator<AppointMents>() {
            @Override
            public AppointMents createFromParcel(Parcel in) {
                return new AppointMents(in);
            }

            @Override
            public AppointMents[] newArray(int size) {
                return new AppointMents[size];
            }
        };
    }

    /**
     * Each permission is an int flag where only the value 1 grants it; 0, the default, or any
     * other number such as 2 reads as denied.
     */
    public static class Privileges implements Parcelable {
        private int navigate;
        private int translate;
        private int detail;
        private int bible;
        private int voice;
        private int gop; // 商品购买权限标志
        public String info;

        public Privileges() {
        }

        /**
         * Reads six ints and then the info string in the same order writeToParcel writes them;
         * reading one out of place would shift every later value.
         */
        protected Privileges(Parcel in) {
            navigate = in.readInt();
            translate = in.readInt();
            detail = in.readInt();
            bible = in.readInt();
            voice = in.readInt();
            gop = in.readInt();
            info = in.readString();
        }

        public boolean canNavigate() {
            return this.navigate == 1;
        }

        public boolean canTranslate() {
            return this.translate == 1;
        }

        public boolean canDetail() {
            return this.detail == 1;
        }

        public boolean canBible() {
            return this.bible == 1;
        }

        public boolean canVoice() {
            return this.voice == 1;
        }

        public boolean canGop() {
            return this.gop == 1;
        }

        /**
         * The text leaves out gop and info, so a log line cannot show those two values.
         */
        @Override
        public String toString() {
            return "Privileges [navigate=" + navigate + ", translate=" + translate + ", detail="
                    + detail + ", bible=" + bible + ", voice=" + voice + "]";
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is the parcel format that the Parcel constructor depends on: navigate,
         * translate, detail, bible, voice, gop, info.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(navigate);
            dest.writeInt(translate);
            dest.writeInt(detail);
            dest.writeInt(bible);
            dest.writeInt(voice);
            dest.writeInt(gop);
            dest.writeString(info);
        }

        public static final Creator<Privileges> CREATOR = new Creator<Privileges>() {
            @Override
            public Privileges createFromParcel(Parcel in) {
                return new Privileges(in);
            }

            @Override
            public Privileges[] newArray(int size) {
                return new Privileges[size];
            }
        };
    }

    /**
     * Groups a list of integer ids under a tag string; PoaData holds lists of these for its bible
     * and safety content.
     */
    public static class BibleContent implements Parcelable {
        public ArrayList<Integer> bibleIds;
        public String tag;

        public BibleContent() {
        }

        /**
         * readList fills an existing list rather than returning one, so the list has to be created
         * before the call.
         */
        protected BibleContent(Parcel in) {
            bibleIds = new ArrayList<Integer>();
            in.readList(bibleIds, Integer.class.getClassLoader());
            tag = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList stores each Integer with its type, which is why the reading side passes
            // the Integer class loader.
            dest.writeList(bibleIds);
            dest.writeString(tag);
        }

        public static final Creator<BibleContent> CREATOR = new Creator<BibleContent>() {
            @Override
            public BibleContent createFromParcel(Parcel in) {
                return new BibleContent(in);
            }

            @Override
            public BibleContent[] newArray(int size) {
                return new BibleContent[size];
            }
        };
    }

    /**
     * Points to an audio resource and its duration; PoaData.getBtnNum checks only the url, not the
     * duration.
     */
    public static class Voice implements Parcelable {
        public String url;
        public int voice_duration;

        public Voice() {
        }

        protected Voice(Parcel in) {
            url = in.readString();
            voice_duration = in.readInt();
        }

        /**
         * Needs both a non-empty url and a positive duration, e.g. url set with voice_duration 0
         * gives false, and a null url gives false whatever the duration.
         */
        public boolean hasVoice() {
            return !TextUtils.isEmpty(url) && voice_duration > 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(voice_duration);
        }

        public static final Creator<Voice> CREATOR = new Creator<Voice>() {
            @Override
            public Voice createFromParcel(Parcel in) {
                return new Voice(in);
            }

            @Override
            public Voice[] newArray(int size) {
                return new Voice[size];
            }
        };
    }


    /**
     * Stores the pid of the entries before and after a PoaData plus a traffic string for the
     * previous one; neither pid is checked against any list here.
     */
    public static class NextToPoas implements Parcelable {
        public int previous_pid;
        public int next_pid;
        public String previous_traffic_poa;

        public NextToPoas() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(previous_pid);
            dest.writeInt(next_pid);
            dest.writeString(previous_traffic_poa);
        }

        /**
         * Reads previous_pid, next_pid and then the string, matching writeToParcel above.
         */
        protected NextToPoas(Parcel in) {
            previous_pid = in.readInt();
            next_pid = in.readInt();
            previous_traffic_poa = in.readString();
        }

        public static final Creator<NextToPoas> CREATOR = new Creator<NextToPoas>() {

            @Override
            public NextToPoas createFromParcel(Parcel source) {
                return new NextToPoas(source);
            }

            @Override
            public NextToPoas[] newArray(int size) {
                return new NextToPoas[size];
            }
        };

    }

    /**
     * Wraps a title, a country id string and a BibleCountriesEntity body; it has no public
     * constructor, so outside code gets instances only from a Parcel or from Gson.
     */
    public static class CommonBible implements Parcelable {
        private String title; // bible标题
        private String countryId; // 国家id
        private BibleCountriesEntity body;

        protected CommonBible(Parcel in) {
            title = in.readString();
            countryId = in.readString();
            // The body is a nested parcelable, so its class loader is passed to rebuild it;
            // writeToParcel writes it last with writeParcelable to match.
            body = in.readParcelable(BibleCountriesEntity.class.getClassLoader());
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCountryId() {
            return countryId;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public BibleCountriesEntity getBody() {
            return body;
        }

        public void setBody(BibleCountriesEntity body) {
            this.body = body;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(countryId);
            dest.writeParcelable(body, flags);
        }

        public static final Creator<CommonBible> CREATOR = new Creator<CommonBible>() {
            @Override
            public CommonBible createFromParcel(Parcel in) {
                return new CommonBible(in);
            }

            @Override
            public CommonBible[] newArray(int size) {
                return new CommonBible[size];
            }
        };
    }


    // 地理位置
    public static class PoaData implements Parcelable {

        /**
         * hasAlert reports true only when this string is non-empty, so an alert flag without a
         * start time is ignored.
         */
        public String start_time; // alert开始时间
        public NextToPoas next_to_poas;
        /**
         * The private fields down to curTimestamp are reached through the getters and setters
         * below; has_alert has no setter and is only read through hasAlert.
         */
        private String consumeLevel;
        private String summary;
        private String open_time;
        private String close_time;
        private List<String> prod_indexs;
        private long curTimestamp;
        /**
         * The JSON key normal_bibles fills this field; Gson ignores the Java field name when the
         * annotation is present.
         */
        @SerializedName("normal_bibles")
        public CommonBible normalBible;
        public int fixed;  // 是否是fixed型poa
        private int has_alert;
        @SerializedName("group")
        public int group;
        @SerializedName("pid")
        public int pid; // 兴趣内容id
        @SerializedName("type")
        public int type;
        /**
         * Starts at 0, so an object built with the no-arg constructor reports getGop() as false
         * until setGop(1) is called.
         */
        @SerializedName("gop")
        public int gop = 0; // GOP购买标志
        @SerializedName("gopSize")
        public int gopSize = 0;

        @SerializedName("sub_type")
        public int sub_type;
        @SerializedName("sub_type_name")
        public String sub_type_name;
        @SerializedName("title")
        public String title; // 兴趣内容标题
        @SerializedName("privileges")
        public Privileges privileges;
        @SerializedName("bible_url")
        public String bible_url; // bible Url
        /**
         * The JSON key bible fills this int, and the hasBible() method turns it into a boolean.
         */
        @SerializedName("bible")
        public int hasBible;
        @SerializedName("has_diet")
        public int has_diet; // 是否有diet信息
        @SerializedName("has_safety")
        public int has_safety; // 是否有注意事项
        public int has_appointment; // 是否有预约
        /**
         * These two lists have no annotation, so Gson matches them by their own field names.
         */
        public ArrayList<BibleContent> bible_contents; // fixed类型的bible内容id
        public ArrayList<BibleContent> safety_contents; // fixed类型的safety内容id
        @SerializedName("voice")
        public Voice voice; // 声音路径
        @SerializedName("pois")
        public ArrayList<POIInfo> pois; // 打卡点信息
        @SerializedName("merchandises")
        public Merchandises merchandises; // 商品信息
        @SerializedName("cover")
        public String mUrlCover;
        public ArrayList<Integer> bible_types;      // bible配料数组
        public ArrayList<Integer> diet_toptypes;    // 饮食配料数组

        /**
         * Filled from the JSON key duration; the name differs from the key, so renaming the key
         * means editing the annotation, not the field.
         */
        @SerializedName("duration")
        public int mTrafficDur; // dest poa的交通duration
        // poa详情
        @SerializedName("poa_detail")
        public CPlanDetail.DetailContent poa_detail;
        // traffic解析 -begin-
        public String ref_front_pid;
        /**
         * ref_front_pid, ref_after_pid, drive_place_holder and directions form a block that is
         * kept together; isDrivePlace reads only drive_place_holder.
         */
        public String ref_after_pid;
        public int drive_place_holder;
        public CPlanDetail.DetailContent.Directions directions;
        // traffic解析 -end-

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public List<String> getProd_indexs() {
            return prod_indexs;
        }

        public void setProd_indexs(List<String> prod_indexs) {
            this.prod_indexs = prod_indexs;
        }

        public String getConsumeLevel() {
            return consumeLevel;
        }

        public void setConsumeLevel(String consumeLevel) {
            this.consumeLevel = consumeLevel;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public String getClose_time() {
            return close_time;
        }

        public void setClose_time(String close_time) {
            this.close_time = close_time;
        }

        public long getCurTimestamp() {
            return curTimestamp;
        }

        public void setCurTimestamp(long curTimestamp) {
            this.curTimestamp = curTimestamp;
        }

        public int getGroup() {
            return group;
        }

        public void setGroup(int group) {
            this.group = group;
        }


        public PoaData() {
        }

        /**
         * Rebuilds the object in the exact order of writeToParcel below: strings, nested
         * parcelables, typed lists and raw lists must each use the reader that matches their
         * writer, or every later field is read from the wrong bytes.
         */
        protected PoaData(Parcel in) {
            start_time = in.readString();
            next_to_poas = in.readParcelable(NextToPoas.class.getClassLoader());
            consumeLevel = in.readString();
            summary = in.readString();
            open_time = in.readString();
            close_time = in.readString();
            // createStringArrayList returns a new list that pairs with writeStringList, unlike
            // readList, which needs a list passed in.
            prod_indexs = in.createStringArrayList();
            curTimestamp = in.readLong();
            normalBible = in.readParcelable(CommonBible.class.getClassLoader());
            fixed = in.readInt();
            has_alert = in.readInt();
            group = in.readInt();
            pid = in.readInt();
            type = in.readInt();
            gop = in.readInt();
            gopSize = in.readInt();
            sub_type = in.readInt();
            sub_type_name = in.readString();
            title = in.readString();
            privileges = in.readParcelable(Privileges.class.getClassLoader());
            bible_url = in.readString();
            hasBible = in.readInt();
            has_diet = in.readInt();
            has_safety = in.readInt();
            has_appointment = in.readInt();
            // createTypedArrayList uses BibleContent.CREATOR because writeTypedList stores the
            // elements without their class names.
            bible_contents = in.createTypedArrayList(BibleContent.CREATOR);
            safety_contents = in.createTypedArrayList(BibleContent.CREATOR);
            voice = in.readParcelable(Voice.class.getClassLoader());
            pois = in.createTypedArrayList(POIInfo.CREATOR);
            merchandises = in.readParcelable(Merchandises.class.getClassLoader());
            mUrlCover = in.readString();
            // readList appends into the list it is given, so each of the two integer lists is
            // created first and then filled.
            bible_types = new ArrayList<>();
            in.readList(bible_types, Integer.class.getClassLoader());
            diet_toptypes = new ArrayList<>();
            in.readList(diet_toptypes, Integer.class.getClassLoader());
            mTrafficDur = in.readInt();
            poa_detail = in.readParcelable(CPlanDetail.DetailContent.class.getClassLoader());
            ref_front_pid = in.readString();
            ref_after_pid = in.readString();
            drive_place_holder = in.readInt();
            directions = in.readParcelable(CPlanDetail.DetailContent.Directions.class.getClassLoader());
        }

        public int getGopSize() {
            return gopSize;
        }
        public void setGopSize(int gopSize) {
            this.gopSize = gopSize;
        }
        /**
         * Returns a boolean while setGop takes the raw int, so only setGop(1) makes this true.
         */
        public boolean getGop() {
            return this.gop == 1;
        }

        public void setGop(int gop) {
            this.gop = gop;
        }

        /**
         * Both parts must hold: has_alert equal to 1 and a non-empty start_time; e.g. has_alert 1
         * with start_time null gives false.
         */
        public boolean hasAlert() {
            return has_alert == 1 && !TextUtils.isEmpty(start_time);
        }

        public boolean hasBible() {
            return hasBible == 1;
        }

        public boolean hasDiet() {
            return has_diet == 1;
        }

        public boolean hasSafety() {
            return has_safety == 1;
        }

        public boolean hasAppointment() {
            return has_appointment == 1;
        }


        /**
         * Any type other than 2 counts as traffic, including 0 when type was never set, so a newly
         * built PoaData reports true.
         */
        public boolean isTraffic() {
            return this.type != 2;
        }

        public boolean isFixed() {
            return this.fixed == 1;
        }

        public boolean isDrivePlace() {
            return this.drive_place_holder == 1;
        }

        /**
         * Counts buttons starting from 1 and adds one each for a voice url, merchandise with a
         * non-zero total_count, and a bible flag of 1, so the result ranges from 1 to 4; e.g. a
         * voice url, null merchandises and hasBible 1 give 3.
         */
        public int getBtnNum() {
            int defaultNum = 1;
            // Unlike Voice.hasVoice, this check ignores voice_duration, so a voice with a url and
            // duration 0 still adds a button.
            if (this.voice != null && !TextUtils.isEmpty(this.voice.url)) {
                defaultNum++;
            }
            if (this.merchandises != null && this.merchandises.total_count != 0) {
                defaultNum++;
            }

            if (this.hasBible()) {
                defaultNum++;
            }
            return defaultNum;
        }

        @Override
        public String toString() {
            // Labels the output PoaShareData and prints only part of the fields; pois is appended
            // without a separator.
            return "PoaShareData [pid=" + pid + ", type=" + type + ", sub_type="
                    + sub_type + ", sub_type_name=" + sub_type_name + ", title=" + title
                    + ", privileges=" + privileges + ", bible_url=" + bible_url + ", hasBible="
                    + hasBible
                    + ", voice=" + voice + ", merchandises=" + merchandises + ", mUrlCover="
                    + mUrlCover
                    + ", mTrafficDur=" + mTrafficDur + "pois" + pois + "]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This order is the parcel format read back by the Parcel constructor; the nested
         * parcelables come out null when they were null here.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(start_time);
            dest.writeParcelable(next_to_poas, flags);
            dest.writeString(consumeLevel);
            dest.writeString(summary);
            dest.writeString(open_time);
            dest.writeString(close_time);
            dest.writeStringList(prod_indexs);
            dest.writeLong(curTimestamp);
            dest.writeParcelable(normalBible, flags);
            dest.writeInt(fixed);
            dest.writeInt(has_alert);
            dest.writeInt(group);
            dest.writeInt(pid);
            dest.writeInt(type);
            dest.writeInt(gop);
            dest.writeInt(gopSize);
            dest.writeInt(sub_type);
            dest.writeString(sub_type_name);
            dest.writeString(title);
            dest.writeParcelable(privileges, flags);
            dest.writeString(bible_url);
            dest.writeInt(hasBible);
            dest.writeInt(has_diet);
            dest.writeInt(has_safety);
            dest.writeInt(has_appointment);
            // writeTypedList writes each element through its own writeToParcel without its class
            // name, so the reader must supply the same element type's CREATOR.
            dest.writeTypedList(bible_contents);
            dest.writeTypedList(safety_contents);
            dest.writeParcelable(voice, flags);
            dest.writeTypedList(pois);
            dest.writeParcelable(merchandises, flags);
            dest.writeString(mUrlCover);
            // These two integer lists use the generic writeList, which the reading side matches
            // with readList and the Integer class loader.
            dest.writeList(bible_types);
            dest.writeList(diet_toptypes);
            dest.writeInt(mTrafficDur);
            dest.writeParcelable(poa_detail, flags);
            dest.writeString(ref_front_pid);
            dest.writeString(ref_after_pid);
            dest.writeInt(drive_place_holder);
            dest.writeParcelable(directions, flags);
        }

        public static final Creator<PoaData> CREATOR = new Creator<PoaData>() {
            @Override
            public PoaData createFromParcel(Parcel in) {
                return new PoaData(in);
            }

            @Override
            public PoaData[] newArray(int size) {
                return new PoaData[size];
            }
        };
    }

    // 单天单节点
    public static class DoaData implements Parcelable, Serializable {
        public String title; // 一天单节点的title
        public String did; // 一天单节点的id
        @SerializedName("doa_no")
        public int mDoaNo; // 某一天的日期
        /**
         * Holds one of the DOA_TYPE_* constants from TripDetail, taken from the JSON key doa_type.
         */
        @SerializedName("doa_type")
        public int mDoaType; // doa 1:start 2:back 3:normal 4:arrived
        @SerializedName("now_local_date")
        public String nowLocalDate;
        public String hasScenic; // 是否有必去旅游景点
        public int depart_time; // 出发时间
        public int finish_time; // 结束时间
        public int self_drive_cost;
        public int scenic_num; // 景点数目
        @SerializedName("doa_bullitin")
        public Bulletin doa_bulletin; // 精彩行程
        /**
         * Has no annotation, so Gson fills it from the key poas; it is parceled as a typed list of
         * PoaData.
         */
        public ArrayList<PoaData> poas;
        @SerializedName("doa_locations")
        public ArrayList<String> locations; // doa中所有poa的精确地址信息
        public ArrayList<LatLng> doa_locations_grid; // doa中所有poa的模糊地址信息

        public DoaData() {
        }

        /**
         * True only when mDoaType equals DOA_TYPE_START (1); the other three types are not told
         * apart here.
         */
        public boolean isStartDoa() {
            return mDoaType == DOA_TYPE_START;
        }

        @Override
        public String toString() {
            return "DoaData{" +
                    "title='" + title + '\'' +
                    ", did='" + did + '\'' +
                    ", mDoaNo=" + mDoaNo +
                    ", mDoaType=" + mDoaType +
                    ", nowLocalDate='" + nowLocalDate + '\'' +
                    ", hasScenic='" + hasScenic + '\'' +
                    ", poas=" + poas +
                    ", locations=" + locations +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes four strings and four ints, then the bulletin, the PoaData list, the location
         * strings and the grid list; the Parcel constructor below reads them in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(did);
            dest.writeInt(mDoaNo);
            dest.writeInt(mDoaType);
            dest.writeString(nowLocalDate);
            dest.writeString(hasScenic);
            dest.writeInt(depart_time);
            dest.writeInt(finish_time);
            dest.writeInt(self_drive_cost);
            dest.writeInt(scenic_num);
            dest.writeParcelable(doa_bulletin, flags);
            dest.writeTypedList(poas);
            dest.writeStringList(locations);
            dest.writeTypedList(doa_locations_grid);
        }

        protected DoaData(Parcel in) {
            title = in.readString();
            did = in.readString();
            mDoaNo = in.readInt();
            mDoaType = in.readInt();
            nowLocalDate = in.readString();
            hasScenic = in.readString();
            depart_time = in.readInt();
            finish_time = in.readInt();
            self_drive_cost = in.readInt();
            scenic_num = in.readInt();
            doa_bulletin = in.readParcelable(Bulletin.class.getClassLoader());
            // Each PoaData is rebuilt through its own CREATOR, which in turn rebuilds all of its
            // nested objects.
            poas = in.createTypedArrayList(PoaData.CREATOR);
            locations = in.createStringArrayList();
            doa_locations_grid = in.createTypedArrayList(LatLng.CREATOR);
        }

        public static final Creator<DoaData> CREATOR = new Creator<DoaData>() {
            @Override
            public DoaData createFromParcel(Parcel in) {
                return new DoaData(in);
            }

            @Override
            public DoaData[] newArray(int size) {
                return new DoaData[size];
            }
        };

    }

    /**
     * Holds the trip header plus its days; equals and hashCode treat two instances as the same
     * trip when tid and trip_version match, whatever the other fields hold.
     */
    public static class DataClass implements Parcelable {
        public String tid; // 行程id
        public String trip_version;
        public int days; // 行程天数
        public String start_date; // 出行日期
        public String real_start_date; // 真实出发日期
        /**
         * Parceled with writeSerializable rather than as parcelables, so the map and its values
         * travel through Java serialization and must be serializable for the write to succeed.
         */
        public HashMap<String, Merchandises.Merchandise> prods;
        public String end_date; // 归国日期
        public String end_arraive_date; // 归国到达日期。
        public String order_url;
        public AppointMents trip_appointments; // 行程中的预约
        /**
         * The days in list order; each DoaData carries its own list of PoaData.
         */
        public ArrayList<DoaData> doas; // 多天多节点
        public long curTimestamp;

        public DataClass() {
        }

        @Override
        public String toString() {
            return "DataClass{" +
                    "tid='" + tid + '\'' +
                    ", trip_version='" + trip_version + '\'' +
                    ", days=" + days +
                    ", start_date='" + start_date + '\'' +
                    ", real_start_date='" + real_start_date + '\'' +
                    ", end_date='" + end_date + '\'' +
                    ", order_url='" + order_url + '\'' +
                    ", doas=" + doas +
                    ", curTimestamp=" + curTimestamp +
                    ", prods=" + prods +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            // An instance always equals itself, and a null or an object of another class never
            // equals it.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            // When this version is null, the other version must also be null and the tids must
            // match through TextUtils.equals, which also treats two null tids as equal.
            if(this.trip_version == null) {
                return ((DataClass) o).trip_version == null && TextUtils.equals(this.tid, ((DataClass) o).tid);
            }
            DataClass dc = (DataClass)o;
            // Compares tid first and then trip_version with String.equals; e.g. tid "a" with
            // version "2" against tid "a" with version "3" gives false.
            if(!this.tid.equals(dc.tid)) return false;
            return this.trip_version.equals(dc.trip_version);

        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares, each null counting as 0, so
            // objects that are equal share a hash; e.g. both null gives 0.
            return (tid == null ? 0 : tid.hashCode()) * 31
                    + (trip_version == null ? 0 : trip_version.hashCode());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is the parcel format: seven strings and the days int, then appointments,
         * days, timestamp and finally the serialized prods map.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tid);
            dest.writeString(trip_version);
            dest.writeInt(days);
            dest.writeString(start_date);
            dest.writeString(real_start_date);
            dest.writeString(end_date);
            dest.writeString(end_arraive_date);
            dest.writeString(order_url);
            dest.writeParcelable(trip_appointments, flags);
            dest.writeTypedList(doas);
            dest.writeLong(curTimestamp);
            // prods is written last, so the Parcel constructor must read it last with
            // readSerializable.
            dest.writeSerializable(prods);
        }

        protected DataClass(Parcel in) {
            tid = in.readString();
            trip_version = in.readString();
            days = in.readInt();
            start_date = in.readString();
            real_start_date = in.readString();
            end_date = in.readString();
            end_arraive_date = in.readString();
            order_url = in.readString();
            trip_appointments = in.readParcelable(AppointMents.class.getClassLoader());
            doas = in.createTypedArrayList(DoaData.CREATOR);
            curTimestamp = in.readLong();
            // readSerializable returns a plain Serializable, so the cast back to the map type is
            // unchecked and relies on the writer having stored this same map.
            prods = (HashMap<String, Merchandises.Merchandise>) in.readSerializable();
        }

        public static final Creator<DataClass> CREATOR = new Creator<DataClass>() {
            @Override
            public DataClass createFromParcel(Parcel in) {
                return new DataClass(in);
            }

            @Override
            public DataClass[] newArray(int size) {
                return new DataClass[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole tree is written through this one nested call; each level then writes its own
        // children.
        dest.writeParcelable(data, flags);
    }

    protected TripDetail(Parcel in) {
        // Passing DataClass's class loader lets readParcelable locate DataClass.CREATOR; a null
        // written above comes back as null here.
        data = in.readParcelable(DataClass.class.getClassLoader());
    }

    public static final Creator<TripDetail> CREATOR = new Creator<TripDetail>() {
        @Override
        public TripDetail createFromParcel(Parcel in) {
            return new TripDetail(in);
        }

        @Override
        public TripDetail[] newArray(int size) {
            return new TripDetail[size];
        }
    };
}
