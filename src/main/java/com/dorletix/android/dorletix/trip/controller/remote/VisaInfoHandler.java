/*
 * On a successful JSON array response, the raw text is stored in the shared data cache, parsed
 * into visa info entries and posted on the default EventBus as a TripVisaListResult with status 0.
 * On failure a result with status 1 and no list is posted instead, so subscribers tell the
 * outcomes apart by resultStatus. The object-response override only defers to the base class.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.controller.b.TripVisaListResult;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaInfo;
import com.dorletix.android.dorletixBase.callback.ErrorHandlingCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 签证须知信息
 */
public class VisaInfoHandler extends ErrorHandlingCallback {
    /**
     * Suffix of the cache entry key; for example "abc" stores under "visa_info_abc".
     */
    private final String cacheKey;

    public VisaInfoHandler(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void onJsonSuccess(JSONArray data) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(data);
        String json = data.toString();
        // Caching happens before parsing, so the raw text is kept even if Gson then throws and no
        // event is posted.
        DataCache.getInstance(AppContext.getContext()).put("visa_info_" + cacheKey, json);
        Type type = new TypeToken<ArrayList<TripVisaInfo>>() {
        }.getType();
        ArrayList<TripVisaInfo> visaList = GsonProvider.getInstance().getGson().fromJson(String.valueOf(data), type);
        TripVisaListResult tripVisaListResult = new TripVisaListResult();
        tripVisaListResult.visas = visaList;
        tripVisaListResult.resultStatus = 0;
        EventBus.getDefault().post(tripVisaListResult);
    }

    @Override
    protected void onJsonSuccess(JSONObject data) throws JSONException {
        super.onJsonSuccess(data);
    }

    @Override
    public void onFailure(Throwable e, String content) {
        super.onFailure(e, content);
        TripVisaListResult result = new TripVisaListResult();
        // Status 1 marks failure; this path sets no visas, so readers must check resultStatus
        // before using the list.
        result.resultStatus = 1;
        EventBus.getDefault().post(result);
    }
}
