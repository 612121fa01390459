/*
 * Receives visa processing progress as a JSON array and writes the raw text to the data cache
 * under "visa_progress_" plus cacheKey. It then parses the text with Gson into progress entries
 * and posts them in a VisaProgressResult with status 0 on the default EventBus. A failed request
 * instead posts a result with status 1 and sets no list, so subscribers distinguish the outcomes
 * by resultStatus.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.controller.b.VisaProgressResult;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressInfo;
import com.dorletix.android.dorletixBase.callback.ErrorHandlingCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import de.greenrobot.event.EventBus;

/**
 * 签证办理进度
 */
public class VisaProgressHandler extends ErrorHandlingCallback {
    private final String cacheKey;

    public VisaProgressHandler(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void onJsonSuccess(JSONArray data) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(data);
        DataCache.getInstance(AppContext.getContext()).put("visa_progress_" + cacheKey, data.toString());
        ArrayList<TripVisaProgressInfo> progressList = new ArrayList<TripVisaProgressInfo>();
        // TypeToken carries the generic element type so Gson yields TripVisaProgressInfo objects;
        // the list it returns replaces the one created just above.
        Type type = new TypeToken<List<TripVisaProgressInfo>>() {
        }.getType();
        progressList = GsonProvider.getInstance().getGson().fromJson(
                data.toString(), type);
        VisaProgressResult result = new VisaProgressResult();
        result.progressList = progressList;
        result.resultStatus = 0;
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Throwable e, String content) {
        super.onFailure(e, content);
        VisaProgressResult result = new VisaProgressResult();
        result.resultStatus = 1;
        EventBus.getDefault().post(result);
    }
}
