/*
 * Carries the state for one point-of-arrival detail screen across an Android Parcel and loads its
 * detail content from the network, a DataCache entry or offline files. The wrapped poaUnit decides
 * which request is made and supplies the cache tag, and most accessors read it without a null
 * check. Results are not posted to EventBus but handed to tripResponseHandler, with code 8 for
 * offline data, 7 for cached data and 3 for no network. The handler is not written to the parcel,
 * so a model recreated from one needs it assigned again before any load.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.trip.controller.api.ResultCallback;
import com.dorletix.android.dorletix.trip.controller.api.TripApi;
import com.dorletix.android.dorletix.trip.controller.api.TripJsonParser;
import com.dorletix.android.dorletix.trip.controller.remote.CPlanDetailHandler;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.offline.OfflineFileUtils;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.TripDetail;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * poa详情页面intent model
 */
public class PoaDetailIntentModel implements Parcelable, TripIntentModel {

    public static final String CACHE_PREFIX = "poadetail";

    /**
     * When true, requestData takes the fetchGopPoas route ahead of every other check.
     */
    public boolean isPlaying;

    public boolean isAssist = false;
    /**
     * 数据构造的唯一标示(tid+poalist[doano+pid+poano])
     */
    public AbsTimeLinePoaUnit poaUnit;
    public ResultCallback<CPlanDetail> tripResponseHandler;
    public boolean isFromNear;
    /**
     * 表头title
     */
    public String title;
    /**
     * 分享的时候声明的calendar
     */
    public Calendar shareCalendar;

    public boolean isTrafficOfPrePoa;
    /**
     * 本地图片uri
     */
    public String localImgUri;


    public PoaDetailIntentModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected PoaDetailIntentModel(Parcel in) {
        isPlaying = in.readByte() != 0;
        isAssist = in.readByte() != 0;
        isFromNear = in.readByte() != 0;
        title = in.readString();
        shareCalendar = (Calendar) in.readSerializable();
        poaUnit = in.readParcelable(AbsTimeLinePoaUnit.class.getClassLoader());
        isTrafficOfPrePoa = in.readByte() != 0;
        localImgUri = in.readString();
    }

    /**
     * 向List index 0 插入一张非http的本地图
     */
    public static ArrayList<String> insertImg(String headImg, ArrayList<String> list) {
        if (!TextUtils.isEmpty(headImg) && !headImg.startsWith("http")) {
            ArrayList<String> images = new ArrayList<>();
            images.add(headImg);
            images.addAll(list);
            list = images;
        }
        return list;
    }

    @Override
    public String getTripId() {
        // This null check guards only this method; the other accessors dereference poaUnit
        // directly.
        if (poaUnit == null) {
            return "";
        }
        return poaUnit.getmTid();
    }

    public int getDoaNo() {
        return poaUnit.mDoaNo;
    }

    public boolean isDemo() {
        return poaUnit.isDemo;
    }


    public TripDetail.PoaData getPoaData() {
        // Traffic units expose no poa data, so callers get null for them.
        return poaUnit.isTraffic ? null : poaUnit.poaData;
    }

    public boolean isTraffic() {
        return poaUnit.isTraffic;
    }

    public boolean isDrivePlace() {
        return poaUnit.drivePlace;
    }

    public boolean isTaxi() {
        return poaUnit.isTaxi;
    }

    public String getPidRefs() {
        // Joins the front and after pids with a comma, e.g. "12,34"; poaData must be non-null,
        // which getPoaData does not give for traffic units.
        return poaUnit.poaData.ref_front_pid + "," + poaUnit.poaData.ref_after_pid;
    }

    public String getTaxiSuggestId() {
        return poaUnit.taxi_suggest_id;
    }

