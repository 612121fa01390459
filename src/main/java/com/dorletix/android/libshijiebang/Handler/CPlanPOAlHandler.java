/*
 * Parses an object reply as CPlanDetail.DetailContent with the shared Gson instance and hands it
 * to onDetailSuccess, which does nothing until a subclass overrides it.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.CPlanDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /trip/poa/detail/: the details of one poa.
 */
public class CPlanPOAlHandler extends BaseApiHandler {

    @Override
    protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
        super.onJsonSuccess(jsonObject);
        // The whole reply object is the detail; no wrapper field is unwrapped first.
        onDetailSuccess(GsonProvider.getInstance().getGson().fromJson(jsonObject.toString(),
                CPlanDetail.DetailContent.class));
    }

    public void onDetailSuccess(CPlanDetail.DetailContent detailContent) {
    }
}
