/*
 * Holds one trip entry of a trip flow list, filled from JSON (the stage field carries a Gson name)
 * and passed between Android components either as a Parcel or as a Serializable. Besides plain
 * fields, it derives display choices. showWhichButton picks one main button from the rating link,
 * the trip id and the plan link. getBottomList wraps that choice with an offline-manager button
 * and a more button, and it updates OfflineManager state for the trip id as it goes. Nested types
 * hold the stage, visa, rating, quote and bargain data. The Parcel write order in writeToParcel
 * must match the read order in the Parcel constructor, and equality and hashing both run through
 * toString.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.progress.AbsBaseTripProgressFuncAccess;
import com.dorletix.android.dorletix.trip.model.progress.TripProgressTabs;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements both Parcelable and Serializable. The Parcel path is written by hand further down,
 * while Java serialization walks the fields itself, so every field type must be serializable for
 * that path. The nested StageEntity, VisasEntity, TravelRatingEntity and QuoteEntity all are.
 */
public class TripFlowListItemInfo implements Parcelable, Serializable {
    public String id;
    public String title;
    public String titleSimple;
    /**
     * When hasStartTrip reads this, it must follow the pattern yyyy年MM月dd日. The numeric startTs
     * field below is a separate value that hasStartTrip never consults.
     */
    public String startDate;
    //出发时间戳
    public long startTs;
    public int personNum;
    public int hasDrive;
    /**
     * Day count kept as text. hasStartTrip runs it through Integer.parseInt, so it must hold a
     * plain integer such as "5" by then; null or any other text makes that call throw
     * NumberFormatException.
     */
    public String days;
    /**
     * Only the value 1 makes isFellow() true. Any other value takes the non-fellow branch of
     * getBottomList, which builds the fuller bottom bar.
     */
    public int isFellow;
    public String image;
    /**
     * canDelete() treats any nonzero value, negative ones included, as deletable.
     */
    public int canDeleteFlag;
    public int inChina;
    public String tripId;
    public String actionUrl;
    public String imUrl;
    public String doyenNick;
    public String orderUrl;
    public String valueAddedService;
    public String wifi;
    public String userManual;
    public long curTimestamp;
    public int hasBible;
    public int hasOfflineData;
    public String addFellowUrl;
    public String appGuide;
    public String tools;
    public String summaryUrl;
    public String invoiceUrl;//发票url
    public String cutpriceUrl;//砍价url
    public String cutpriceFloatImg;//砍价浮动窗口
    public String cutpriceAdImg;//砍价广告图url
    public String cutpriceStatus;//砍价状态
    public String realCutPrice;//真实砍价数额
    /**
     * Gson maps this field to the JSON key stage. hasIm needs it non-null with currentStep of at
     * least 2.
     */
    @SerializedName("stage")
    public StageEntity stage;
    public ArrayList<VisasEntity> visas;
    public ArrayList<Article> articles;
    /**
     * canComment needs this non-null with a non-empty travel_rating_url. When that holds, the
     * comment button wins in showWhichButton over the trip id and plan link.
     */
    public TravelRatingEntity travelRating;
    //报价节点实体类
    public ArrayList<QuoteEntity> quoteList;
    public int imMyId;
    public long imServiceId;
    public String shareLink;
    /**
     * hasStartOff() treats only the value 1 as started; 0, 2 or any other number reads as false.
     */
    public int hasStartOff;
    /**
     * Stored flag carried through the Parcel as a single byte. The hasStartTrip() method neither
     * reads nor updates it and computes its own answer from startDate and days.
     */
    public boolean hasStartTrip;
    public int productOfflineFlag;
    public String offline_switch;
    public String jsonCache;
    public int orderStatus;//订单状态
    public long getStartTs() {
        return startTs;
    }

    public void setStartTs(long startTs) {
        this.startTs = startTs;
    }

    public String getCutpriceFloatImg() {
        return cutpriceFloatImg;
    }

    public void setCutpriceFloatImg(String cutpriceFloatImg) {
        this.cutpriceFloatImg = cutpriceFloatImg;
    }