    @Override
    public String sendOfflineDataEvent() {
        // Builds one DetailContent per poalist entry from its offline file (the taxi suggestion
        // file when isTaxi) and rewrites cover and image URLs to local ones through
        // OfflineManager. A missing file or a JSONException skips only that entry. The handler
        // gets code 8 and "ok" is returned only when at least one entry was read; otherwise null
        // comes back and the handler is not called.
        CPlanDetail planDetail = new CPlanDetail();
        planDetail.dataList = new ArrayList<>();
        String status = null;
        int size = poaUnit.poalist.size();
        for (int i = 0; i < size; i++) {
            try {
                String jsonData;
                if (isTaxi()) {
                    jsonData = OfflineFileUtils.taxiFile(getTripId(), getTaxiSuggestId());
                } else {
                    jsonData = OfflineFileUtils.poaFile(getTripId(), getDoaNo(), String.valueOf(poaUnit.poalist.get(i).pid), String.valueOf(poaUnit.poalist.get(i).poaNo));
                }
                if (jsonData != null) {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // The same text is parsed twice: into DetailContent here, and as the
                    // JSONObject above so parseTips can fill tips from the raw object.
                    CPlanDetail.DetailContent detailContent = TripJsonParser.fromJson(jsonData, CPlanDetail.DetailContent.class);
                    TripUtils.parseTips(jsonObject, detailContent);
                    detailContent.cover = OfflineManager.getInstance().toLocalUrl(getTripId(), detailContent.cover);
                    detailContent.images = (ArrayList<String>) OfflineManager.getInstance().toLocalUrls(getTripId(), detailContent.images);
                    detailContent.bigImages = (ArrayList<String>) OfflineManager.getInstance().toLocalUrls(getTripId(), detailContent.bigImages);
                    planDetail.dataList.add(detailContent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (planDetail.dataList.size() > 0) {
            status = "ok";
            tripResponseHandler.onResult(8, planDetail);
        }
        return status;
    }

    @Override
    public void requestData(Context context) {
        // Branch order matters: isPlaying outranks drive place and taxi, and any other unit falls
        // through to the request without refs. Every branch passes getCacheTag, the same tag
        // sendCacheDataEvent builds its key from.
        if (isPlaying) {
            TripApi.getInstance().fetchGopPoas(context, this, new CPlanDetailHandler(getCacheTag(), tripResponseHandler));
        } else if (isDrivePlace()) {
            TripApi.getInstance().fetchPoaDetails(context, this, new CPlanDetailHandler(getCacheTag(), tripResponseHandler));
        } else if (isTaxi()) {
            TripApi.getInstance().fetchTaxiSuggest(context, this, new CPlanDetailHandler(getCacheTag(), tripResponseHandler));
        } else {
            TripApi.getInstance().fetchPoaDetailsWithoutRefs(context, this, new CPlanDetailHandler(getCacheTag(), tripResponseHandler));
        }
    }

    @Override
    public void sendNoNetEvent() {
        tripResponseHandler.onFailure(3, null, null);

    }

    @Override
    public String sendCacheDataEvent(Context context) {
        String result = null;
        // Key example: a taxi suggestion id "42" gives the tag "_42" and the key "poadetail_42"; a
        // missing entry returns null without calling the handler.
        String jsonString = DataCache.getInstance(context).get(CACHE_PREFIX + getCacheTag());
        if (jsonString != null) {
            try {
                CPlanDetail planDetail = new CPlanDetail();
                JSONArray jsonArray = new JSONArray(jsonString);
                if (jsonArray.length() > 0) {
                    Type type = new TypeToken<List<CPlanDetail.DetailContent>>() {
                    }.getType();
                    planDetail.dataList = (ArrayList<CPlanDetail.DetailContent>) TripJsonParser.fromJson(jsonArray.toString(), type);
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        // Tips are matched by index, so this relies on the parsed list keeping the
                        // array's order and length.
                        TripUtils.parseTips(jsonObject, planDetail.dataList.get(i));
                    }
                }
                result = "ok";
                // Reached also for an empty array, in which case dataList is not filled here; a
                // JSONException skips the callback and leaves the result null.
                tripResponseHandler.onResult(7, planDetail);
                result = "ok";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getCacheTag() {
        // Taxi tags are "_" plus the suggestion id; other tags concatenate doaNo with the strings
        // from getPids and getPoaNos, so doaNo 2 yields a tag starting with "2".
        if (isTaxi()) {
            return "_" + poaUnit.taxi_suggest_id;
        } else {
            return getDoaNo() + poaUnit.getPids() + poaUnit.getPoaNos();
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(isPlaying ? (byte) 1 : (byte) 0);
        dest.writeByte(isAssist ? (byte) 1 : (byte) 0);
        dest.writeByte(isFromNear ? (byte) 1 : (byte) 0);
        dest.writeString(title);
        // The Calendar travels as a Serializable; the order of these writes must match the Parcel
        // constructor.
        dest.writeSerializable(shareCalendar);
        dest.writeParcelable(poaUnit, flags);
        dest.writeByte(isTrafficOfPrePoa ? (byte) 1 : (byte) 0);
        dest.writeString(localImgUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoaDetailIntentModel> CREATOR = new Creator<PoaDetailIntentModel>() {
        @Override
        public PoaDetailIntentModel createFromParcel(Parcel in) {
            return new PoaDetailIntentModel(in);
        }

        @Override
        public PoaDetailIntentModel[] newArray(int size) {
            return new PoaDetailIntentModel[size];
        }
    };
}
