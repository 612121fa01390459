/*
 * Describes one row of a trip point detail list. The type field chooses which kind of row it is,
 * the other public fields hold whatever data that row needs, and subList holds nested rows. The
 * Parcel constructor reads back exactly the fields writeToParcel writes, in the same order, and
 * subList recurses through this class's own CREATOR. clickListener, position and desc are never
 * written, so a copy restored from a parcel has them null or zero, and its getDescription falls
 * back to description.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.dorletix.android.dorletix.trip.view.mapnear.GooglePlace;
import com.dorletix.googlemap.model.Merchandises;

import java.util.ArrayList;

public class TripPoaDetailModel implements Parcelable {

    /**
     * <b>功能描述:如果更新，请考虑adapter的相关代码</b><br>
     */
    public enum TripPoaDetailType {
        DES_HEADER,DES_WIKI,DES_COMMON,DES_COMMON_NEAR,DES_WITHOUT_UNDERSCORE,DES_TIPS,DES_ADDRESS,DES_ADDRESS_GO_ASK,DES_DIVIDER,
        TIP_HEADER,TIP_TITLE,TIP_CONTENT,TIP_BANG_TITLE,TIP_BANG_CONTENT,
        TIP_HOTEL_TITLE,TIP_HOTEL_SECOND,TIP_HOTEL_THRID,TIP_HOTEL_TIPS,
        TRAFFIC_IMG,TRAFFIC_STEP,TRAFFIC_SUBSTEP,BIBLES,TRAFFIC_MAP,TRAFFIC_JAPAN_MAP,
        NEAR_TAB,NEAR_TAB_ERROR_OR_EMPTY,NEAR_LIST,
        NEAR_RESTAURANT,
        NEAR_TRAFFIC_TAB_GAS_STATION,NEAR_TRAFFIC_TAB_GAS_STATION_2,NEAR_TRAFFIC_TAB_PARKING,
        /**传说中的神秘助手懂你前的说明书*/
        ASSIST_BIBLE_TITLE,ASSIST_BIBLE_SECOND_TITLE,ASSIST_BIBLE_CONTENT_TEXT,ASSIST_BIBLE_CONTENT_IMAGE};

    public View.OnClickListener clickListener;
    public int position;

    /**不同的类型的列表*/
    public TripPoaDetailType type;
    /**交通信息子列表的子项*/
    public ArrayList<TripPoaDetailType> trafficSubTypes;
    public String tripId;//当前所在的行程id
    public String poaId ;//当前的poid

    public String tip;

    public int icon;
    public int select;
    public String description;
    /**
     * Takes precedence over description in getDescription whenever it is non-empty; it is set
     * through setDescription(CharSequence).
     */
    public CharSequence desc;
    public String title;


    /**网络泥头部图片*/
    public ArrayList<String> imgUrls;

    /**当前分类下的列表*/
    public ArrayList<TripPoaDetailModel> subList;

    /**支持的交通方式*/
    public ArrayList<TripSupportedTypes> supportedTypes;

    /**当地常识*/
    public ArrayList<BibleTypeInfo> bibles;

    /**可选择类别*/
    public ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> categories;

    public String bibleUrl;

    //地图类型的区分
    public int whichMap;

    /**包含的googlemap*/
    public GooglePlace googlePlace;

    public CPlanDetail.DetailContent.Voice voice;

    /**是否展示加载框*/
    public boolean isShowLoading=true;

    public Merchandises merchandises;


    public TripPoaDetailModel() {
    }

    protected TripPoaDetailModel(Parcel in) {
        // A null type is written as -1 and any other type as its ordinal. Reordering or removing
        // TripPoaDetailType constants therefore changes what parceled data decodes to, and an
        // ordinal past the end throws ArrayIndexOutOfBoundsException.
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : TripPoaDetailType.values()[tmpType];
        // Created before readList so the field is never null. When the written list was null,
        // readList adds nothing and the field ends up as an empty list.
        this.trafficSubTypes = new ArrayList<TripPoaDetailType>();
        in.readList(this.trafficSubTypes, TripPoaDetailType.class.getClassLoader());
        this.tripId = in.readString();
        this.poaId = in.readString();
        this.tip = in.readString();
        this.icon = in.readInt();
        this.select = in.readInt();
        this.description = in.readString();
        this.title = in.readString();
        // Rebuilds each nested row with this same constructor. createTypedArrayList returns null
        // when subList was written as null, unlike the readList fields, which come back empty.
        this.subList = in.createTypedArrayList(CREATOR);
        this.imgUrls = in.createStringArrayList();
        this.supportedTypes = in.createTypedArrayList(TripSupportedTypes.CREATOR);
        this.bibles = new ArrayList<BibleTypeInfo>();
        in.readList(this.bibles, BibleTypeInfo.class.getClassLoader());
        this.categories = in.createTypedArrayList(CPlanDetail.DetailContent.TipCate.CategoryItem.CREATOR);
        this.bibleUrl = in.readString();
        this.whichMap = in.readInt();
        // readParcelable returns null when null was written, so googlePlace, voice and
        // merchandises round-trip as null.
        this.googlePlace = in.readParcelable(GooglePlace.class.getClassLoader());
        this.voice = in.readParcelable(CPlanDetail.DetailContent.Voice.class.getClassLoader());
        this.isShowLoading = in.readByte() != 0;
        this.merchandises = in.readParcelable(Merchandises.class.getClassLoader());
    }

    public static final Creator<TripPoaDetailModel> CREATOR = new Creator<TripPoaDetailModel>() {
        public TripPoaDetailModel parsePoaDetailModel(Parcel parcel) {
            return new TripPoaDetailModel(parcel);
        }

        public TripPoaDetailModel[] newPoaDetailModelArray(int size) {
            return new TripPoaDetailModel[size];
        }

        @Override
        public TripPoaDetailModel createFromParcel(Parcel in) {
            return parsePoaDetailModel(in);
        }

        @Override
        public TripPoaDetailModel[] newArray(int size) {
            return newPoaDetailModelArray(size);
        }
    };

    public ArrayList<TripSupportedTypes> getSupportedTypes() {
        return supportedTypes;
    }

    public void setSupportedTypes(ArrayList<TripSupportedTypes> supportedTypes) {
        this.supportedTypes = supportedTypes;
    }

    public String getBibleUrl() {
        return bibleUrl;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setBibleUrl(String bibleUrl) {
        this.bibleUrl = bibleUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public TripPoaDetailType getType() {
        return type;
    }

    public ArrayList<TripPoaDetailType> getTrafficSubTypes() {
        return trafficSubTypes;
    }

    public void setTrafficSubTypes(ArrayList<TripPoaDetailType> trafficSubTypes) {
        this.trafficSubTypes = trafficSubTypes;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setType(TripPoaDetailType type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Returns desc when it has at least one character, otherwise description. For example, with
     * desc null and description "Open daily" the result is "Open daily", while any non-empty desc
     * wins over description.
     */
    public CharSequence getDescription() {
        if(TextUtils.isEmpty(desc)){
            return description;
        }
        return desc;
    }

    /**
     * A String argument picks this overload rather than the CharSequence one, so it sets
     * description and leaves desc unchanged.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Only a value whose static type is CharSequence, not String, reaches this overload.
     */
    public void setDescription(CharSequence des) {
        this.desc = des;
    }

    public ArrayList<TripPoaDetailModel> getSubList() {
        return subList;
    }

    public void setSubList(ArrayList<TripPoaDetailModel> subList) {
        this.subList = subList;
    }

    public String getPoaId() {
        return poaId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them; any change here must be
     * mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeList(this.trafficSubTypes);
        dest.writeString(this.tripId);
        dest.writeString(this.poaId);
        dest.writeString(this.tip);
        dest.writeInt(this.icon);
        dest.writeInt(this.select);
        dest.writeString(this.description);
        dest.writeString(this.title);
        // Each nested row is written through its own writeToParcel, so a whole subList tree is
        // written in full.
        dest.writeTypedList(this.subList);
        dest.writeStringList(this.imgUrls);
        dest.writeTypedList(this.supportedTypes);
        dest.writeList(this.bibles);
        dest.writeTypedList(this.categories);
        dest.writeString(this.bibleUrl);
        dest.writeInt(this.whichMap);
        dest.writeParcelable(this.googlePlace, flags);
        dest.writeParcelable(this.voice, flags);
        dest.writeByte(this.isShowLoading ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.merchandises, flags);
    }

}
