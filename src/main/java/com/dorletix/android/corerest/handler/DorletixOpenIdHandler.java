/*
 * Reads the open_id string from a success payload and passes it to onSuccess, throwing when it is
 * absent or empty.
 */
package com.dorletix.android.corerest.handler;

import android.text.TextUtils;

import org.json.JSONObject;

public class DorletixOpenIdHandler extends BaseApiHandler {
    @Override
    public final void onJsonSuccess(JSONObject response) {
        // optString returns an empty string for a missing key, so a missing field and an empty one
        // are treated alike.
        String openId = response.optString("open_id");
        if (TextUtils.isEmpty(openId)) {
            throw new RuntimeException("OpenId data is null");
        }
        onSuccess(openId);
    }


    public void onSuccess(String openId) {
    }


}
