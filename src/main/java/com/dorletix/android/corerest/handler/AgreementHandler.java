/*
 * Maps the data object of a successful response onto an Agreement using the shared Gson instance
 * and passes it to onAgreementLoaded. Array payloads only reach the empty base hook.
 */
package com.dorletix.android.corerest.handler;

import com.google.gson.JsonSyntaxException;
import com.dorletix.android.corerest.pojo.Agreement;
import com.dorletix.android.corerest.util.GsonProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementHandler extends BaseApiHandler {

    @Override
    public void onJsonSuccess(JSONArray jsonArray) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(jsonArray);
    }

    /**
     * The base call is an empty hook, so its order has no effect. A null object skips
     * onAgreementLoaded.
     */
    @Override
    protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
        super.onJsonSuccess(jsonObject);
        if (jsonObject != null)
            onAgreementLoaded(GsonProvider.getInstance().getGson().fromJson(jsonObject.toString(), Agreement.class));
    }

    public void onAgreementLoaded(Agreement agreement) {

    }


}
