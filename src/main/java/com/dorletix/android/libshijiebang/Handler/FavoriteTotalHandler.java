/*
 * Delivers the favourite count to onSuccess as a string, whether the reply arrives as a JSON
 * object or as plain text.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.dorletix.android.corerest.handler.BaseApiHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /super/favorite/total/: the number of favourites, as text.
 */
public class FavoriteTotalHandler extends BaseApiHandler {

    @Override
    protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
        super.onJsonSuccess(jsonObject);
        // optString gives an empty string when the object has no total field.
        onSuccess(jsonObject.optString("total"));
    }

    @Override
    protected void onStringSuccess(String data) {
        super.onStringSuccess(data);
        // A plain-text reply is passed on unchanged as the count.
        onSuccess(data);
    }

    public void onSuccess(String total) {
    }
}