    public String getCutpriceAdImg() {
        return cutpriceAdImg;
    }

    public void setCutpriceAdImg(String cutpriceAdImg) {
        this.cutpriceAdImg = cutpriceAdImg;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    /**
     * Private, unlike most fields here, yet it is still written to the Parcel and printed by
     * toString, so it takes part in equals and hashCode.
     */
    private long chatId;
    private int chatType;
    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
    //砍价类
    public Bargain getBargain() {
        // Builds a fresh Bargain on each call from four of the cutprice fields. cutpriceFloatImg
        // becomes the Bargain's cutpriceImg, and cutpriceAdImg is not carried over. Setters called
        // on the returned object do not write back into this item.
        return new Bargain(cutpriceUrl,cutpriceFloatImg,cutpriceStatus,realCutPrice);
    }

    public String getTitleSimple() {
        return titleSimple;
    }

    public void setTitleSimple(String titleSimple) {
        this.titleSimple = titleSimple;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public int getHasOfflineData() {
        return hasOfflineData;
    }

    public void setHasOfflineData(int hasOfflineData) {
        this.hasOfflineData = hasOfflineData;
    }

    public String getCutpriceUrl() {
        return cutpriceUrl;
    }

    public void setCutpriceUrl(String cutpriceUrl) {
        this.cutpriceUrl = cutpriceUrl;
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

    public String getValueAddedService() {
        return valueAddedService;
    }

    public void setValueAddedService(String valueAddedService) {
        this.valueAddedService = valueAddedService;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getUserManual() {
        return userManual;
    }

    public void setUserManual(String userManual) {
        this.userManual = userManual;
    }

    public String getAppGuide() {
        return appGuide;
    }

    public void setAppGuide(String appGuide) {
        this.appGuide = appGuide;
    }

    public String getTools() {
        return tools;
    }

    public void setTools(String tools) {
        this.tools = tools;
    }

    public TripFlowListItemInfo() {
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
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
     * These three URL tests, like hasPlan and hasMerchsList below, treat null and the empty string
     * alike as absent, since both make TextUtils.isEmpty true.
     */
    public boolean hasFellowUrl() {
        return !TextUtils.isEmpty(addFellowUrl);
    }

    public boolean hasSummaryUrl() {
        return !TextUtils.isEmpty(summaryUrl);
    }

    public boolean hasInvoiceUrl() {
        return !TextUtils.isEmpty(invoiceUrl);
    }

    public boolean hasStartOff() {
        return hasStartOff == 1;
    }

    public boolean hasStartTrip() {
        // Parsed first, so an unparseable days value throws before any date work is done.
        int tripDays = Integer.parseInt(days);
        Calendar start = TimeUtils.parseCalendarWithPattern(startDate, "yyyy年MM月dd日");
        Calendar today = TimeUtils.todayStart();
        // Taken before the next line moves start; that line changes the same Calendar in place, so
        // swapping the two steps would compare today against the end instead of the beginning.
        boolean started = TimeUtils.isAfter(today, start);
        // Moves start forward by the trip length. With days "3", the second check below compares
        // today with the start date plus three days.
        start.add(Calendar.DAY_OF_MONTH, tripDays);
        boolean end = TimeUtils.isAfter(today, start);
        // True only when today is past the start check but not yet past the shifted one, i.e.
        // inside the trip window as TimeUtils.isAfter draws its edges.
        return started && !end;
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

    public StageEntity getStage() {
        return stage;
    }

    public void setStage(StageEntity stage) {
        this.stage = stage;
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

    public void setTravelRating(TravelRatingEntity travelRating) {
        this.travelRating = travelRating;
    }

    public ArrayList<VisasEntity> getVisas() {
        return visas;
    }

    public void setVisas(ArrayList<VisasEntity> visas) {
        this.visas = visas;
    }

    public boolean canComment() {
        // A rating object alone is not enough; its link must also be non-empty.
        return travelRating != null && !TextUtils.isEmpty(travelRating.travel_rating_url);
    }

    public boolean hasTripId() {
        // Besides being non-empty, the id must have at least two characters, so a one-character id
        // such as "0" counts as absent.
        return !TextUtils.isEmpty(tripId) && tripId.length() > 1;
    }

    public boolean hasPlan() {
        return !TextUtils.isEmpty(actionUrl);
    }

    public boolean canDelete() {
        return canDeleteFlag != 0;
    }

    public boolean hasIm() {
        // A null stage, or a currentStep of 0 or 1, gives false.
        return stage != null && stage.currentStep >= 2;
    }


    public boolean hasMerchsList() {
        return !TextUtils.isEmpty(orderUrl);
    }

    // 4098 stands for "no main button"; comment, trip detail and plan are checked in that order
    public FlowButton showWhichButton() {
        FlowButton button = new FlowButton();
        // Preset so that, when none of the three tests pass, the caller gets this value with
        // textRes left at FlowButton's own default.
        button.type = 4098;
        // Only the first passing test counts. An item with both a rating link and a two-character
        // trip id gets 4097 with the comment text, never 4103.
        if (canComment()) {
            button.type = 4097;
            button.textRes = R.string.trip_flow_comment;
        } else if (hasTripId()) {
            button.type = 4103;
            button.textRes = R.string.trip_flow_trip_detail;
        } else if (hasPlan()) {
            button.type = 4102;
            button.textRes = R.string.trip_flow_trip_plan;
        }
        return button;
    }

    /**
     * Serializable but not Parcelable, which is why the trip writes it with writeSerializable and
     * reads it back with a cast.
     */
    public static class StageEntity implements Serializable {
        public int totalStep;
        public int currentStep;
        public String name;

        public int getTotalStep() {
            return totalStep;
        }

        public void setTotalStep(int totalStep) {
            this.totalStep = totalStep;
        }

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

        // equals of the trip compares toString, so a stage that went through a Parcel must print the same
        @Override
        public String toString() {
            return "StageEntity{" + currentStep + "/" + totalStep + ", name='" + name + "'}";
        }
    }

    /**
     * The Parcel carries lid, cname, status, oid and visaOrderId in that order. The Parcel
     * constructor below must read them in the same order, or values land in the wrong fields.
     */
    public static class VisasEntity implements Parcelable, Serializable {
        private String lid;
        private String cname;
        private int status;
        private String oid;
        private String visaOrderId;

        public String getVisaOrderId() {
            return visaOrderId;
        }

        public void setVisaOrderId(String visaOrderId) {
            this.visaOrderId = visaOrderId;
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.lid);
            dest.writeString(this.cname);
            dest.writeInt(this.status);
            dest.writeString(this.oid);
            dest.writeString(this.visaOrderId);
        }

        public VisasEntity() {
        }

        protected VisasEntity(Parcel in) {
            this.lid = in.readString();
            this.cname = in.readString();
            this.status = in.readInt();
            this.oid = in.readString();
            this.visaOrderId = in.readString();
        }

        /**
         * Used by createTypedArrayList in the trip's Parcel constructor to rebuild the visas list.
         */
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
    }

    @Override
    public String toString() {
        // Prints every field, including the private chatId and chatType, plus the nested objects
        // through their own toString. Because equals and hashCode are built on this text, adding
        // or dropping a field here changes which items count as equal.
        return "TripFlowListItemInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", titleSimple='" + titleSimple + '\'' +
                ", startDate='" + startDate + '\'' +
                ", startTs=" + startTs +
                ", personNum=" + personNum +
                ", days='" + days + '\'' +
                ", isFellow=" + isFellow +
                ", image='" + image + '\'' +
                ", canDeleteFlag=" + canDeleteFlag +
                ", inChina=" + inChina +
                ", tripId='" + tripId + '\'' +
                ", actionUrl='" + actionUrl + '\'' +
                ", imUrl='" + imUrl + '\'' +
                ", doyenNick='" + doyenNick + '\'' +
                ", orderUrl='" + orderUrl + '\'' +
                ", valueAddedService='" + valueAddedService + '\'' +
                ", wifi='" + wifi + '\'' +
                ", userManual='" + userManual + '\'' +
                ", curTimestamp=" + curTimestamp +
                ", hasBible=" + hasBible +
                ", hasOfflineData=" + hasOfflineData +
                ", addFellowUrl='" + addFellowUrl + '\'' +
                ", appGuide='" + appGuide + '\'' +
                ", tools='" + tools + '\'' +
                ", summaryUrl='" + summaryUrl + '\'' +
                ", cutpriceUrl='" + cutpriceUrl + '\'' +
                ", cutpriceFloatImg='" + cutpriceFloatImg + '\'' +
                ", cutpriceAdImg='" + cutpriceAdImg + '\'' +
                ", cutpriceStatus='" + cutpriceStatus + '\'' +
                ", realCutPrice='" + realCutPrice + '\'' +
                ", stage=" + stage +
                ", visas=" + visas +
                ", articles=" + articles +
                ", travelRating=" + travelRating +
                ", quoteList=" + quoteList +
                ", imMyId=" + imMyId +
                ", imServiceId=" + imServiceId +
                ", shareLink='" + shareLink + '\'' +
                ", hasStartOff=" + hasStartOff +
                ", hasStartTrip=" + hasStartTrip +
                ", productOfflineFlag=" + productOfflineFlag +
                ", offline_switch='" + offline_switch + '\'' +
                ", jsonCache='" + jsonCache + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", chatId=" + chatId +
                ", chatType=" + chatType +
                '}';
    }

    @Override
    public boolean equals(Object o) {

        // Compares only the printed text: any non-null object whose toString yields the same
        // string counts as equal, and a null argument gives false.
        return o != null && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, so two items that are equal always share a
        // hash code.
        return toString().hashCode();
    }

    /**
     * Parcelable only, not Serializable. It is not stored as a field; getBargain builds a new one
     * from the cutprice fields on each call.
     */
    public static class Bargain implements Parcelable {
        public Bargain() {
        }

        public Bargain(String cutpriceUrl, String cutpriceImg, String cutpriceStatus, String realCutPrice) {
            this.cutpriceUrl = cutpriceUrl;
            this.cutpriceImg = cutpriceImg;
            this.cutpriceStatus = cutpriceStatus;
            this.realCutPrice = realCutPrice;
        }

        private String cutpriceUrl;
        private String cutpriceImg;
        private String cutpriceStatus;
        private String realCutPrice;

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The four strings go out in this order, and the Parcel constructor below reads them
            // back in the same order.
            dest.writeString(this.cutpriceUrl);
            dest.writeString(this.cutpriceImg);
            dest.writeString(this.cutpriceStatus);
            dest.writeString(this.realCutPrice);
        }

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
     * Its Parcel form is an int status followed by the rating link. The trip writes it with
     * writeParcelable, so the class name travels too.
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

    public ArrayList<AbsBaseTripProgressFuncAccess> getTripFeaturesList() {
        // The cast only holds if TripProgressTabs.listAccesses hands back an ArrayList; any other
        // List type would throw ClassCastException here.
        return (ArrayList<AbsBaseTripProgressFuncAccess>) TripProgressTabs.listAccesses(this);
    }

    /**
     * Its Parcel form covers all seventeen fields in declaration order. The writer and the Parcel
     * constructor must stay in step when a field is added.
     */
    public static class QuoteEntity implements Parcelable, Serializable {
        private String sub_quote_id;
        private int price;
        private String expired_at;
        private String city;
        private String has_service;
        private long quote_id;
        private String city_name;
        private long expired_at_mills;
        private int show_status;
        private String inquire_id;
        private int pack_id;
        private int trip_id;
        private int fake_price;
        private String start_date;
        private int quote_type;
        private String quote_url;
        private String quote_url_h5;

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
            // inquire_id has no getter or setter in this class, but it still travels through the
            // Parcel.
            dest.writeString(this.inquire_id);
            dest.writeInt(this.pack_id);
            dest.writeInt(this.trip_id);
            dest.writeInt(this.fake_price);
            dest.writeString(this.start_date);
            dest.writeInt(this.quote_type);
            dest.writeString(this.quote_url);
            dest.writeString(this.quote_url_h5);
        }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor mirrors read for read. A
        // new field has to be added at the same position in both methods, or every later value
        // shifts.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.titleSimple);
        dest.writeString(this.startDate);
        dest.writeLong(this.startTs);
        dest.writeInt(this.personNum);
        dest.writeInt(this.hasDrive);
        dest.writeString(this.days);
        dest.writeInt(this.isFellow);
        dest.writeString(this.image);
        dest.writeInt(this.canDeleteFlag);
        dest.writeInt(this.inChina);
        dest.writeString(this.tripId);
        dest.writeString(this.actionUrl);
        dest.writeString(this.imUrl);
        dest.writeString(this.doyenNick);
        dest.writeString(this.orderUrl);
        dest.writeString(this.valueAddedService);
        dest.writeString(this.wifi);
        dest.writeString(this.userManual);
        dest.writeLong(this.curTimestamp);
        dest.writeInt(this.hasBible);
        dest.writeInt(this.hasOfflineData);
        dest.writeString(this.addFellowUrl);
        dest.writeString(this.appGuide);
        dest.writeString(this.tools);
        dest.writeString(this.summaryUrl);
        dest.writeString(this.invoiceUrl);
        dest.writeString(this.cutpriceUrl);
        dest.writeString(this.cutpriceFloatImg);
        dest.writeString(this.cutpriceAdImg);
        dest.writeString(this.cutpriceStatus);
        dest.writeString(this.realCutPrice);
        // StageEntity is only Serializable, so it goes through Java serialization inside the
        // Parcel rather than a typed write.
        dest.writeSerializable(this.stage);
        // writeTypedList records a null list as a marker, and createTypedArrayList turns that back
        // into null. A missing visas, articles or quoteList therefore stays null after the round
        // trip rather than becoming empty.
        dest.writeTypedList(visas);
        dest.writeTypedList(articles);
        // writeParcelable stores the class name with the data, which is why the reading side
        // passes TravelRatingEntity's class loader.
        dest.writeParcelable(this.travelRating, flags);
        dest.writeTypedList(quoteList);
        dest.writeInt(this.imMyId);
        dest.writeLong(this.imServiceId);
        dest.writeString(this.shareLink);
        dest.writeInt(this.hasStartOff);
        // The boolean goes out as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(hasStartTrip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.productOfflineFlag);
        dest.writeString(this.offline_switch);
        dest.writeString(this.jsonCache);
        dest.writeInt(this.orderStatus);
        dest.writeLong(this.chatId);
        dest.writeInt(this.chatType);
    }

    protected TripFlowListItemInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.titleSimple = in.readString();
        this.startDate = in.readString();
        this.startTs = in.readLong();
        this.personNum = in.readInt();
        this.hasDrive = in.readInt();
        this.days = in.readString();
        this.isFellow = in.readInt();
        this.image = in.readString();
        this.canDeleteFlag = in.readInt();
        this.inChina = in.readInt();
        this.tripId = in.readString();
        this.actionUrl = in.readString();
        this.imUrl = in.readString();
        this.doyenNick = in.readString();
        this.orderUrl = in.readString();
        this.valueAddedService = in.readString();
        this.wifi = in.readString();
        this.userManual = in.readString();
        this.curTimestamp = in.readLong();
        this.hasBible = in.readInt();
        this.hasOfflineData = in.readInt();
        this.addFellowUrl = in.readString();
        this.appGuide = in.readString();
        this.tools = in.readString();
        this.summaryUrl = in.readString();
        this.invoiceUrl = in.readString();
        this.cutpriceUrl = in.readString();
        this.cutpriceFloatImg = in.readString();
        this.cutpriceAdImg = in.readString();
        this.cutpriceStatus = in.readString();
        this.realCutPrice = in.readString();
        // The cast matches the writeSerializable call on the writing side; a null stage reads back
        // as null.
        this.stage = (StageEntity) in.readSerializable();
        this.visas = in.createTypedArrayList(VisasEntity.CREATOR);
        this.articles = in.createTypedArrayList(Article.CREATOR);
        this.travelRating = in.readParcelable(TravelRatingEntity.class.getClassLoader());
        this.quoteList = in.createTypedArrayList(QuoteEntity.CREATOR);
        this.imMyId = in.readInt();
        this.imServiceId = in.readLong();
        this.shareLink = in.readString();
        this.hasStartOff = in.readInt();
        this.hasStartTrip = in.readByte() != 0;
        this.productOfflineFlag = in.readInt();
        this.offline_switch = in.readString();
        this.jsonCache = in.readString();
        this.orderStatus = in.readInt();
        this.chatId = in.readLong();
        this.chatType = in.readInt();
    }

    /**
     * Android calls this to rebuild items from a Parcel through the protected constructor, and
     * newArray serves typed array creation.
     */
    public static final Creator<TripFlowListItemInfo> CREATOR = new Creator<TripFlowListItemInfo>() {
        public TripFlowListItemInfo createFromParcel(Parcel source) {
            return new TripFlowListItemInfo(source);
        }

        public TripFlowListItemInfo[] newArray(int size) {
            return new TripFlowListItemInfo[size];
        }
    };

    /**
     * Builds the bottom bar from the main button. No main button gives only the more button. A
     * fellow gets the offline-manager button plus the main button only when offline is available
     * and the main button is 4097 or 4103; otherwise a fellow gets an empty list. Anyone else gets
     * the offline button if available, the main button, then more. Example: a non-fellow with a
     * rating link and offline available gets 4101, 4097, 4099. This is not a pure getter, because
     * initOfflineElement writes OfflineManager state.
     */
    public List<FlowButton> getBottomList() {
        List<FlowButton> list = new ArrayList<>();
        FlowButton button = showWhichButton();
        if (button.type != 4098) {
            if (isFellow()) {
                // Checked here, then checked again inside initOfflineElement; when it is true
                // here, the offline-manager button is added there as well.
                boolean isOfflineNeedCheck = TripUtils.isOfflineAvailable(TripFlowListItemInfo.this);
                boolean isTripUrl = button.type == 4097 || button.type == 4103;
                // When this fails, nothing is added and OfflineManager is left untouched. For
                // example, a fellow whose main button is the plan button 4102 ends up with an
                // empty list.
                if (isOfflineNeedCheck && isTripUrl) {
                    initOfflineElement(list);
                    list.add(button);
                }
            } else {
                // Non-fellows always pass through initOfflineElement, so the offline state for
                // this tripId is refreshed on every call, whichever way the offline test goes.
                initOfflineElement(list);
                list.add(button);
                FlowButton more = new FlowButton();
                more.type = 4099;
                more.textRes = R.string.trip_flow_more;
                list.add(more);
            }
        } else {
            //只展示 更多 按钮
            FlowButton more = new FlowButton();
            // Same more button as in the non-fellow branch, but here it is the only entry.
            more.type = 4099;
            more.textRes = R.string.trip_flow_more;
            list.add(more);
        }

        return list;
    }

    /**
     * Adds the offline-manager button and marks the trip as offline-managed from the server when
     * offline is available. Otherwise it adds nothing and clears both the offline mode and that
     * server mark for this tripId. Either way it changes shared OfflineManager state, keyed by
     * tripId.
     */
    private void initOfflineElement(List<FlowButton> list) {
        if (TripUtils.isOfflineAvailable(this)) {
            OfflineManager.getInstance().setOfflineManageFromServer(tripId, true);
            FlowButton button = new FlowButton();
            button.type = 4101;
            button.textRes = R.string.trip_flow_offline_manager;
            list.add(button);
        } else {
            OfflineManager.getInstance().setTripOfflineMode(tripId, false);
            OfflineManager.getInstance().setOfflineManageFromServer(tripId, false);
        }
    }

    /**
     * Uses the same test as hasQuireList: true only for a non-null list with at least one entry.
     */
    public boolean isShowCountDownTime() {
        return quoteList != null && quoteList.size()!=0;
    }
    public boolean hasQuireList() {
        return quoteList != null && quoteList.size()!=0;
    }

}
