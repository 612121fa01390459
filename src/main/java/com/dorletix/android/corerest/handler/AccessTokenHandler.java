/*
 * Turns the data object of a successful API envelope into a DorletixAccessToken using the shared
 * Gson instance. It then hands the token to onAccessTokenLoaded, which subclasses override to
 * store or use it.
 */
package com.dorletix.android.corerest.handler;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.util.GsonProvider;

import org.json.JSONObject;

/**
 * Http response handler that return a DorletixAccessToken.
 */
public class AccessTokenHandler extends BaseApiHandler {


    /**
     * Final, so subclasses get the token only through onAccessTokenLoaded. The object passed in is
     * already the "data" member that BaseApiHandler unwrapped from the envelope.
     */
    @Override
    public final void onJsonSuccess(JSONObject jsonObject) {
        Logger2.logDebug("onJsonSuccess  =%s", jsonObject);

        // Parse access token from response.
        DorletixAccessToken data = GsonProvider.getInstance().getGson().fromJson(jsonObject.toString(),
                DorletixAccessToken.class);
        if (data == null) {
            throw new RuntimeException("DorletixAccessToken data is null");
        }

        onAccessTokenLoaded(data);
    }

    /**
     * Override to handle result.
     */
    public void onAccessTokenLoaded(DorletixAccessToken token) {

    }

}
