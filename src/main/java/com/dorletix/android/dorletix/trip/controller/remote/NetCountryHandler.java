/*
 * Resolves a country and announces it as a NetCountryState on the default EventBus. A successful
 * API response is parsed into NetCountryInfo and posted with ready set to true. If the request
 * fails, the handler falls back to an IP location lookup through ApiClient. That text reply is
 * parsed into NetCountryBackupInfo and posted with ready set to false. The stored Context is used
 * only for the fallback call.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import android.content.Context;

import com.google.gson.Gson;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletix.trip.controller.b.NetCountryState;
import com.dorletix.android.dorletix.trip.model.NetCountryBackupInfo;
import com.dorletix.android.dorletix.trip.model.NetCountryInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class NetCountryHandler extends BaseApiHandler {

    private Context context;

    public NetCountryHandler(Context context){
        this.context = context;
    }

    @Override
    protected void onJsonSuccess(JSONObject jsonData) throws JSONException {
        super.onJsonSuccess(jsonData);
        parseCountryInfo(jsonData.toString());
    }

    private void parseCountryInfo(String json){
        Gson gson = new Gson();
        NetCountryInfo countryInfo = gson.fromJson(json, NetCountryInfo.class);
        NetCountryState state = new NetCountryState();
        state.setReady(true);
        state.setCountry(countryInfo);
        EventBus.getDefault().post(state);
    }

    @Override
    public void onFailure(Throwable error, String content){
        super.onFailure(error, content);
        ApiClient.getInstance().lookupIpLocation(context, ipCheckCallback);
    }

    /**
     * Reads the fallback reply by splitting it on '=', taking the last piece and removing every
     * ';', then parsing what remains as JSON. For example "var x = {"a":1};" yields " {"a":1}". A
     * parsing error is caught and only logged, and a failed lookup does nothing, so in both cases
     * no state event is posted.
     */
    TextResponseHandler ipCheckCallback = new TextResponseHandler() {
        @Override
        public void onSuccess(int statusCode, ResponseHeaders headers, String response) {
            try {
                String[] data = response.split("=");
                String dataStr = data[data.length - 1].replace(";", "");
                Gson gson = new Gson();
                NetCountryBackupInfo info = gson.fromJson(dataStr, NetCountryBackupInfo.class);
                NetCountryState state = new NetCountryState();
                // Ready set to false marks this as the backup result, which travels in
                // backupCountry rather than in country.
                state.setReady(false);
                state.setBackupCountry(info);
                EventBus.getDefault().post(state);
            }catch (Exception e){
                Logger2.debug("robin ip check error" + e.getMessage());
            }
        }
        @Override
        public void onFailure(int statusCode, ResponseHeaders headers, String response, Throwable error) {
        }
    };
}
