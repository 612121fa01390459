/*
 * Unwraps the server's JSON envelope, {"code":…, "msg":…, "data":…}, and routes the result to
 * typed hooks that subclasses override. When code is 0, the type of data picks onJsonSuccess for
 * an object or array, onStringSuccess for a string, and onNoDataSuccess for anything else. A
 * non-zero code or a parse error becomes an onFailure call plus an error report. Failures with a
 * JSON array or string body, and JSON-object failures with status 800, go through
 * invokeListenerAndFail: the static listener first, then reqFinish, onFailure and the report.
 * onFailureReport filters the report and builds it as JSON, and failureReport sends it through
 * ErrorReporter.
 */
package com.dorletix.android.corerest.handler;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.api.AuthApi;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.base.JsonResponseHandler;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.error.ErrorCodeSets;
import com.dorletix.android.corerest.error.ErrorReporter;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.util.ErrorCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseApiHandler extends JsonResponseHandler {

    public static final String UNAUTHORIZED = "Unauthorized";
    static final  String CODE             = "code";
    static final  String DATA             = "data";
    static final  String MSG              = "msg";
    /**
     * Static, so the one listener set through setINetFailListener receives failures from every
     * handler instance.
     */
    static      ErrorCallback            sINetFailListener;
    /**
     * Shown to the listener, written into the report's "request" field and checked for the
     * error-log path. The url field below only fills the report's "url" field. Both getters return
     * "" instead of null.
     */
    private String mRequestUrl;
    private String url;

    public static void setINetFailListener(ErrorCallback listener) {
        sINetFailListener = listener;
    }

    /**
     * Reads the index-th type argument of the direct generic superclass. For class X extends
     * Base<String, List<Integer>>, index 0 gives String.class. Index 1 gives Object.class because
     * List<Integer> is not a Class, and index 2 or -1 gives Object.class because it is out of
     * range.
     */
    public static Class<Object> getSuperClassGenricType(Class clazz, int index) {

        final Type genType = clazz.getGenericSuperclass();

        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType)
                .getActualTypeArguments();

        if (index >= params.length || index < 0) {
            return Object.class;
        }
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }

        return (Class) params[index];
    }

    public String getRequestUrl() {
        if (mRequestUrl == null) {
            return "";
        }
        return mRequestUrl;
    }

    public void setRequestUrl(String url) {
        this.mRequestUrl = url;
    }

    public String getUrl() {
        if (url == null) {
            return "";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * reqFinish(true) runs before the envelope is checked, so a response whose code is non-zero
     * still reports true to reqFinish before onFailure runs. Example: {"code":0,"data":{"a":1}}
     * reaches onJsonSuccess(JSONObject), while {"code":1001,"msg":"x"} throws
     * DorletixException(1001, "x").
     */
    public final void onSuccess(int _statusCode, final JSONObject _response) {
        reqFinish(true);
        int errCode = 0;
        try {
            // getInt throws JSONException when code is missing or not numeric, and errCode then
            // stays 0 in the report.
            errCode = _response.getInt(CODE);

            if (errCode != 0) {

                String msg = _response.optString(MSG);

                throw new DorletixException(errCode, msg);
            }

            // A missing data member, a JSON null (JSONObject.NULL), a number or a boolean matches
            // none of the branches below and ends in onNoDataSuccess.
            final Object data = _response.opt(DATA);

            if (data != null && data instanceof JSONObject) {
                onJsonSuccess(_response.getJSONObject(DATA));
            } else if (data != null && data instanceof JSONArray) {

                onJsonSuccess(_response.getJSONArray(DATA));
            } else if (data != null && data instanceof String) {

                onStringSuccess((String) data);
            } else {
                onNoDataSuccess();
            }
        } catch (final JSONException e) {
            onFailure(e, "JsonParse error_");
            onFailureReport(e, 200, errCode, "JsonParse error_" + _response.toString());

        } catch (final DorletixException e) {
            onFailure(e, "DorleTix Error_");
            onFailureReport(e, 200, errCode, "DorleTix Error_" + _response.toString());

        } catch (final JsonParseException e) {
            onFailure(e, "Gson Parse error_");
            onFailureReport(e, 200, errCode, "Gson Parse error_" + _response.toString());
        }

    }

    /**
     * Before the URL reaches the listener, each name in AuthApi.PARAM_NAMES has its value masked:
     * for a name p, "p=abc&q=1" becomes "p=<hidden>&q=1". The name is used as a regex pattern.
     * Listener, reqFinish(false), onFailure and the report then run in that order, with message
     * code -1.
     */
    protected void invokeListenerAndFail(int statusCode, Throwable error, String content) {
        if (sINetFailListener != null) {
            String url = getRequestUrl();
            for (String param : AuthApi.PARAM_NAMES) {
                if (url != null) {
                    url = url.replaceAll(param + "=([^&]+)", param + "=<hidden>");
                }
            }
            sINetFailListener.onError(error, "URL=" + url + "\nResponse=" + content);
        }
        reqFinish(false);
        onFailure(error, content);
        onFailureReport(error, statusCode, -1, content);
    }

    /**
     * Retryable codes and bodies holding the "[no response]" marker from the onFailure overloads
     * produce no report. An HTML body is shortened to "html page" before the fields are put into a
     * JSON object for failureReport.
     */
    public void onFailureReport(Throwable error, int statusCode, int code, String content) {
        if (error != null) {
            error.printStackTrace();
        }
        if (ErrorCodeSets.isRetryable(code)) {
            return;
        }

        if (content.contains("no response")) {
            return;
        }
        if (content.contains("html>")) {
            content = "html page";
        }

        JSONObject object = new JSONObject();
        try {
            object.put("url", getUrl());
            object.put("HttpState", statusCode);
            object.put("msgcode", code);
            object.put("request", getRequestUrl());
            object.put("response", content);
            if (error != null) {
                object.put("caused_by", error.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        failureReport(error, code, object.toString());
    }

    protected void failureReport(Throwable throwable, int code, String response) {
        if (!NetworkUtils.isNetworkAvailable(CoreApp.application.getApplicationContext())) return;

        // Keeps failures of requests to the error-log path from being reported again through the
        // same reporter.
        if (getRequestUrl().contains("/log/errors/")) {
            return;
        }

        String errorType = "SJBErrorTypeNetWork";
        String errorModule = "SJBErrorMoudleOther";
        // Codes are moved into the range from 500000 up. For example, 1001 becomes 501001, -1
        // becomes 499999, and 500123 stays as is.
        int r_code = code < 500000 ? code + 500000 : code;

        ErrorReporter.reportWithType(errorType, errorModule, r_code, response, throwable);
    }

    protected void reqFinish(boolean onSuccess) {

    }

    public void onFailure(Throwable throwable, String content) {

    }

    @Override
    public void onProgress(int totalSize, int currentSize) {

    }

    /**
     * The envelope is unwrapped and dispatched first. onDataLoad then gets the raw body as a
     * string along with the headers.
     */
    @Override
    public final void onSuccess(int statusCode, ResponseHeaders headers, JSONObject jsonObject) {
        onSuccess(statusCode, jsonObject);
        onDataLoad(statusCode, headers, jsonObject.toString());
    }

    /**
     * Top-level array and string bodies are not unwrapped as an envelope. They go to the base
     * class unchanged, and final keeps subclasses from intercepting them.
     */
    @Override
    public final void onSuccess(int statusCode, ResponseHeaders headers, JSONArray jsonArray) {
        super.onSuccess(statusCode, headers, jsonArray);
    }

    @Override
    public final void onSuccess(int statusCode, ResponseHeaders headers, String content) {
        super.onSuccess(statusCode, headers, content);
    }

    protected void onDataLoad(int statusCode, ResponseHeaders headers, String content) {

    }


    @Override
    public final void onFailure(int statusCode, ResponseHeaders headers, Throwable throwable,
                                JSONArray jsonArray) {
        Logger2.logError(throwable, "BaseApiHandler  Dorletix Api Request Error : response = %s", jsonArray);
        if (jsonArray == null) {
            invokeListenerAndFail(statusCode, throwable, "[no response]");
        } else {
            invokeListenerAndFail(statusCode, throwable, jsonArray.toString());
        }
    }

    @Override
    public final void onFailure(int statusCode, ResponseHeaders headers, String content,
                                Throwable throwable) {
        Logger2.logError(throwable, "BaseApiHandler  Dorletix Api Request Error : response = %s", content);
        if (content == null) {
            invokeListenerAndFail(statusCode, throwable, "[no response]");

        } else {
            invokeListenerAndFail(statusCode, throwable, content);

        }
    }

    @Override
    public final void onFailure(int statusCode, ResponseHeaders headers, Throwable throwable,
                                JSONObject jsonObject) {

        // Only status 800 notifies the listener and calls reqFinish(false). Any other status goes
        // to authorFailure and then onFailure with "Http Error", without the listener or
        // reqFinish.
        if (statusCode == 800) {
            if (jsonObject == null) {
                invokeListenerAndFail(statusCode, throwable, "[no response]");
            } else {
                invokeListenerAndFail(statusCode, throwable, jsonObject.toString());
            }
        } else {
            authorFailure(jsonObject);
            String errMsg = throwable.getMessage();

            if (!TextUtils.isEmpty(errMsg) && errMsg.equals(UNAUTHORIZED)) {

            }
            onFailure(throwable, "Http Error");
        }
    }

    /**
     * Reports the body's code with status 200. For codes that ErrorCodeSets marks as ignorable, it
     * also starts a token refresh whose callbacks are empty, so the refresh result is not acted on
     * here.
     */
    public void authorFailure(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }
        Logger2.logDebug("dev______authorFailure: " + jsonObject.toString());

        int code = jsonObject.optInt("code");
        onFailureReport(null, 200, code, jsonObject.toString());
        if (ErrorCodeSets.isIgnorable(code)) {
            AuthChecker.getInstance().refreshToken(CoreApp.application.getApplicationContext(),
                    new AuthChecker.TokenCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(final Throwable error, final String response) {
                        }
                    });
        }
    }

    public void onJsonSuccess(JSONArray jsonArray) throws JsonSyntaxException, JSONException {

    }

    protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
    }

    protected void onStringSuccess(String data) {

    }

    protected void onNoDataSuccess() {
        onNoDataSucess();
    }

    /**
     * The same hook under the spelling that some handlers override.
     */
    protected void onNoDataSucess() {

    }


}
