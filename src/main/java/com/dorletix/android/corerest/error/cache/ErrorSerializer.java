/*
 * Converts an SJBExceptionBase into the JSON string stored in the error cache, and parses such a
 * string back with Gson.
 */
package com.dorletix.android.corerest.error.cache;

import com.google.gson.Gson;
import com.dorletix.android.corerest.error.SJBExceptionBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误信息装配
 */
public class ErrorSerializer {
    public static String toJson(SJBExceptionBase exception) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorType", exception.errorType);
            jsonObject.put("errorModule", exception.errorModule);
            jsonObject.put("errorCode", exception.errorCode);
            jsonObject.put("errorAt", exception.errorAt);
            jsonObject.put("errorTitle", exception.errorTitle);
            jsonObject.put("errorInfo", exception.errorInfo);
            jsonObject.put("openId", exception.openId);
            // networkType and networkIP are written under the shorter keys netType and netIp.
            jsonObject.put("netType", exception.networkType);//当前网络状态
            jsonObject.put("netIp", exception.networkIP);//当前ip
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Serialization failure yields an empty string, which insert still stores as the info
            // value.
            return "";
        }
    }

    /**
     * Gson maps JSON keys onto SJBExceptionBase fields by its own field naming.
     */
    public static SJBExceptionBase fromJson2(String info) {
        Gson gson = new Gson();
        SJBExceptionBase err = gson.fromJson(info, SJBExceptionBase.class);
        return err;
    }
}
