/*
 * Singleton AuthApi that posts collected error reports. Its open id comes from the TokenManager
 * token when one exists, and SJBExceptionBase also reads getOpenId here to stamp each error.
 */
package com.dorletix.android.corerest.error;

import android.content.Context;

import com.dorletix.android.corerest.api.AuthApi;
import com.dorletix.android.corerest.auth.TokenManager;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;

/**
 * Error api endpoint
 */
public class ErrorApi extends AuthApi {

    private static ErrorApi instance;

    private ErrorApi(){}

    /**
     * Created lazily on first call; constructing it also sets up the shared client through
     * AuthApi's constructor.
     */
    public static ErrorApi getInstance(){
        if(instance == null){
            instance = new ErrorApi();
        }
        return instance;
    }

    @Override
    public String getOpenId() {
        // Token openId priority
        DorletixAccessToken token = TokenManager.getInstance().getToken();
        if(token != null){
            return token.mOpenId;
        } else {
            return super.getOpenId();
        }
    }

    public void reportError(Context context,String param,ResponseHandler handler){
        RequestParams params = newParams();
        params.put("param",param);
        // Posts the payload string under the param key, together with open_id and the bearer
        // headers.
        sendForced(context,"/log/errors/",params,buildAuthHeader(),handler);
    }


}
