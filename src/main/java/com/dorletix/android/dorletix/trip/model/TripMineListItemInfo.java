/*
 * Holds one trip of a trip list, filled from JSON by Gson and passed between Android components as
 * a Parcelable. The predicates canComment, hasTripId, hasPlan, canDelete, hasIm and hasMerchsList
 * read the fields, and showWhichButton picks one action from the first four in a fixed priority.
 * The nested types carry visas, the stage and the rating link. writeToParcel and the Parcel
 * constructor share one field order, and each nested object is written as Serializable, Parcelable
 * or a typed list to suit the interface it implements.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.corerest.util.GsonProvider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 每一个行程的行程信息
 */

public class TripMineListItemInfo implements Parcelable {

    public String id;
    public String imUrl;
    public String title;
    public String title_simple;
    public String start_date;
    public int person_num;
    public String days;
    public int imMyId;
    /**
     * Kept as text; hasTripId counts it as present only when it has more than one character.
     */
    public String tripId;
    public long imServiceId;
    public String shareLink;
    // 旅行图片地址
    public String image;
    // 删除行程标示 0：不可以删除  非0：可以删除
    public int canDelete;
    // 当前行程状态
    @SerializedName(value = "stage")
    public StageEntity mStage;
    // 计划地址
    public String actionUrl;
    // 订单地址
    public String orderUrl;
    public String doyenNick;
    public TravelRatingEntity travel_rating;
    public ArrayList<VisasEntity> visas;
    public String has_offlinedata;          //标记是否有离线包
    public String offline_switch;          //离线开关
    /**
     * Has no accessor here; it is written to the Parcel and, as a public field, is included in the
     * JSON that toString produces.
     */
    public String jsonCache;                                         //用于写入缓存

