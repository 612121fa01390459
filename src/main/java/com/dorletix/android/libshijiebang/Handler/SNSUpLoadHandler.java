/*
 * Maps the data object of a successful upload response onto SNSUpLoadResult with Gson and delivers
 * it to onUpLoadSuccess, which subclasses override.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.sns.SNSUpLoadResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SNSUpLoadHandler extends BaseApiHandler {

    @Override
    protected void onJsonSuccess(JSONObject dataObj) throws JSONException {
        super.onJsonSuccess(dataObj);

        // Top-level keys of the data object fill SNSUpLoadResult's fields directly.
        SNSUpLoadResult mResult = GsonProvider.getInstance().getGson().fromJson(dataObj.toString(), SNSUpLoadResult.class);
        onUpLoadSuccess(mResult);
    }

    public void onFailure(Throwable error,
                          String content) {
        super.onFailure(error, content);

    }

    /**
     * Empty hook; it runs only after the base success handling and the Gson conversion.
     */
    public void onUpLoadSuccess(SNSUpLoadResult mResult) {

    }

}
