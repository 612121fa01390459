/*
 * Reads the "touring" flag from the data object of a successful response and passes it to
 * onTouringLoaded as a boolean. Array payloads only reach the empty base hook.
 */
package com.dorletix.android.corerest.handler;

import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否在途情况
 */
public class TouringHandler extends BaseApiHandler {

    @Override
    public void onJsonSuccess(JSONArray jsonArray) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(jsonArray);
    }

    @Override
    protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
        super.onJsonSuccess(jsonObject);
        if (jsonObject != null) {
            // The value is cast to int and compared with 1, so 1 gives true and any other integer
            // gives false.
            boolean isTouring = (int) jsonObject.get("touring") == 1;
            onTouringLoaded(isTouring);
        }
    }

    public void onTouringLoaded(boolean isTouring) {

    }


}
