/*
 * Base for one timeline row that stands for one or more plan entries (poas) of a trip day, and
 * that can be written to and rebuilt from a Parcel. CPlanGuideUnitBeans.format builds each row,
 * sets the public fields directly and appends one TimelinePoaModel per merged entry to poalist.
 * The getters then read the first or last of those models to give start and end details or
 * comma-joined numbers. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 时间轴一项的抽象类
 */
public abstract class AbsTimeLinePoaUnit extends TypedItemView implements Parcelable {
    /**
     * Not written to the Parcel, so after unparcelling it stays null until setContext is called.
     */
    public Context context;
    public String mTid;
    public TripDetail.PoaData poaData;//数据接口
    /**
     * 判断是否是demo行程,true表示是demo，false表示不是
     */
    public boolean isDemo;
    //获假方案id
    public String taxi_suggest_id;
    /**
     * 动态行程获取动态数据的参数
     */
    public int mDoaNo;
    /**
     * Never written here and not parcelled in this class.
     */
    public int mPoaNo;
    /**
     * 这个Item的此中类别
     */
    public int subType;
    public boolean isTraffic;

    /**
     * Position of this row in the CPlanGuideUnitBeans list; a merged assist entry gets the index
     * of the group that holds it, not a row of its own.
     */
    public int unitIndex;
    public boolean isTaxi, drivePlace, isLastTraffic;
    /**
     * 设置合并时创建的Unit的时间
     */
    public int duration;
    /**
     * One model per plan entry this row covers, in day order; merged traffic rows hold several,
     * other rows hold one.
     */
    public List<TimelinePoaModel> poalist = new ArrayList<TimelinePoaModel>();
    public boolean isShowCoord;

    public AbsTimeLinePoaUnit(Context context, String tripId, TripDetail.PoaData poaData, boolean isDemo) {
        this.context = context;
        this.mTid = tripId;
        this.poaData = poaData;
        this.isDemo = isDemo;
    }

    /**
     * Reads back in the same order writeToParcel writes; subType, duration and context are not
     * restored.
     */
    protected AbsTimeLinePoaUnit(Parcel in) {
        mTid = in.readString();
        taxi_suggest_id = in.readString();
        poaData = in.readParcelable(TripDetail.PoaData.class.getClassLoader());
        poalist = in.createTypedArrayList(TimelinePoaModel.CREATOR);
        isDemo = in.readByte() != 0;
        mDoaNo = in.readInt();
        mPoaNo = in.readInt();
        isTraffic = in.readByte() != 0;
        isTaxi = in.readByte() != 0;
        drivePlace = in.readByte() != 0;
        isLastTraffic = in.readByte() != 0;
        isShowCoord = in.readByte() != 0;
        unitIndex = in.readInt();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 获取Timeline的Id
     *
     * @return 此Item对应的行程Id
     */
    public String getmTid() {
        return mTid;
    }


    public TripDetail.PoaData getPoaData() {
        return poaData;
    }

    public void setPoaData(TripDetail.PoaData poaData) {
        this.poaData = poaData;
    }

    public boolean isDemo() {
        return isDemo;
    }

    /**
     * Needs poaData to be non-null; the blank footer row built with null poaData would throw here.
     */
    public boolean isShowPoaTime() {
        return poaData.isFixed();
    }

    public String getPoaTime() {
        return poaData.start_time;
    }

    /**
     * Joins each model's poaNo with commas, e.g. poaNos 2, 3 and 4 give "2,3,4"; an empty poalist
     * gives "".
     */
    public String getPoaNos() {
        final int size = poalist.size();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(i == 0 ? poalist.get(0).poaNo : "," + poalist.get(i).poaNo);
        }
        return stringBuilder.toString();
    }

    /**
     * Same joining as getPoaNos but over pid; an empty poalist gives "".
     */
    public String getPids() {
        final int size = poalist.size();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(i == 0 ? poalist.get(0).pid : "," + poalist.get(i).pid);
        }
        return stringBuilder.toString();
    }

    /**
     * Takes the first poi of the first model; when any link in that chain is missing it returns
     * the literal text "null" rather than a null reference.
     */
    public String getStartPoi() {
        return poalist != null && poalist.size() > 0 && poalist.get(0).poaData != null
                && poalist.get(0).poaData.pois != null && poalist.get(0).poaData.pois.size() > 0 ?
                poalist.get(0).poaData.pois.get(0).poi_cname : "null";
    }

    /**
     * Takes the poi at index 1 of the last model, so that model needs at least two pois; otherwise
     * returns the text "null".
     */
    public String getEndPoi() {
        return poalist != null && poalist.size() > 0 && poalist.get(poalist.size() - 1).poaData != null
                && poalist.get(poalist.size() - 1).poaData.pois != null && poalist.get(poalist.size() - 1).poaData.pois.size() > 1 ?
                poalist.get(poalist.size() - 1).poaData.pois.get(1).poi_cname : "null";
    }

    /**
     * Same lookup as getEndPoi, but falls back to an empty string instead of "null".
     */
    public String getEndPoiEname() {
        return poalist != null && poalist.size() > 0 && poalist.get(poalist.size() - 1).poaData != null
                && poalist.get(poalist.size() - 1).poaData.pois != null && poalist.get(poalist.size() - 1).poaData.pois.size() > 1 ?
                poalist.get(poalist.size() - 1).poaData.pois.get(1).poi_ename : "";
    }

    /**
     * Address of the second poi of the last model, or the text "null".
     */
    public String getEndAddr() {
        return poalist != null && poalist.size() > 0 && poalist.get(poalist.size() - 1).poaData != null
                && poalist.get(poalist.size() - 1).poaData.pois != null && poalist.get(poalist.size() - 1).poaData.pois.size() > 1 ?
                poalist.get(poalist.size() - 1).poaData.pois.get(1).poi_address : "null";
    }

    /**
     * Coordinate text from getCoordDes of the second poi of the last model, or the text "null".
     */
    public String getEndLatlng() {
        return poalist != null && poalist.size() > 0 && poalist.get(poalist.size() - 1).poaData != null
                && poalist.get(poalist.size() - 1).poaData.pois != null && poalist.get(poalist.size() - 1).poaData.pois.size() > 1 ?
                poalist.get(poalist.size() - 1).poaData.pois.get(1).getCoordDes() : "null";
    }

    /**
     * The guard checks the first model's pois while the value returned is the last model's pid; 0
     * when the guard fails.
     */
    public int getEndPoiId() {
        return poalist != null && poalist.size() > 0 && poalist.get(0).poaData != null
                && poalist.get(0).poaData.pois != null && poalist.get(0).poaData.pois.size() > 1 ? poalist.get(poalist.size() - 1).pid : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format; any change must be mirrored in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTid);
        dest.writeString(taxi_suggest_id);
        dest.writeParcelable(poaData, flags);
        dest.writeTypedList(poalist);
        dest.writeByte(isDemo ? (byte) 1 : (byte) 0);
        dest.writeInt(mDoaNo);
        dest.writeInt(mPoaNo);
        dest.writeByte(isTraffic ? (byte) 1 : (byte) 0);
        dest.writeByte(isTaxi ? (byte) 1 : (byte) 0);
        dest.writeByte(drivePlace ? (byte) 1 : (byte) 0);
        dest.writeByte(isLastTraffic ? (byte) 1 : (byte) 0);
        dest.writeByte(isShowCoord ? (byte) 1 : (byte) 0);
        dest.writeInt(unitIndex);
    }
}
