/*
 * Passes a successful JSON object response unchanged to onObjectLoaded for the UI layer.
 */
package com.dorletix.android.libshijiebang.callback;

import com.dorletix.android.corerest.handler.BaseApiHandler;

import org.json.JSONObject;

/**
 * Des: 可以直接取出data里JSONObject传给ui层
 */
public class JsonObjectCallback extends BaseApiHandler {

    /**
     * This override does not call super.onJsonSuccess, so only the hook sees the response.
     */
    @Override
    public void onJsonSuccess(JSONObject response) {

        if (null != response) {

            onObjectLoaded(response);

        }
    }

    /**
     * @param jsonObject -- server output
     */
    public void onObjectLoaded(JSONObject jsonObject) {
    }
}
