/*
 * Routes reported errors into ErrorCacheDb and builds the upload request body from it. All methods
 * share a static context that setContext must supply before report or reportWithIm do anything;
 * only hasPendingErrors falls back to the application context on its own. Network and H5 errors,
 * plus IM errors through reportWithIm, get the network type and a public IP on a new thread before
 * being stored, while other types are stored on the calling thread. An upload reads a batch with
 * buildUploadPayload and, once it is sent, removes that batch with clearSentErrors.
 */
package com.dorletix.android.corerest.error.cache;

import android.content.Context;
import android.text.TextUtils;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.error.SJBExceptionBase;
import com.dorletix.android.corerest.util.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常上传
 */
public class ErrorReporter {

    private static Context context;

    public static void setContext(Context context) {
        ErrorReporter.context = context;
    }

    public static void report(final SJBExceptionBase exception) {
        if (context == null) {
            return;
        }

        // Unlike reportWithIm, these types are dropped entirely when no network is available.
        if ("SJBErrorTypeNetWork".equals(exception.errorType) || "SJBErrorTypeH5".equals(exception.errorType)) {
            if (!NetworkUtils.isNetworkAvailable(context))
                return;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    exception.networkType = DeviceInfo.getNetworkType(context);
                    // Tries lookup source 0 and, if that gives an empty result, source 1; whatever
                    // source 1 returns is stored, even if empty.
                    String ip = NetworkUtils.fetchPublicIp(0);
                    if (TextUtils.isEmpty(ip)) {
                        ip = NetworkUtils.fetchPublicIp(1);
                    }
                    exception.networkIP = ip;
                    ErrorCacheDb.getInstance(context).insert(exception);
                }
            }).start();

        } else {
            ErrorCacheDb.getInstance(context).insert(exception);
        }
    }

    public static void reportWithIm(final SJBExceptionBase exception) {
        if (context == null) {
            return;
        }

        // Same as report, except IM errors also take the enrichment thread and no network check is
        // made first.
        if ("SJBErrorTypeNetWork".equals(exception.errorType) || "SJBErrorTypeH5".equals(exception.errorType) ||
                "SJBErrorTypeIM".equals(exception.errorType)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    exception.networkType = DeviceInfo.getNetworkType(context);
                    String ip = NetworkUtils.fetchPublicIp(0);
                    if (TextUtils.isEmpty(ip)) {
                        ip = NetworkUtils.fetchPublicIp(1);
                    }
                    exception.networkIP = ip;
                    ErrorCacheDb.getInstance(context).insert(exception);
                }
            }).start();

        } else {
            ErrorCacheDb.getInstance(context).insert(exception);
        }
    }

    public static JSONObject buildUploadPayload() {
        JSONObject payload = null;

        try {
            JSONArray data = ErrorCacheDb.getInstance(context).loadBatch();//异常信息
            Logger2.i("hwr  query_size_" + data.length());
            // Returns null when the batch is empty, so callers must null-check; ErrorCacheDb still
            // records the batch size for clearSentErrors.
            if (data != null && data.length() > 0) {
                payload = new JSONObject();
                payload.put("platform", "Android");
                payload.put("platformVersion", DeviceInfo.getPlatformVersion());
                payload.put("deviceDesc", DeviceInfo.getDeviceDesc());
                payload.put("appType", "sjb_main_2");//添加固定的app type参数
                payload.put("appVersion", DeviceInfo.getAppVersion(context));
                payload.put("deviceInfo", DeviceInfo.getDeviceInfo());
                payload.put("asid", CommonUtils.getAsid(context));
                payload.put("data", data);
            }
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }

        return payload;
    }

    /**
     * Must follow buildUploadPayload for the same batch; returns false when fewer than ten rows
     * were deleted or none were loaded.
     */
    public static boolean clearSentErrors() {
        return ErrorCacheDb.getInstance(context).deleteSentBatch();
    }

    public static boolean hasPendingErrors() {
        if (context == null) {
            context = AppContext.getContext();
        }
        return ErrorCacheDb
                .getInstance(context)
                .countRecords() > 0;
    }
}
