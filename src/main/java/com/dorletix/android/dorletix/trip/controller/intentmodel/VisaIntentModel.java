/*
 * Selects one of three visa data sets for a route with visaDetailType (0 progress, 1 material, 2
 * info list) and applies that choice in requestData, sendCacheDataEvent and sendNoNetEvent alike.
 * Each type has its own handler, cache prefix and result class. Cache keys join the prefix with
 * routeId, the same id each handler is constructed with. Cached results are posted through
 * EventBus with resultStatus 7 and also returned, and the fields cross Android components as a
 * Parcel written and read in one fixed order.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.controller.api.TripApi;
import com.dorletix.android.dorletix.trip.controller.remote.VisaInfoHandler;
import com.dorletix.android.dorletix.trip.controller.remote.VisaMaterialHandler;
import com.dorletix.android.dorletix.trip.controller.remote.VisaProgressHandler;
import com.dorletix.android.dorletix.trip.controller.b.TripVisaListResult;
import com.dorletix.android.dorletix.trip.controller.b.VisaMaterialResult;
import com.dorletix.android.dorletix.trip.controller.b.VisaProgressResult;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class VisaIntentModel implements Parcelable, IntentModel {

    public static final String CACHE_PROGRESS_PREFIX = "visa_progress_";
    public static final String CACHE_MATERIAL_PREFIX = "visa_material_";
    public static final String CACHE_INFO_PREFIX = "visa_info_";

    /**
     * Sent with the progress request and used as the suffix of all three cache keys.
     */
    public String routeId;
    public String orderId;
    public String countryIds;
    /**
     * Identifies the order for the material and info requests.
     */
    public String visaOrderId;
    /**
     * clarify the requirement data type 0-visa progress;1-visa material;2-visa info list
     */
    public int visaDetailType;


    @Override
    public void requestData(Context context) {
        // A visaDetailType other than 0, 1 or 2 sends no request at all.
        if (visaDetailType == 0) {
            TripApi.getInstance().fetchVisaDetail(context, routeId, orderId, countryIds, new VisaProgressHandler(routeId));
        } else if (visaDetailType == 1) {
            TripApi.getInstance().fetchVisaMaterial(context, visaOrderId, new VisaMaterialHandler(routeId));
        } else if (visaDetailType == 2) {
            TripApi.getInstance().fetchVisaOrderInfo(context, visaOrderId, new VisaInfoHandler(routeId));
        }
    }

    @Override
    public Object sendCacheDataEvent(Context context) {
        // The cache is obtained with AppContext.getContext() rather than the context argument.
        final DataCache dataCache = DataCache.getInstance(AppContext.getContext());
        Object event = null;
        if (visaDetailType == 0) {
            // Example: routeId "r1" reads key "visa_progress_r1"; a null or empty entry leaves
            // event null and posts nothing.
            String json = dataCache.get(CACHE_PROGRESS_PREFIX + routeId);
            if (!TextUtils.isEmpty(json)) {
                ArrayList<TripVisaProgressInfo> result = new ArrayList<>();
                Type type = new TypeToken<List<TripVisaProgressInfo>>() {
                }.getType();
                // Gson's parsed list replaces the empty list created above.
                result = GsonProvider.getInstance().getGson().fromJson(json, type);
                VisaProgressResult progressResult = new VisaProgressResult();
                progressResult.progressList = result;
                progressResult.resultStatus = 7;
                EventBus.getDefault().post(progressResult);
                event = progressResult;
            }
        } else if (visaDetailType == 1) {
            String json = dataCache.get(CACHE_MATERIAL_PREFIX + routeId);
            if (!TextUtils.isEmpty(json)) {
                TripVisaMaterialInfo info;
                // Material data is a single object rather than a list, so it maps straight to
                // TripVisaMaterialInfo.
                info = GsonProvider.getInstance().getGson().fromJson(json, TripVisaMaterialInfo.class);
                VisaMaterialResult materialResult = new VisaMaterialResult();
                materialResult.material = info;
                materialResult.resultStatus = 7;
                EventBus.getDefault().post(materialResult);
                event = materialResult;
            }
        } else if (visaDetailType == 2) {
            String json = dataCache.get(CACHE_INFO_PREFIX + routeId);
            if (!TextUtils.isEmpty(json)) {
                ArrayList<TripVisaInfo> result = new ArrayList<>();
                Type type = new TypeToken<ArrayList<TripVisaInfo>>() {
                }.getType();
                result = GsonProvider.getInstance().getGson().fromJson(String.valueOf(json), type);
                TripVisaListResult mergeResult = new TripVisaListResult();
                mergeResult.visas = result;
                mergeResult.resultStatus = 7;
                EventBus.getDefault().post(mergeResult);
                event = mergeResult;
            }
        }
        // Null when the type is unknown or the matching cache entry is null or empty.
        return event;
    }


    @Override
    public void sendNoNetEvent() {
        if (visaDetailType == 0) {
            // These results carry only resultStatus 3 and no data.
            VisaProgressResult progressResult = new VisaProgressResult();
            progressResult.resultStatus = 3;
            EventBus.getDefault().post(progressResult);
        } else if (visaDetailType == 1) {
            VisaMaterialResult materialResult = new VisaMaterialResult();
            materialResult.resultStatus = 3;
            EventBus.getDefault().post(materialResult);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the order of the Parcel constructor, with visaDetailType last as an int.
        dest.writeString(this.routeId);
        dest.writeString(this.orderId);
        dest.writeString(this.countryIds);
        dest.writeString(this.visaOrderId);
        dest.writeInt(this.visaDetailType);
    }

    public VisaIntentModel() {
    }

    protected VisaIntentModel(Parcel in) {
        this.routeId = in.readString();
        this.orderId = in.readString();
        this.countryIds = in.readString();
        this.visaOrderId = in.readString();
        this.visaDetailType = in.readInt();
    }

    public static final Creator<VisaIntentModel> CREATOR = new Creator<VisaIntentModel>() {
        @Override
        public VisaIntentModel createFromParcel(Parcel source) {
            return new VisaIntentModel(source);
        }

        @Override
        public VisaIntentModel[] newArray(int size) {
            return new VisaIntentModel[size];
        }
    };
}
