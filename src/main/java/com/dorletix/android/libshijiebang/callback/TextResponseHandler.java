/*
 * Gives subclasses a single text callback for successful responses. JSON successes are turned into
 * their string form and string successes pass through unchanged. Both go via onTextReceived to
 * onSuccess, which does nothing unless overridden.
 */
package com.dorletix.android.libshijiebang.callback;

import com.dorletix.android.corerest.handler.BaseApiHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hanlder to return String result
 * 
 */
public class TextResponseHandler extends BaseApiHandler {

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    @Override
    protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
        super.onJsonSuccess(jsonObject);
        // Runs after the base handler's own JSON handling.
        onTextReceived(jsonObject.toString());
    }

    @Override
    protected void onStringSuccess(String response) {
        super.onStringSuccess(response);
        onTextReceived(response);
    }

    public void onTextReceived(String response) {
        onSuccess(response);
    }

    /**
     * The text received, under the name UploadPassportActivity overrides.
     */
    public void onSuccess(String response) {
    }
}
