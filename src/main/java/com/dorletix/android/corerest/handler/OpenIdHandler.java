/*
 * Reads "open_id" from the data object of a successful response and passes it to onOpenIdLoaded.
 * An empty or missing id throws instead.
 */
package com.dorletix.android.corerest.handler;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Http response handler that return a OpenId.
 */
public class OpenIdHandler extends BaseApiHandler {
    @Override
    public final void onJsonSuccess(JSONObject jsonObject) {
        String openId = jsonObject.optString("open_id");
        // optString returns "" for a missing key, so a missing key and an empty value are handled
        // the same way.
        if (TextUtils.isEmpty(openId)) {
            throw new RuntimeException("OpenId data is null");
        }

        onOpenIdLoaded(openId);
    }

    public void onOpenIdLoaded(String openId) {

    }
}
