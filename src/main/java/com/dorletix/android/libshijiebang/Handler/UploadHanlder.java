/*
 * Reads the "url" field of a successful upload response and passes it to onUpLoadSuccess.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.dorletix.android.corerest.handler.BaseApiHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadHanlder extends BaseApiHandler {

    public void onFailure(Throwable error,
                          String content) {
        super.onFailure(error, content);

    }

    @Override
    protected void onJsonSuccess(JSONObject dataObj) throws JSONException {
        super.onJsonSuccess(dataObj);
        // optString gives an empty string, never null, when "url" is missing.
        String url = dataObj.optString("url");
        onUpLoadSuccess(url);
    }

    public void onUpLoadSuccess(String url) {

    }
}
