/*
 * Handles the quick-entry API reply by parsing the whole JSON body with the shared Gson instance
 * into a QuickEntryInfo. A non-null result goes to onQuickEntryLoaded, which subclasses override,
 * and failures are logged.
 */
package com.dorletix.im.net;

import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.im.pojo.QuickEntryInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickEntryCallback extends BaseApiHandler {


    @Override
    protected void onJsonSuccess(JSONObject jsonArray) throws JSONException {
        super.onJsonSuccess(jsonArray);

        if (TextUtils.isEmpty(jsonArray.toString())) {
            throw new RuntimeException("getQuickEntryHandler data is null");
        }

        QuickEntryInfo quickEntryInfo = GsonProvider.getInstance().getGson().fromJson(jsonArray.toString(), QuickEntryInfo.class);

        if (quickEntryInfo != null) {
            onQuickEntryLoaded(quickEntryInfo);
        }
    }

    /**
     * Empty by default, so subclasses override it to receive the parsed entry.
     */
    public void onQuickEntryLoaded(QuickEntryInfo quickEntryInfo) {

    }

    @Override
    public void onFailure(Throwable e, String errorString) {
        super.onFailure(e, errorString);
        // Logs the error text together with the throwable's description once the base handler has
        // handled the failure.
        Logger2.error("onFailure %s", errorString + "  " + e.toString());
    }

}
