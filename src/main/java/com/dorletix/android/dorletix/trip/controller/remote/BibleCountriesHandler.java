/*
 * Turns a successful JSON response into a BibleModel and caches the raw JSON under a key built
 * from the country code, then posts a BibleResult with status 0 on the default EventBus. A failure
 * posts a BibleResult with status 1 and no model, so subscribers tell the two outcomes apart by
 * resultStatus.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.controller.b.BibleResult;
import com.dorletix.android.dorletixBase.callback.ErrorHandlingCallback;
import com.dorletix.googlemap.model.bible.BibleModel;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class BibleCountriesHandler extends ErrorHandlingCallback {

    private final String countryCode;


    public BibleCountriesHandler(String countryCode) {
        super();
        this.countryCode = countryCode;
    }

    @Override
    protected void onJsonSuccess(JSONObject jsonRet) throws JSONException {
        super.onJsonSuccess(jsonRet);
        String jsonStr = jsonRet.toString();
        // The key is "bible_countries" with the code appended and no separator, so code "FR" gives
        // "bible_countriesFR". The write happens before Gson parsing, so the raw text is stored
        // even if parsing then throws.
        DataCache.get(AppContext.getContext()).put("bible_countries"+countryCode, jsonStr);
        BibleModel bibleModel = GsonProvider.getInstance().getGson().fromJson(jsonStr, BibleModel.class);
        BibleResult result = new BibleResult();
        result.baseModel = bibleModel;
        result.resultStatus= 0;
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        BibleResult result = new BibleResult();
        result.resultStatus= 1;
        EventBus.getDefault().post(result);
    }
}
