package com.dorletix.android.corerest.api;

import android.content.Context;

import com.dorletix.android.corerest.auth.TokenManager;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHandler;

/**
 * The sample trip shown to visitors (the same request as the legacy geTripDemo).
 */
public class DemoTripApi extends AuthApi {

    private static DemoTripApi instance;

    private DemoTripApi() {
    }

    public static synchronized DemoTripApi getInstance() {
        if (instance == null) {
            instance = new DemoTripApi();
        }
        return instance;
    }

    public void requestDemoTrip(Context context, ResponseHandler handler) {
        // TokenManager pushes new tokens to a fixed set of apis; this one takes the current token.
        setAccessToken(TokenManager.getInstance().getToken());
        RequestParams params = newParams();
        params.put("key", "sample_trips_mobile");
        send(context, "/prop/trip/", params, buildAuthHeader(), handler);
    }
}
