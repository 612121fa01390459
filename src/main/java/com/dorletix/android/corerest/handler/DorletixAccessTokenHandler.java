package com.dorletix.android.corerest.handler;

import com.dorletix.android.common.utils.SJBLog;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.utils.GsonUtil;

import org.json.JSONObject;

/**
 * Turns the data object of a code-0 response into a DorletixAccessToken and passes it to
 * onSuccess.
 */
public class DorletixAccessTokenHandler extends BaseApiHandler {

    @Override
    public final void onJsonSuccess(JSONObject response) {
        SJBLog.e("onJsonSuccess  =%s", response.toString());
        DorletixAccessToken accessToken =
                GsonUtil.getInstance().getGson().fromJson(response.toString(), DorletixAccessToken.class);
        // This RuntimeException is not among the types BaseApiHandler.onSuccess catches, so it
        // propagates instead of reaching onFailure.
        if (accessToken == null) {
            throw new RuntimeException("DorletixAccessToken data is null");
        }
        onSuccess(accessToken);
    }

    public void onSuccess(DorletixAccessToken accessToken) {

    }

}
