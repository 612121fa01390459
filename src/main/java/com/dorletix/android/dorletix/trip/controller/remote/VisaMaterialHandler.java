/*
 * Handles a JSON object response for visa materials by caching the raw text under "visa_material_"
 * plus cacheKey. It then parses the text into a single material info object and posts it in a
 * VisaMaterialResult with status 0 on the default EventBus. On failure it posts a result with
 * status 1 and no material set.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.controller.b.VisaMaterialResult;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo;
import com.dorletix.android.dorletixBase.callback.ErrorHandlingCallback;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 签证材料
 */
public class VisaMaterialHandler extends ErrorHandlingCallback {
    /**
     * Key suffix; for example "x1" caches under "visa_material_x1".
     */
    private final String cacheKey;

    public VisaMaterialHandler(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    protected void onJsonSuccess(JSONObject data) throws JSONException {
        super.onJsonSuccess(data);
        String json = data.toString();
        // The raw text is cached before Gson parses it, so it is kept even when parsing throws and
        // no success event follows.
        DataCache.getInstance(AppContext.getContext()).put("visa_material_" + cacheKey, json);
        TripVisaMaterialInfo materialInfo = GsonProvider.getInstance().getGson().fromJson(json, TripVisaMaterialInfo.class);
        VisaMaterialResult materialResult = new VisaMaterialResult();
        materialResult.material = materialInfo;
        materialResult.resultStatus = 0;
        EventBus.getDefault().post(materialResult);
    }

    @Override
    public void onFailure(Throwable e, String content) {
        super.onFailure(e, content);
        VisaMaterialResult materialResult = new VisaMaterialResult();
        materialResult.resultStatus = 1;
        EventBus.getDefault().post(materialResult);
    }
}
