/*
 * Maps a reply to an error upload onto two hooks for subclasses: success for an empty reply or
 * JSON code 0, and failure otherwise.
 */
package com.dorletix.android.corerest.error;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorletix.android.corerest.handler.BaseApiHandler;

public class ErrorReportCallback extends BaseApiHandler {


    @Override
    protected void onNoDataSuccess() {
        onReportSuccess();
    }

    @Override
    protected void onJsonSuccess(JSONObject jsonObj) throws JSONException {
        super.onJsonSuccess(jsonObj);
        // A missing code defaults to 1, so a reply without one counts as a failure.
        if(jsonObj.optInt("code",1) == 0){
            onReportSuccess();
        } else {
            onReportFailure(jsonObj.optInt("code",1));
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // Transport failures report code 1, the same as a reply with no code.
        onReportFailure(1);
    }
    
    protected void onReportSuccess(){}

    protected void onReportFailure(int code){}
}
