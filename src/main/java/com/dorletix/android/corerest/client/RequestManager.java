/*
 * Keeps a single instance that sends the demo trip request and hands its JSON data object, parsed
 * by the shared Gson, to a listener. The target class is read from the listener's own class, so
 * the listener must be a subclass that fixes T.
 */
package com.dorletix.android.corerest.client;

import android.content.Context;

import com.dorletix.android.corerest.api.DemoTripApi;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;

import org.json.JSONObject;

/**
 * Requests whose data object is parsed into the type the listener is declared with
 * (new RequestListener&lt;T&gt;() {...}).
 */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * onSuccess gets null when the request or the parse fails.
     */
    public abstract static class RequestListener<T> {
        public abstract void onSuccess(T data);
    }

    public <T> void requestTripDemo(Context context, final RequestListener<T> listener) {
        // The class comes from the listener subclass at type-argument index 0. It is read once,
        // before the request is sent, and reused when the answer arrives.
        final Class<Object> type = BaseApiHandler.getSuperClassGenricType(listener.getClass(), 0);
        DemoTripApi.getInstance().requestDemoTrip(context, new BaseApiHandler() {
            @Override
            @SuppressWarnings("unchecked")
            protected void onJsonSuccess(JSONObject data) {
                // The JSONObject is turned back into text so that Gson can map it onto the class
                // read above.
                listener.onSuccess((T) GsonProvider.getInstance().getGson().fromJson(data.toString(), type));
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                // Request failures reach the listener as a null result, never as a separate error
                // call.
                listener.onSuccess(null);
            }
        });
    }
}
