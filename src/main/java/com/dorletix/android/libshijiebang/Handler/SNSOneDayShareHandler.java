/*
 * Maps the whole data object of a successful response onto SNSDOAInfo with Gson and passes it to
 * the onSuccess hook.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.sns.SNSDOAInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SNSOneDayShareHandler extends BaseApiHandler {

    @Override
    protected void onJsonSuccess(JSONObject dataObj) throws JSONException {
        // Base handling runs before parsing, so any work it does is done before the hook fires.
        super.onJsonSuccess(dataObj);

        // The full data object is mapped, not a nested field, so SNSDOAInfo's fields must match
        // the top-level keys.
        SNSDOAInfo mSNSDOAInfo = GsonProvider.getInstance().getGson().fromJson(dataObj.toString(), SNSDOAInfo.class);
        onSuccess(mSNSDOAInfo);
    }

    public void onSuccess(SNSDOAInfo mSNSDOAInfo) {
    }

    public void onFailure(Throwable error,
                          String content) {
        super.onFailure(error, content);

    }
}
