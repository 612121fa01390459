/*
 * Parses the sales-schedule API reply with the shared Gson instance into a SaleScheduleModel and
 * passes it to onSaleScheduleLoaded. That method is an empty hook that subclasses override, and
 * failures are only logged.
 */
package com.dorletix.im.net;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.im.pojo.SaleScheduleModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleScheduleCallback extends BaseApiHandler {

    @Override
    protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
        super.onJsonSuccess(jsonObject);

        SaleScheduleModel model = GsonProvider.getInstance().getGson().fromJson(jsonObject.toString(), SaleScheduleModel.class);

        // Unlike the quick-entry handler, this one forwards the parsed result without a null
        // check.
        onSaleScheduleLoaded(model);

    }

    public void onSaleScheduleLoaded(SaleScheduleModel model) {

    }

    @Override
    public void onFailure(Throwable e, String errorString) {
        super.onFailure(e, errorString);
        Logger2.error("onFailure %s", errorString + "  " + e.toString());
    }

}
