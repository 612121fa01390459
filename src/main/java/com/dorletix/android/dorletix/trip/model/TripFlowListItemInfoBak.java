/*
 * Holds one trip entry for a list screen, filled from JSON by Gson and passed between Android
 * components as a Parcelable. Most members are plain fields with accessors, and a set of yes/no
 * helpers reads them. showWhichButton and getBottomList turn those helpers into the buttons shown
 * under the item, in a fixed priority order. hasStartTrip() works out from start_date and days
 * whether today falls inside the trip. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order. Nested classes hold the cut-price snapshot, visas, quotes, rating
 * and stage, and each one parcels its own fields in a fixed order.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TripFlowListItemInfoBak implements Parcelable {
    public String id;
    public String imUrl;
    public String title, title_simple;
    /**
     * hasStartTrip() parses this with the pattern "yyyy年MM月dd日", so this exact text layout is
     * required for that method to work.
     */
    public String start_date;
    public int person_num;
    /**
     * Kept as a String, but hasStartTrip() runs Integer.parseInt on it, so a null or non-numeric
     * value makes that method throw NumberFormatException.
     */
    public String days;
    public int imMyId;
    public String tripId;
    public long imServiceId;
    public String shareLink;
    public String image;// 图片
    /**
     * canDelete() tests only for nonzero, so any value other than 0 counts as deletable, not just
     * 1.
     */
    public int canDeleteFlag;// 1,可以删除；0,不可以删除
    public int inChina;
    /**
     * Gson fills this from the JSON key "stage". StageEntity is only Serializable, so the parcel
     * code writes it with writeSerializable instead of writeParcelable.
     */
    @SerializedName("stage")
    public StageEntity mStage;
    public String actionUrl;// 出行清单
    public int hasBible;// 是否有行程圣经
    public String orderUrl;
    public String addFellowUrl;
    public String summaryUrl;
    // 1表示已出发
    public int hasStartOff;
    /**
     * Parceled as a single byte. The method hasStartTrip() works out its answer from the dates and
     * never reads this field.
     */
    public boolean hasStartTrip;

    public int productOfflineFlag;

    public String doyenNick;

    public TravelRatingEntity travel_rating;
    public ArrayList<VisasEntity> visas;
    public String has_offlinedata;

    public String offline_switch;
    public int isFellow;
    public String jsonCache;
    /**
     * When this is null or empty, both isShowCountDownTime() and hasQuireList() return false.
     */
    public ArrayList<QuoteEntity> quote_list;

    /**
     * These four cut-price fields are bundled into a Bargain by getBargain().
     */
    public String cutpriceUrl;
    public String cutpriceImg;
    public String cutpriceStatus;
    public String realCutPrice;

    /**
     * Builds a new Bargain on every call from the current four field values. Changing this item's
     * fields afterwards does not change a Bargain that was already returned, because Bargain keeps
     * its own fields.
     */
    public Bargain getBargain() {
        return new Bargain(cutpriceUrl, cutpriceImg, cutpriceStatus, realCutPrice);
    }

    public String getCutpriceUrl() {
        return cutpriceUrl;
    }

    public void setCutpriceUrl(String cutpriceUrl) {
        this.cutpriceUrl = cutpriceUrl;
    }

    public String getCutpriceImg() {
        return cutpriceImg;
    }

    public void setCutpriceImg(String cutpriceImg) {
        this.cutpriceImg = cutpriceImg;
    }

    public String getCutpriceStatus() {
        return cutpriceStatus;
    }

    public void setCutpriceStatus(String cutpriceStatus) {
        this.cutpriceStatus = cutpriceStatus;
    }

    public String getRealCutPrice() {
        return realCutPrice;
    }

    public void setRealCutPrice(String realCutPrice) {
        this.realCutPrice = realCutPrice;
    }

    /**
     * Empty constructor used when the object is built field by field. Gson calls a no-argument
     * constructor when one exists.
     */
    public TripFlowListItemInfoBak() {
    }

    public String getSummaryUrl() {
        return summaryUrl;
    }

    public void setSummaryUrl(String summaryUrl) {
        this.summaryUrl = summaryUrl;
    }

    public String getAddFellowUrl() {
        return addFellowUrl;
    }

    public void setAddFellowUrl(String addFellowUrl) {
        this.addFellowUrl = addFellowUrl;
    }

    /**
     * 是否有分享小伙伴的链接
     */
    public boolean hasFellowUrl() {
        // TextUtils.isEmpty is true for both null and "", so a missing link and an empty link both
        // give false.
        return !TextUtils.isEmpty(addFellowUrl);
    }

    /**
     * 是否有查看小伙伴的链接
     */
    public boolean hasSummaryUrl() {
        // Same rule as hasFellowUrl(): a null or empty summaryUrl gives false.
        return !TextUtils.isEmpty(summaryUrl);
    }

    /**
     * 是否出发
     * 1表示已出发
     */
    public boolean hasStartOff() {
        return hasStartOff == 1;
    }

    public boolean hasStartTrip() {
        // Parsing comes first, so a bad days value fails before any date work is done.
        int days = Integer.parseInt(this.days);
        // The pattern has to match how start_date is formatted. Calendar.add below changes this
        // object in place.
        Calendar startDate = TimeUtils.parseCalendarWithPattern(start_date, "yyyy年MM月dd日");
        Calendar now = TimeUtils.todayStart();

        //会出发到第一天的时候才显示出发通知
        boolean show = TimeUtils.isAfter(now, startDate);
        //是否到结束日期
        startDate.add(Calendar.DAY_OF_MONTH, days);
        // startDate was moved forward by days just above, so this compares now with the end day,
        // not the start day. show had to be computed before that shift. For example, with days
        // "3", the result is true once now passes the start check and stays true until now is
        // after start plus three days, as judged by TimeUtils.isAfter.
        boolean ended = TimeUtils.isAfter(now, startDate);
        return show && !ended;
    }

    public boolean isFellow() {
        return isFellow == 1;
    }

    public void setIsFellow(int isFellow) {
        this.isFellow = isFellow;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImUrl() {
        return imUrl;
    }

    public void setImUrl(String imUrl) {
        this.imUrl = imUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_simple() {
        return title_simple;
    }

    public void setTitle_simple(String title_simple) {
        this.title_simple = title_simple;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public int getPerson_num() {
        return person_num;
    }

    public void setPerson_num(int person_num) {
        this.person_num = person_num;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getImMyId() {
        return imMyId;
    }

    public void setImMyId(int imMyId) {
        this.imMyId = imMyId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public long getImServiceId() {
        return imServiceId;
    }

    public void setImServiceId(long imServiceId) {
        this.imServiceId = imServiceId;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCanDeleteFlag() {
        return canDeleteFlag;
    }

    public void setCanDeleteFlag(int canDeleteFlag) {
        this.canDeleteFlag = canDeleteFlag;
    }

    /**
     * 该订单的进度
     */
    public StageEntity getStage() {
        return mStage;
    }

    public void setStage(StageEntity mStage) {
        this.mStage = mStage;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public String getDoyenNick() {
        return doyenNick;
    }

    public void setDoyenNick(String doyenNick) {
        this.doyenNick = doyenNick;
    }

    public TravelRatingEntity getTravel_rating() {
        return travel_rating;
    }

    public void setTravel_rating(TravelRatingEntity travel_rating) {
        this.travel_rating = travel_rating;
    }

    public ArrayList<VisasEntity> getVisas() {
        return visas;
    }

    public void setVisas(ArrayList<VisasEntity> visas) {
        this.visas = visas;
    }

    /**
     * 是否有点评链接返回
     */
    public boolean canComment() {
        // A missing rating object and a rating with an empty URL both give false. The outer class
        // can read the nested class's private travel_rating_url directly.
        if (travel_rating != null) {
            return !TextUtils.isEmpty(travel_rating.travel_rating_url);
        } else {
            return false;
        }
    }

    /**
     * 是否有补单
     */
    public boolean hasTripId() {
        // The length test means a one-character id such as "0" counts as having no trip id, while
        // "12" counts as having one. Null and "" are caught first by TextUtils.isEmpty.
        if (!TextUtils.isEmpty(tripId)) {
            return tripId.length() > 1;
        } else {
            return false;
        }
    }

    /**
     * 是否有出行清单的链接返回
     */
    public boolean hasPlan() {
        return !TextUtils.isEmpty(actionUrl);
    }

    /**
     * 是否可以删除
     */
    public boolean canDelete() {
        // Any nonzero flag allows deletion.
        return canDeleteFlag != 0;
    }

    /**
     * 是否有IM
     */
    public boolean hasIm() {
        // Without a stage this is false. Otherwise currentStep must be 2 or higher, so a
        // currentStep of 1 gives false and 2 gives true.
        return mStage != null ? mStage.currentStep >= 2 : false;
    }

    /**
     * 是否有订单详情
     */
    public boolean hasMerchsList() {
        return !TextUtils.isEmpty(orderUrl);
    }


    /**
     * 选取底部哪些按钮
     */
    public FlowButton showWhichButton() {
        // Picks one main button in priority order: comment link first, then trip id, then plan
        // link. For example, an item with both a rating URL and an actionUrl gets type 4097,
        // because the plan check is never reached.
        FlowButton btn = new FlowButton();
        // Default type when none of the three checks passes. In that case textRes is not set here,
        // and getBottomList treats this type as "no buttons".
        btn.type = 4098;
        if (canComment())// 有 点评链接
        {
            btn.type = 4097;
            btn.textRes = R.string.trip_flow_comment;
        } else if (hasTripId())// 有补单
        {
            btn.type = 4103;
            btn.textRes = R.string.trip_flow_trip_detail;
        } else if (hasPlan()) {
            btn.type = 4102;
            btn.textRes = R.string.trip_flow_trip_plan;
        }
        return btn;

    }

    @Override
    public String toString() {
        // Serializes the whole object to JSON with the shared Gson instance, so the text covers
        // every field Gson includes. equals and hashCode both rely on this.
        Gson gson = GsonProvider.getInstance().getGson();
        String result = gson.toJson(this).toString();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two objects are equal when their toString texts match. For items of this class, that
        // means their Gson JSON is identical field for field.
        return this.toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        // Hashes the same JSON text that equals compares, so objects that are equal always get the
        // same hash.
        return this.toString().hashCode();
    }


    /**
     * 返回底部的按钮(包括 【更多】)
     */
    public List<FlowButton> getBottomList() {
        // Starts empty and stays empty in two cases: when the main button has type 4098, and when
        // the user is a fellow, because that branch adds nothing. Otherwise the list gets any
        // offline entries, then the main button, then a "more" button. For example, a non-fellow
        // item with a comment link gives [4097, 4099].
        List<FlowButton> list = new ArrayList<>();
        FlowButton btnChat = showWhichButton();
        if (btnChat.type == 4098) {//暂时返回空,即底部没按钮.
        } else if (isFellow()) {
            if (btnChat.type != 4097) {
                int type = btnChat.type;
            }
        } else {
            // Called before the main button is added, so anything it puts in the list appears
            // ahead of the main and "more" buttons.
            initOfflineElement(list);
            list.add(btnChat);

            // The "more" button (type 4099) is always last when the list is not empty.
            FlowButton btnMore = new FlowButton();
            btnMore.type = 4099;
            btnMore.textRes = R.string.trip_flow_more;
            list.add(btnMore);
        }
        return list;
    }

    private void initOfflineElement(List<FlowButton> list) {


    }

    /**
     * 是否展示倒计时时间格式
     */
    public boolean isShowCountDownTime() {
        // Uses the same null-or-empty check as hasQuireList().
        return quote_list != null && quote_list.size() != 0;
    }
    public boolean hasQuireList() {
        return quote_list != null && quote_list.size() != 0;

    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel has no field names; it is read back purely by position. Every write here must
        // match a read in the Parcel constructor, at the same position and with the same type. A
        // new field needs a write and a read added at the same place in both lists.
        dest.writeString(this.id);
        dest.writeString(this.imUrl);
        dest.writeString(this.title);
        dest.writeString(this.title_simple);
        dest.writeString(this.start_date);
        dest.writeInt(this.person_num);
        dest.writeString(this.days);
        dest.writeInt(this.imMyId);
        dest.writeString(this.tripId);
        dest.writeLong(this.imServiceId);
        dest.writeString(this.shareLink);
        dest.writeString(this.image);
        dest.writeInt(this.canDeleteFlag);
        dest.writeInt(this.inChina);
        // Written with Java serialization because StageEntity implements only Serializable. The
        // constructor reads it back with readSerializable and a cast.
        dest.writeSerializable(this.mStage);
        dest.writeString(this.actionUrl);
        dest.writeInt(this.hasBible);
        dest.writeString(this.orderUrl);
        dest.writeString(this.addFellowUrl);
        dest.writeString(this.summaryUrl);
        dest.writeInt(this.hasStartOff);
        // A boolean is stored as byte 1 or 0, and the constructor turns it back with != 0.
        dest.writeByte(this.hasStartTrip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.productOfflineFlag);
        dest.writeString(this.doyenNick);
        // writeParcelable also records the class, so a null rating survives the round trip. The
        // constructor reads it with TravelRatingEntity's class loader.
        dest.writeParcelable(this.travel_rating, flags);
        // writeTypedList writes a negative length for a null list, so createTypedArrayList gives
        // back null. That way, null and empty stay different after unparceling.
        dest.writeTypedList(visas);
        dest.writeString(this.has_offlinedata);
        dest.writeString(this.offline_switch);
        dest.writeInt(this.isFellow);
        dest.writeString(this.jsonCache);
        dest.writeTypedList(this.quote_list);
        dest.writeString(this.cutpriceUrl);
        dest.writeString(this.cutpriceImg);
        dest.writeString(this.cutpriceStatus);
        dest.writeString(this.realCutPrice);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. If the two orders drift apart,
     * every later field gets the wrong data or the read fails.
     */
    protected TripFlowListItemInfoBak(Parcel in) {
        this.id = in.readString();
        this.imUrl = in.readString();
        this.title = in.readString();
        this.title_simple = in.readString();
        this.start_date = in.readString();
        this.person_num = in.readInt();
        this.days = in.readString();
        this.imMyId = in.readInt();
        this.tripId = in.readString();
        this.imServiceId = in.readLong();
        this.shareLink = in.readString();
        this.image = in.readString();
        this.canDeleteFlag = in.readInt();
        this.inChina = in.readInt();
        this.mStage = (StageEntity) in.readSerializable();
        this.actionUrl = in.readString();
        this.hasBible = in.readInt();
        this.orderUrl = in.readString();
        this.addFellowUrl = in.readString();
        this.summaryUrl = in.readString();
        this.hasStartOff = in.readInt();
        this.hasStartTrip = in.readByte() != 0;
        this.productOfflineFlag = in.readInt();
        this.doyenNick = in.readString();
        this.travel_rating = in.readParcelable(TravelRatingEntity.class.getClassLoader());
        visas = in.createTypedArrayList(VisasEntity.CREATOR);
        this.has_offlinedata = in.readString();
        this.offline_switch = in.readString();
        this.isFellow = in.readInt();
        this.jsonCache = in.readString();
        this.quote_list = in.createTypedArrayList(QuoteEntity.CREATOR);
        this.cutpriceUrl = in.readString();
        this.cutpriceImg = in.readString();
        this.cutpriceStatus = in.readString();
        this.realCutPrice = in.readString();
    }

    /**
     * The Android Parcelable framework finds this static CREATOR to rebuild items from a Parcel
     * and to allocate typed arrays.
     */
    public static final Creator<TripFlowListItemInfoBak> CREATOR = new Creator<TripFlowListItemInfoBak>() {
        @Override
        public TripFlowListItemInfoBak createFromParcel(Parcel source) {
            return new TripFlowListItemInfoBak(source);
        }

        @Override
        public TripFlowListItemInfoBak[] newArray(int size) {
            return new TripFlowListItemInfoBak[size];
        }
    };

    /**
     * Holds the four cut-price strings on their own. It is parceled as four strings in the same
     * order as its constructor takes them.
     */
    public static class Bargain implements Parcelable {

        public String getCutpriceUrl() {
            return cutpriceUrl;
        }

        public void setCutpriceUrl(String cutpriceUrl) {
            this.cutpriceUrl = cutpriceUrl;
        }

        public String getCutpriceImg() {
            return cutpriceImg;
        }

        public void setCutpriceImg(String cutpriceImg) {
            this.cutpriceImg = cutpriceImg;
        }

        public String getCutpriceStatus() {
            return cutpriceStatus;
        }

        public void setCutpriceStatus(String cutpriceStatus) {
            this.cutpriceStatus = cutpriceStatus;
        }

        public String getRealCutPrice() {
            return realCutPrice;
        }

        public void setRealCutPrice(String realCutPrice) {
            this.realCutPrice = realCutPrice;
        }

        private String cutpriceUrl;
        private String cutpriceImg;
        private String cutpriceStatus;
        private String realCutPrice;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cutpriceUrl);
            dest.writeString(this.cutpriceImg);
            dest.writeString(this.cutpriceStatus);
            dest.writeString(this.realCutPrice);
        }

        public Bargain() {
        }

        public Bargain(String cutpriceUrl, String cutpriceImg, String cutpriceStatus, String realCutPrice) {
            this.cutpriceUrl = cutpriceUrl;
            this.cutpriceImg = cutpriceImg;
            this.cutpriceStatus = cutpriceStatus;
            this.realCutPrice = realCutPrice;
        }

        /**
         * Reads in the same order writeToParcel writes: url, img, status, price.
         */
        protected Bargain(Parcel in) {
            this.cutpriceUrl = in.readString();
            this.cutpriceImg = in.readString();
            this.cutpriceStatus = in.readString();
            this.realCutPrice = in.readString();
        }

        public static final Creator<Bargain> CREATOR = new Creator<Bargain>() {
            @Override
            public Bargain createFromParcel(Parcel source) {
                return new Bargain(source);
            }

            @Override
            public Bargain[] newArray(int size) {
                return new Bargain[size];
            }
        };
    }

    /**
     * Holds one visa record. Its fields are declared in scattered places, but the parcel order is
     * fixed by writeToParcel and the Parcel constructor: lid, cname, status, oid, visaOrderId.
     */
    public static class VisasEntity implements Parcelable {
        private String lid;

        public VisasEntity() {
        }

        public String getVisaOrderId() {
            return visaOrderId;
        }

        public void setVisaOrderId(String visaOrderId) {
            this.visaOrderId = visaOrderId;
        }

        private String visaOrderId;

        /**
         * Must match writeToParcel below field for field. Declaration order does not matter here.
         */
        protected VisasEntity(Parcel in) {
            this.lid = in.readString();
            this.cname = in.readString();
            this.status = in.readInt();
            this.oid = in.readString();
            this.visaOrderId = in.readString();
        }

        public static final Creator<VisasEntity> CREATOR = new Creator<VisasEntity>() {
            @Override
            public VisasEntity createFromParcel(Parcel source) {
                return new VisasEntity(source);
            }

            @Override
            public VisasEntity[] newArray(int size) {
                return new VisasEntity[size];
            }
        };

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        private String cname;
        private int status;
        private String oid;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order must stay in step with the Parcel constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.lid);
            dest.writeString(this.cname);
            dest.writeInt(this.status);
            dest.writeString(this.oid);
            dest.writeString(this.visaOrderId);
        }
    }

    /**
     * Holds one quote. The outer list of these drives isShowCountDownTime and hasQuireList.
     * inquire_id has no getter or setter, so it is set only through Gson or the parcel.
     */
    public static class QuoteEntity implements Parcelable {
        private String sub_quote_id;
        private int price;
        private String expired_at;
        private String city;
        private String has_service;
        private long quote_id;
        private String city_name;
        /**
         * Stored next to the text form expired_at. Both are parceled on their own, and nothing
         * here keeps them in step.
         */
        private long expired_at_mills;
        private int show_status;

        public String getSub_quote_id() {
            return sub_quote_id;
        }

        public void setSub_quote_id(String sub_quote_id) {
            this.sub_quote_id = sub_quote_id;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getExpired_at() {
            return expired_at;
        }

        public void setExpired_at(String expired_at) {
            this.expired_at = expired_at;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getHas_service() {
            return has_service;
        }

        public void setHas_service(String has_service) {
            this.has_service = has_service;
        }

        public long getQuote_id() {
            return quote_id;
        }

        public void setQuote_id(long quote_id) {
            this.quote_id = quote_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public long getExpired_at_mills() {
            return expired_at_mills;
        }

        public void setExpired_at_mills(long expired_at_mills) {
            this.expired_at_mills = expired_at_mills;
        }

        public int getShow_status() {
            return show_status;
        }

        public void setShow_status(int show_status) {
            this.show_status = show_status;
        }

        public int getPack_id() {
            return pack_id;
        }

        public void setPack_id(int pack_id) {
            this.pack_id = pack_id;
        }

        public int getTrip_id() {
            return trip_id;
        }

        public void setTrip_id(int trip_id) {
            this.trip_id = trip_id;
        }

        public int getFake_price() {
            return fake_price;
        }

        public void setFake_price(int fake_price) {
            this.fake_price = fake_price;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public int getQuote_type() {
            return quote_type;
        }

        public void setQuote_type(int quote_type) {
            this.quote_type = quote_type;
        }

        public String getQuote_url() {
            return quote_url;
        }

        public void setQuote_url(String quote_url) {
            this.quote_url = quote_url;
        }

        public String getQuote_url_h5() {
            return quote_url_h5;
        }

        public void setQuote_url_h5(String quote_url_h5) {
            this.quote_url_h5 = quote_url_h5;
        }

        private String inquire_id;
        private int pack_id;
        private int trip_id;
        private int fake_price;
        private String start_date;
        private int quote_type;
        private String quote_url;
        private String quote_url_h5;

        public QuoteEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.sub_quote_id);
            dest.writeInt(this.price);
            dest.writeString(this.expired_at);
            dest.writeString(this.city);
            dest.writeString(this.has_service);
            dest.writeLong(this.quote_id);
            dest.writeString(this.city_name);
            dest.writeLong(this.expired_at_mills);
            dest.writeInt(this.show_status);
            dest.writeString(this.inquire_id);
            dest.writeInt(this.pack_id);
            dest.writeInt(this.trip_id);
            dest.writeInt(this.fake_price);
            dest.writeString(this.start_date);
            dest.writeInt(this.quote_type);
            dest.writeString(this.quote_url);
            dest.writeString(this.quote_url_h5);
        }

        /**
         * Reads back in the same order and with the same types as writeToParcel, including
         * inquire_id, which has no accessor.
         */
        protected QuoteEntity(Parcel in) {
            this.sub_quote_id = in.readString();
            this.price = in.readInt();
            this.expired_at = in.readString();
            this.city = in.readString();
            this.has_service = in.readString();
            this.quote_id = in.readLong();
            this.city_name = in.readString();
            this.expired_at_mills = in.readLong();
            this.show_status = in.readInt();
            this.inquire_id = in.readString();
            this.pack_id = in.readInt();
            this.trip_id = in.readInt();
            this.fake_price = in.readInt();
            this.start_date = in.readString();
            this.quote_type = in.readInt();
            this.quote_url = in.readString();
            this.quote_url_h5 = in.readString();
        }

        public static final Creator<QuoteEntity> CREATOR = new Creator<QuoteEntity>() {
            @Override
            public QuoteEntity createFromParcel(Parcel source) {
                return new QuoteEntity(source);
            }

            @Override
            public QuoteEntity[] newArray(int size) {
                return new QuoteEntity[size];
            }
        };
    }

    /**
     * Holds the rating status and link. canComment() reads travel_rating_url to decide whether the
     * comment button appears. The outer parcel code stores it with writeParcelable.
     */
    public static class TravelRatingEntity implements Parcelable, Serializable {
        private int status;
        private String travel_rating_url;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTravel_rating_url() {
            return travel_rating_url;
        }

        public void setTravel_rating_url(String travel_rating_url) {
            this.travel_rating_url = travel_rating_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.status);
            dest.writeString(this.travel_rating_url);
        }

        public TravelRatingEntity() {
        }

        /**
         * Reads status, then url, matching writeToParcel.
         */
        protected TravelRatingEntity(Parcel in) {
            this.status = in.readInt();
            this.travel_rating_url = in.readString();
        }

        public static final Creator<TravelRatingEntity> CREATOR = new Creator<TravelRatingEntity>() {
            @Override
            public TravelRatingEntity createFromParcel(Parcel source) {
                return new TravelRatingEntity(source);
            }

            @Override
            public TravelRatingEntity[] newArray(int size) {
                return new TravelRatingEntity[size];
            }
        };
    }

    /**
     * Holds the order's progress step. It is only Serializable, which is why the outer parcel code
     * uses writeSerializable for it. currentStep decides hasIm(): a value of 2 or more turns chat
     * on.
     */
    public static class StageEntity implements Serializable {
        public int getTotalStep() {
            return totalStep;
        }

        public void setTotalStep(int totalStep) {
            this.totalStep = totalStep;
        }

        public int totalStep;
        public int currentStep;

        public int getCurrentStep() {
            return currentStep;
        }

        public void setCurrentStep(int currentStep) {
            this.currentStep = currentStep;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String name;
    }
}
