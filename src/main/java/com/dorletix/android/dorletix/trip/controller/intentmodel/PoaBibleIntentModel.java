/*
 * Fetches the bible tags for one POA of a trip and posts a BibleTagsResult on the EventBus. On
 * network success the raw JSON array is stored in the DataCache under CACHE_PREFIX plus poaId, the
 * same key sendCacheDataEvent later reads. It then posts status 0, or 9 through sendNoDataEvent
 * when the array is empty; a failure posts 1. The cache path posts 7. The offline path builds tags
 * from bibleTags and the trip's offline bible files and posts 8. sendNoNetEvent posts 3.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.controller.api.TripApi;
import com.dorletix.android.dorletix.trip.controller.b.BibleTagsResult;
import com.dorletix.android.dorletix.trip.offline.OfflineFileUtils;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.googlemap.model.BibleDetailEntity;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.TripDetail;
import com.dorletix.googlemap.model.bible.BibleDetailContentType;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import de.greenrobot.event.EventBus;

public class PoaBibleIntentModel implements Parcelable, TripIntentModel {
    public static final String CACHE_PREFIX = "poabibles";
    public String tripId;
    public String poaId;
    public List<Integer> typeList;

    /**
     * Tag names with their bible ids, read only by the offline path.
     */
    public List<TripDetail.BibleContent> bibleTags;

    /**
     * Joins typeList for the request by stripping the brackets from List.toString(): [1, 2, 3]
     * gives "1, 2, 3", and an empty list gives an empty string. typeList must be set before this
     * is called.
     */
    public String getBibleTypes() {
        String typesString = typeList.toString();

        return typesString.substring(1, typesString.length() - 1);
    }

    @Override
    public void requestData(Context context) {
        TripApi.getInstance().fetchBibleListByPoa(context, tripId, poaId, getBibleTypes(), new BaseApiHandler() {
            @Override
            public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
                BibleTagsResult result = new BibleTagsResult();
                // The raw array is cached before the length check, so an empty array is stored as
                // well. A later cache read can then tell empty data (status 9) from a missing
                // entry (status 3).
                DataCache.get(AppContext.getContext()).put(CACHE_PREFIX + poaId, response.toString());
                if (response != null && response.length() > 0) {
                    Type type = new TypeToken<List<BibleTagsEntity>>() {
                    }.getType();
                    GsonProvider gp = GsonProvider.getInstance();
                    List<BibleTagsEntity> list = gp.getGson().fromJson(response.toString(), type);
                    result.resultStatus = 0;
                    // The cast relies on Gson building an ArrayList for a List type.
                    result.tags = (ArrayList<BibleTagsEntity>) list;
                    EventBus.getDefault().post(result);
                } else {
                    sendNoDataEvent();
                }
            }

            @Override
            public void onFailure(Throwable error, String errorString) {
                BibleTagsResult result = new BibleTagsResult();
                result.resultStatus = 1;
                EventBus.getDefault().post(result);
            }
        });

    }
    /**
     * Status 9 is posted when the response or the cached copy is an empty array.
     */
    private void sendNoDataEvent(){
        BibleTagsResult result = new BibleTagsResult();
        result.resultStatus = 9;
        EventBus.getDefault().post(result);
    }
    @Override
    public BibleTagsResult sendCacheDataEvent(Context context) {
        final DataCache dataCache = DataCache.get(AppContext.getContext());
        String cachedJson = dataCache.getString(CACHE_PREFIX + poaId);
        // A missing entry is treated as having no network: status 3 is posted here and null is
        // returned.
        if (TextUtils.isEmpty(cachedJson)) {
            sendNoNetEvent();
            return null;
        } else {
            JSONArray response = null;
            try {
                response = new JSONArray(cachedJson);
                if (response.length() > 0) {
                    Type type = new TypeToken<List<BibleTagsEntity>>() {
                    }.getType();
                    GsonProvider gp = GsonProvider.getInstance();
                    List<BibleTagsEntity> list = gp.getGson().fromJson(response.toString(), type);
                    BibleTagsResult cacheResult = new BibleTagsResult();
                    cacheResult.resultStatus = 7;
                    cacheResult.tags = (ArrayList<BibleTagsEntity>) list;
                    EventBus.getDefault().post(cacheResult);
                    return cacheResult;
                } else {
                    // The posted event and the returned result are separate objects, both with
                    // status 9.
                    sendNoDataEvent();
                    BibleTagsResult noDataResult = new BibleTagsResult();
                    noDataResult.resultStatus = 9;
                    return noDataResult;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    @Override
    public BibleTagsResult sendOfflineDataEvent(){
        // Without bibleTags there is nothing to rebuild offline, so null is returned and nothing
        // is posted.
        if(bibleTags == null || bibleTags.isEmpty()){
            return null;
        }
        List<BibleTagsEntity> tags = new ArrayList<>();
        BibleTagsResult result = new BibleTagsResult();
        // Each BibleContent becomes one tag entity with the same tag name and the bibles whose
        // offline files exist. Ids whose file reads empty are skipped, so a tag can end up with an
        // empty list.
        for(TripDetail.BibleContent bibleContent :  bibleTags){
            BibleTagsEntity tagEntity = new BibleTagsEntity();
            tagEntity.setTag(bibleContent.tag);
            List<BibleDetailEntity> bibles = new ArrayList<>();
            for (Integer bid :  bibleContent.bibleIds) {
                String bibleJson = OfflineFileUtils.bibleFile(tripId, String.valueOf(bid));
                if (!TextUtils.isEmpty(bibleJson)) {
                    GsonProvider gp = GsonProvider.getInstance();
                    BibleDetailEntity entity = gp.getGson().fromJson(bibleJson, BibleDetailEntity.class);
                    List<ContentEntity> contents = entity.getContent();
                    for(ContentEntity ce : contents){
                        // Image content values are replaced by OfflineManager.toLocalUrl for this
                        // trip, so the posted bibles refer to the trip's local copies.
                        if(TripUtils.getBibleContentTypeId(ce.getType()) == BibleDetailContentType.BIBLE_DETAIL_TYPE_IMG.getmType()){
                            ce.setValue(OfflineManager.getInstance().toLocalUrl(tripId,ce.getValue()));
                        }
                    }

                    bibles.add(entity);
                }
            }
            tagEntity.setBibles(bibles);
            tags.add(tagEntity);
        }
        result.resultStatus = 8;
        result.tags = (ArrayList<BibleTagsEntity>) tags;
        EventBus.getDefault().post(result);

        return result;
    }

    @Override
    public void sendNoNetEvent() {
        BibleTagsResult result = new BibleTagsResult();
        result.resultStatus = 3;
        EventBus.getDefault().post(result);
    }

    public PoaBibleIntentModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order tripId, poaId, typeList, bibleTags must match the reads in the Parcel
        // constructor.
        dest.writeString(this.tripId);
        dest.writeString(this.poaId);
        dest.writeList(this.typeList);
        dest.writeTypedList(this.bibleTags);
    }

    protected PoaBibleIntentModel(Parcel in) {
        this.tripId = in.readString();
        this.poaId = in.readString();
        // readList fills an existing list, so one is created first; Integer's class loader
        // resolves the boxed ids.
        this.typeList = new ArrayList<Integer>();
        in.readList(this.typeList, Integer.class.getClassLoader());
        this.bibleTags = in.createTypedArrayList(TripDetail.BibleContent.CREATOR);
    }

    @Override
    public String getTripId() {
        return tripId;
    }

    public static final Creator<PoaBibleIntentModel> CREATOR = new Creator<PoaBibleIntentModel>() {
        @Override
        public PoaBibleIntentModel createFromParcel(Parcel source) {
            return new PoaBibleIntentModel(source);
        }

        @Override
        public PoaBibleIntentModel[] newArray(int size) {
            return new PoaBibleIntentModel[size];
        }
    };
}
