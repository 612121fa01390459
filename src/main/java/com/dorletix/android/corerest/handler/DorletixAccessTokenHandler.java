/*
 * Maps a JSON success payload onto a DorletixAccessToken with the shared Gson instance and hands
 * it to an overridable hook.
 */
package com.dorletix.android.corerest.handler;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.util.GsonProvider;

import org.json.JSONObject;

/**
 * Turns the data object of a code-0 response into a DorletixAccessToken and passes it to
 * onSuccess.
 */
public class DorletixAccessTokenHandler extends BaseApiHandler {

    @Override
    public final void onJsonSuccess(JSONObject response) {
        Logger2.e("onJsonSuccess  =%s", response.toString());
        // The JSONObject is turned back into a string so that Gson can map it; fields absent from
        // the JSON keep their default values.
        DorletixAccessToken accessToken =
                GsonProvider.getInstance().getGson().fromJson(response.toString(), DorletixAccessToken.class);
        if (accessToken == null) {
            throw new RuntimeException("DorletixAccessToken data is null");
        }
        onSuccess(accessToken);
    }

    /**
     * Empty hook for subclasses. Because onJsonSuccess is final, overriding this is the way to
     * receive the parsed token.
     */
    public void onSuccess(DorletixAccessToken accessToken) {

    }

}
