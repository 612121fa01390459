/*
 * Records analytics events and uploads them in batches. Every report overload ends in
 * AnalysisFacade.save, which stores the event locally. flushCache starts an upload when the
 * network is available and rows exist. The upload callback deletes the sent batch on success or
 * failure and calls flushCache again, so batches of up to ten go out one after another until none
 * remain or the network drops. init should run first so the facade has a context.
 */
package com.dorletix.android.corerest.analysis;

import android.content.Context;
import android.util.Log;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class AnalysisReporter {

    protected static Context appContext;

    public static void init() {
        appContext = AppContext.getContext();
        AnalysisFacade.setContext(appContext);
    }

    public static void report(int actionId) {
        // The map starts empty, and SJBAnalysisMode adds the user id under uid.
        HashMap<String, String> param = new HashMap<>();
        SJBAnalysisMode mode = new SJBAnalysisMode(actionId, param);
        report(mode);
    }

    public static void report(int actionId, String key, String value) {
        HashMap<String, String> param = new HashMap<>();
        param.put(key, value);
        SJBAnalysisMode mode = new SJBAnalysisMode(actionId, param);
        report(mode);
    }

    public static void onEvent(int actionId, String key, String value) {
        report(actionId, key, value);
    }

    public static void reportWithExtra(int actionId, String key, String value) {
        report(actionId, key, value);
    }

    public static void report(SJBAnalysisMode mode) {
        AnalysisFacade.save(mode);
    }

    private static void uploadBatch(final Context appContext) {
        JSONObject payload = AnalysisFacade.buildPayload();
        if (payload == null) {
            return;
        }

        // The whole payload, both the ip and the actions array, is sent as one string under the
        // request's actions parameter.
        String actions = payload.toString();

        AnalysisRequest.getInstance().uploadActions(appContext, actions, new BaseApiHandler(){

            @Override
            protected void onNoDataSuccess() {
                super.onNoDataSuccess();

                // deleteCache is true whenever the batch just sent had rows, so this loop
                // continues until flushCache finds the table empty.
                if (AnalysisFacade.deleteCache()){
                    Logger2.debug("zyx  onDelSuccess, continue ErrorReport");
                    flushCache(AppContext.getContext());
                } else {
                    Log.d("zyx", "ReportSuccess all");
                }
            }

            @Override
            public void onFailure(Throwable error,String msg) {
                super.onFailure(error,msg);
                Log.d("zyx", "onFailure :"+msg);
                //deleted cache
                if (AnalysisFacade.deleteCache()){
                    Logger2.debug("zyx  onDelSuccess, continue ErrorReport");
                    flushCache(AppContext.getContext());
                }
            }
        });
    }

    public synchronized static void flushCache(Context appContext) {
        boolean isNetAvaliable = NetworkUtils.isNetworkAvailable(appContext);
        if (!isNetAvaliable) {
            Logger2.debug("zyx  checkNetwork false");
            return;
        }
        if (AnalysisFacade.hasCache()) {
            Logger2.debug("zyx  has errorcache，requestApi");
            uploadBatch(appContext);
        } else {
            Logger2.debug("zyx  no error cache");
        }
    }
}
