/*
 * Parses a success payload into UserInfo with the shared Gson instance and hands it to the
 * overridable onSuccess.
 */
package com.dorletix.android.corerest.handler;

import android.text.TextUtils;

import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.corerest.util.GsonProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class DorletixUserInfoHandler extends BaseApiHandler {
    @Override
    public final void onJsonSuccess(JSONObject response) throws JSONException {
        if (TextUtils.isEmpty(response.toString())) {
            throw new RuntimeException("OpenId data is null");
        }
        // A payload that lacks some fields still yields a UserInfo, with those fields at their
        // default values.
        UserInfo userInfo = GsonProvider.getInstance().getGson().fromJson(response.toString(), UserInfo.class);
        onSuccess(userInfo);

    }

    /**
     * Empty hook; subclasses override it to receive the parsed user info.
     */
    public void onSuccess(UserInfo userInfo) {

    }


}