    /**
     * Gson calls this no-argument constructor when it builds an item from JSON.
     */
    public TripMineListItemInfo() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImUrl(String imUrl) {
        this.imUrl = imUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_simple(String title_simple) {
        this.title_simple = title_simple;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setPerson_num(int person_num) {
        this.person_num = person_num;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setImMyId(int imMyId) {
        this.imMyId = imMyId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setImServiceId(long imServiceId) {
        this.imServiceId = imServiceId;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCanDelete(int canDelete) {
        this.canDelete = canDelete;
    }

    public void setStage(StageEntity stage) {
        mStage = stage;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public void setDoyenNick(String doyenNick) {
        this.doyenNick = doyenNick;
    }

    public void setTravel_rating(TravelRatingEntity travel_rating) {
        this.travel_rating = travel_rating;
    }

    public void setVisas(ArrayList<VisasEntity> visas) {
        this.visas = visas;
    }

    public String getId() {
        return id;
    }

    public String getImUrl() {
        return imUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_simple() {
        return title_simple;
    }

    public String getStart_date() {
        return start_date;
    }

    public int getPerson_num() {
        return person_num;
    }

    public String getDays() {
        return days;
    }

    public int getImMyId() {
        return imMyId;
    }

    public String getTripId() {
        return tripId;
    }

    public long getImServiceId() {
        return imServiceId;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getImage() {
        return image;
    }

    public int getCanDelete() {
        return canDelete;
    }

    public StageEntity getStage() {
        return mStage;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public String getDoyenNick() {
        return doyenNick;
    }

    public TravelRatingEntity getTravel_rating() {
        return travel_rating;
    }

    public ArrayList<VisasEntity> getVisas() {
        return visas;
    }

    /**
     * True only when a rating object exists and its URL is non-null and non-empty; the rating
     * status is not consulted.
     */
    public boolean canComment() {
        return (travel_rating != null && !TextUtils.isEmpty(travel_rating.getTravel_rating_url()));
    }

    /**
     * TextUtils.isEmpty covers null, and the length check also rejects one-character ids: null, ""
     * and "7" give false, while "12" gives true.
     */
    public boolean hasTripId() {
        return !TextUtils.isEmpty(tripId) && tripId.length() > 1;
    }

    /**
     * A non-empty actionUrl counts as the trip having a plan.
     */
    public boolean hasPlan() {
        return !TextUtils.isEmpty(actionUrl);
    }

    /**
     * Any non-zero value, including a negative one, allows deletion.
     */
    public boolean canDelete() {
        return canDelete != 0;
    }

    /**
     * A null stage or a currentStep below 2 gives false; step 2 and above give true.
     */
    public boolean hasIm() {
        if (mStage != null && mStage.getCurrentStep() >= 2) {
            return true;
        }
        return false;
    }

    /**
     * True when orderUrl is non-null and non-empty.
     */
    public boolean hasMerchsList() {
        return !TextUtils.isEmpty(orderUrl);
    }

    /**
     * 弹出评论、行程、添加、或者删除的顺序
     *
     * @return 1 评论, 2 行程, 3 添加, 4 删除, 0 都不显示
     */
    public int showWhichButton() {
        // The checks run in priority order and the first true one wins. With no rating URL, tripId
        // "12" and canDelete 1, the result is 2, because the delete check is reached only when the
        // comment, trip and plan checks all fail.
        int returnValue = 0;
        if (canComment()) {
            returnValue = 1;
        } else if (hasTripId()) {
            returnValue = 2;
        } else if (hasPlan()) {
            returnValue = 3;
        } else if (canDelete()) {
            returnValue = 4;
        }
        return returnValue;
    }

    @Override
    public String toString() {
        // Serializes every non-transient field, nested objects included, through the shared Gson
        // instance; the trailing toString on a String returns it unchanged.
        return GsonProvider.getInstance().getGson().toJson(this)
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeInt(this.canDelete);
        // StageEntity implements only Serializable, so it goes through Java serialization rather
        // than Parcelable.
        dest.writeSerializable(this.mStage);
        dest.writeString(this.actionUrl);
        dest.writeString(this.orderUrl);
        dest.writeString(this.doyenNick);
        // Written as a Parcelable with its class name, so the reader must pass a class loader that
        // can load TravelRatingEntity.
        dest.writeParcelable(this.travel_rating, 0);
        // As a typed list, entries are flattened by VisasEntity.writeToParcel without class names
        // and rebuilt with VisasEntity.CREATOR.
        dest.writeTypedList(visas);
        dest.writeString(this.has_offlinedata);
        dest.writeString(this.offline_switch);
        dest.writeString(this.jsonCache);
    }

    /**
     * Mirrors writeToParcel step for step; a type mismatch at any position shifts every later
     * read.
     */
    protected TripMineListItemInfo(Parcel in) {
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
        this.canDelete = in.readInt();
        // Casts back the object that writeSerializable stored.
        this.mStage = (StageEntity) in.readSerializable();
        this.actionUrl = in.readString();
        this.orderUrl = in.readString();
        this.doyenNick = in.readString();
        // Uses the nested class's loader so readParcelable can resolve the class name written
        // alongside the rating.
        this.travel_rating = in.readParcelable(TravelRatingEntity.class.getClassLoader());
        this.visas = in.createTypedArrayList(VisasEntity.CREATOR);
        this.has_offlinedata = in.readString();
        this.offline_switch = in.readString();
        this.jsonCache = in.readString();
    }

    /**
     * Android rebuilds items from a Parcel through this required static field.
     */
    public static final Parcelable.Creator<TripMineListItemInfo> CREATOR = new Parcelable.Creator<TripMineListItemInfo>() {
        @Override
        public TripMineListItemInfo createFromParcel(Parcel source) {
            return new TripMineListItemInfo(source);
        }

        @Override
        public TripMineListItemInfo[] newArray(int size) {
            return new TripMineListItemInfo[size];
        }
    };

    /**
     * 签证列表
     */
    public static class VisasEntity implements Parcelable {
        /**
         * 目的地ID
         */
        private String lid;
        /**
         * 目的地名称
         */
        private String cname;
        /**
         * 签证状态
         */
        private int status;
        private String oid;
        private String visaOrderId;

        public String getVisaOrderId() {
            return visaOrderId;
        }

        public void setVisaOrderId(String visaOrderId) {
            this.visaOrderId = visaOrderId;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getLid() {
            return lid;
        }

        public String getCname() {
            return cname;
        }

        public int getStatus() {
            return status;
        }

        public String getOid() {
            return oid;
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

        /**
         * Empty constructor for building or mapping a visa entry without a Parcel.
         */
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
         * The outer class passes this creator to createTypedArrayList to rebuild the visas list.
         */
        public static final Parcelable.Creator<VisasEntity> CREATOR = new Parcelable.Creator<VisasEntity>() {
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


    /**
     * Plain Serializable holder that the outer class parcels through writeSerializable, so every
     * field added here must stay serializable. hasIm reads currentStep.
     */
    public static class StageEntity implements Serializable {
        public int currentStep;
        public int totalStep;
        public String name;

        public void setTotalStep(int totalStep) {
            this.totalStep = totalStep;
        }

        public void setCurrentStep(int currentStep) {
            this.currentStep = currentStep;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTotalStep() {
            return totalStep;
        }

        public int getCurrentStep() {
            return currentStep;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Parcelable for the outer class's writeParcelable and readParcelable path, and Serializable
     * as well, so it can also travel by Java serialization.
     */
    public static class TravelRatingEntity implements Parcelable, Serializable {

        private int status;
        private String travel_rating_url;

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTravel_rating_url(String travel_rating_url) {
            this.travel_rating_url = travel_rating_url;
        }

        public int getStatus() {
            return status;
        }

        public String getTravel_rating_url() {
            return travel_rating_url;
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


}
