/*
 * Singleton client for the analytics and log upload endpoints, built on AuthApi. Each upload
 * method puts one named field into fresh request params and sends it with an auth header to a
 * fixed path.
 */
package com.dorletix.android.corerest.analysis;

import android.content.Context;

import com.dorletix.android.corerest.api.AuthApi;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.auth.TokenManager;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;

public class AnalysisRequest extends AuthApi {

    private static AnalysisRequest instance;

    private AnalysisRequest() {};

    public static AnalysisRequest getInstance() {
        if(instance == null) {
            instance = new AnalysisRequest();
        }
        return instance;
    }

    @Override public String getOpenId() {
        final DorletixAccessToken token = TokenManager.getInstance().getToken();

        // Uses the open id held by TokenManager's current token, and falls back to AuthApi's own
        // value when no token is held.
        return (token != null) ? token.mOpenId : super.getOpenId();
    }

    /**
     * 统计接口上传统计数据
     *
     * @param responseHandler
     */
    public void uploadActions(Context context,String actions, ResponseHandler responseHandler) {
        RequestParams params = newParams();
        // The key matches AnalysisCodes.ACTIONS_KEY but is written here as a literal.
        params.put("actions", actions);
        String url = "/stat/action/";
        send(context, url, params, buildAuthHeader(), responseHandler);
    }

    public void uploadLog(Context context, String param, ResponseHandler responseHandler) {
        RequestParams params = newParams();
        params.put("param", param);
        String url = "/log/im/";
        send(context, url, params, buildAuthHeader(), responseHandler);
    }
}
