/*
 * Sends every successful outcome, with or without a data body, to a single onRegSuccess hook.
 * Failures are split by error type into two separate hooks.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.pojo.DorletixException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegSendVCodeAndCheckHandler extends BaseApiHandler {
    @Override
    protected void onNoDataSucess() {
        // A response with no data still counts as success, so callers see the same hook either
        // way.
        onRegSuccess();
    }

    @Override
    protected void onJsonSuccess(JSONObject dataObj) throws JSONException {
        // The base handling runs first; the payload itself is not read here, only the fact that it
        // arrived.
        super.onJsonSuccess(dataObj);
        onRegSuccess();
    }

    protected void onRegSuccess() {
    }

    public void onFailure(Throwable error,
                          String content) {
        // The base failure handling always runs before either of the hooks below.
        super.onFailure(error, content);

        // Only DorletixException failures reach onSjbFailure with details. Any other error goes
        // to onSjbFailure2, which takes no arguments.
        if (error instanceof DorletixException) {
            DorletixException mDorletixException = (DorletixException) error;
            onSjbFailure(mDorletixException);
        } else {
            onSjbFailure2();
        }

    }

    protected void onSjbFailure(DorletixException _exception) {
    }

    protected void onSjbFailure2() {
    }
}
