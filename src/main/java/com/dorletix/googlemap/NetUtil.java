package com.dorletix.googlemap;

import android.content.Context;

import com.dorletix.android.common.utils.NetworkUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network helpers of the map screens.
 */
public class NetUtil {

    private static OkHttpClient client;

    public static boolean checkNetwork(Context context) {
        return NetworkUtils.checkNetwork(context);
    }

    /**
     * Blocking GET of a url's body; null when it fails. Not for the main thread.
     */
    public static String getString(String url) {
        try {
            if (client == null) {
                client = new OkHttpClient();
            }
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                return response.isSuccessful() ? response.body().string() : null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
