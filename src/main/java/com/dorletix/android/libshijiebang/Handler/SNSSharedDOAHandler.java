/*
 * Maps a successful response's data object onto SNSMySharedInfos with Gson and passes the result
 * to the getSuccess hook. Failures only go through the base handling.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.sns.SNSMySharedInfos;

import org.json.JSONException;
import org.json.JSONObject;

public class SNSSharedDOAHandler extends BaseApiHandler {

    @Override
    protected void onJsonSuccess(JSONObject dataObj) throws JSONException {
        super.onJsonSuccess(dataObj);

        // The whole data object is converted, so SNSMySharedInfos must mirror its top-level keys.
        SNSMySharedInfos mSNSMySharedInfos = GsonProvider.getInstance().getGson().fromJson(dataObj.toString(), SNSMySharedInfos.class);

        getSuccess(mSNSMySharedInfos);
    }

    /**
     * Empty hook for subclasses; it runs only after Gson has finished converting the data.
     */
    public void getSuccess(SNSMySharedInfos mSNSMySharedInfos) {

    }

    public void onFailure(Throwable error,
                          String content) {
        super.onFailure(error, content);

    }
}
