/*
 * Maps the data object of a successful response onto a UserInfo using the shared Gson instance and
 * passes it to onUserInfoLoaded. Subclasses receive the result only there, because onJsonSuccess
 * is final.
 */
package com.dorletix.android.corerest.handler;

import android.text.TextUtils;

import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.corerest.util.GsonProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http response handler that return a UserInfo.
 */
public class UserInfoHandler extends BaseApiHandler {
    @Override
    public final void onJsonSuccess(JSONObject jsonObject) throws JSONException {

        if (TextUtils.isEmpty(jsonObject.toString())) {
            throw new RuntimeException("OpenId data is null");
        }

        // Gson fills the UserInfo from the object's JSON text, so keys with no matching field are
        // left out.
        UserInfo userInfo = GsonProvider.getInstance().getGson().fromJson(jsonObject.toString(),
                UserInfo.class);
        onUserInfoLoaded(userInfo);
    }

    public void onUserInfoLoaded(UserInfo userInfo) {

    }
}
