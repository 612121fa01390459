package com.dorletix.android.corerest.callback;

import com.dorletix.android.corerest.handler.BaseApiHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseApiHandler with two more hooks: onSuccess(JSONObject) receives the data object, and
 * onComplete runs when the request finishes (BaseApiHandler.reqFinish), on success or failure.
 */
public class JsonResponseCallback extends BaseApiHandler {

    @Override
    protected void onJsonSuccess(JSONObject data) throws JSONException {
        onSuccess(data);
    }

    protected void onSuccess(JSONObject data) throws JSONException {
    }

    @Override
    protected void reqFinish(boolean onSuccess) {
        onComplete();
    }

    protected void onComplete() {
    }
}
