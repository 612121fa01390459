/*
 * Loads the bible data for one trip and an optional country and posts it on the EventBus as a
 * BibleResult, taken from the network, the DataCache or offline files. requestData hands the work
 * to TripApi with a BibleCountriesHandler keyed by tid. sendCacheDataEvent reads JSON stored under
 * CACHE_BIBLE_PREFIX plus tid and posts status 7. sendOfflineDataEvent rebuilds the model from
 * body and posts status 8, and sendNoNetEvent posts status 3. tid, countryId and body are carried
 * through a Parcel.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.controller.api.TripApi;
import com.dorletix.android.dorletix.trip.controller.remote.BibleCountriesHandler;
import com.dorletix.android.dorletix.trip.controller.b.BibleResult;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.offline.OfflineFileUtils;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.googlemap.model.BibleDetailEntity;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.bible.BibleCountriesEntity;
import com.dorletix.googlemap.model.bible.BibleDetailContentType;
import com.dorletix.googlemap.model.bible.BibleModel;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;
import com.dorletix.googlemap.model.bible.BibleTypesEntity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class BibleCountriesIntentModel implements Parcelable, TripIntentModel {

    /**
     * Prefix of the DataCache key; the full key is this plus tid, so tid "12" gives
     * "bible_countries12".
     */
    public static final String CACHE_BIBLE_PREFIX = "bible_countries";

    public String tid;  //行程ID

    public BibleCountriesEntity body;
    public String countryId;//国家ID

    @Override
    public String getTripId(){
        return tid;
    }

    public BibleCountriesIntentModel() {
    }

    @Override
    public void requestData(Context context) {
        // The flag is 1 when countryId holds text and 0 when it is null or empty; a request is
        // sent either way.
        int hasCountry = TextUtils.isEmpty(countryId) ? 0 : 1;
        TripApi.getInstance().fetchCountryBibles(context, tid, countryId, hasCountry, new BibleCountriesHandler(tid));
    }

    @Override
    public BibleResult sendCacheDataEvent(Context context) {
        DataCache dataCache = DataCache.get(context);
        String json = dataCache.getString(CACHE_BIBLE_PREFIX + tid);
        GsonProvider gp = GsonProvider.getInstance();
        // Gson returns null for null JSON, so a trip with nothing cached falls through to return
        // null without posting.
        BibleModel model = gp.getGson().fromJson(json, BibleModel.class);
        if (model != null) {
            BibleResult result = new BibleResult();
            result.baseModel = model;
            result.resultStatus = 7;
            EventBus.getDefault().post(result);
            return result;
        }
        return null;

    }

    @Override
    public BibleResult sendOfflineDataEvent() {
        BibleModel baseModel = new BibleModel();
        List<BibleCountriesEntity> list = new ArrayList<>();
        list.add(body);
        // baseModel wraps body as its only country and holds the same object, so the bibles set on
        // body's tags in the loop below show up in the posted model.
        baseModel.setCountries(list);

        // With no body or no bible types there is nothing to show offline, so null is returned and
        // nothing is posted.
        if(body == null || body.getBibleTypes() == null|| body.getBibleTypes().size() == 0){
            return null;
        }
        for (BibleTypesEntity element : body.getBibleTypes()) {
            List<BibleTagsEntity> tags = element.getTags();
            for (BibleTagsEntity tagEntity : tags) {
                List<BibleDetailEntity> bibles = new ArrayList<>();
                for (Integer bid : tagEntity.getBibleIds()) {
                    // Each bible is read from the trip's offline files by its id; an empty read
                    // means there is no file, and that bible is skipped.
                    String bibleJson = OfflineFileUtils.bibleFile(tid, String.valueOf(bid));
                    if (!TextUtils.isEmpty(bibleJson)) {
                        GsonProvider gp = GsonProvider.getInstance();
                        BibleDetailEntity entity = gp.getGson().fromJson(bibleJson, BibleDetailEntity.class);
                        List<ContentEntity> contents = entity.getContent();
                        for(ContentEntity ce : contents){
                            // Image contents have their value replaced by
                            // OfflineManager.toLocalUrl for this trip, so the posted bibles refer
                            // to the trip's local copies.
                            if(TripUtils.getBibleContentTypeId(ce.getType()) == BibleDetailContentType.BIBLE_DETAIL_TYPE_IMG.getmType()){
                                ce.setValue(OfflineManager.getInstance().toLocalUrl(tid,ce.getValue()));
                            }
                        }

                        bibles.add(entity);
                    }
                    tagEntity.setBibles(bibles);
                }
            }
        }
        BibleResult result = new BibleResult();
        result.baseModel = baseModel;
        result.resultStatus = 8;
        EventBus.getDefault().post(result);
        return result;
    }

    @Override
    public void sendNoNetEvent() {
        BibleResult result = new BibleResult();
        result.resultStatus = 3;
        EventBus.getDefault().post(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order tid, countryId, body must match the read order in the Parcel
        // constructor, or every later field shifts.
        dest.writeString(this.tid);
        dest.writeString(this.countryId);
        dest.writeParcelable(this.body, flags);
    }

    protected BibleCountriesIntentModel(Parcel in) {
        this.tid = in.readString();
        this.countryId = in.readString();
        this.body = in.readParcelable(BibleModel.class.getClassLoader());
    }

    public static final Creator<BibleCountriesIntentModel> CREATOR = new Creator<BibleCountriesIntentModel>() {
        @Override
        public BibleCountriesIntentModel createFromParcel(Parcel source) {
            return new BibleCountriesIntentModel(source);
        }

        @Override
        public BibleCountriesIntentModel[] newArray(int size) {
            return new BibleCountriesIntentModel[size];
        }
    };
}
