/*
 * Loads the route data and posts a TripRouteResult on the EventBus. requestData fetches through
 * ApiClient with a TripRouteHandler. sendCacheDataEvent reads the JSON that handler has stored,
 * fills TripFlowOrderCache from it and posts it with status 7. sendNoNetEvent posts status 3. The
 * class holds no state, so its Parcel is empty.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletix.trip.controller.remote.TripRouteHandler;
import com.dorletix.android.dorletix.trip.controller.b.TripRouteResult;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.view.mytriphome.TripFlowOrderCache;
import com.dorletix.android.corerest.util.GsonProvider;

import de.greenrobot.event.EventBus;

public class MyRouteModel implements Parcelable, IntentModel {

    public static final String CACHE_PREFIX = "my_trip_route";

    public MyRouteModel() {
    }

    @Override
    public void requestData(Context context) {
        ApiClient.getInstance().getRoutes(context,new TripRouteHandler(context));
    }

    @Override
    public Object sendCacheDataEvent(Context context) {
        // A fresh handler is made here only to read its stored route JSON; no request is sent.
        TripRouteHandler tripRouteHandler = new TripRouteHandler(context);
        String json = tripRouteHandler.loadCachedRouteJson();
        GsonProvider gp = GsonProvider.getInstance();
        // Gson gives null for a null or empty string: nothing is cached, so nothing is posted and
        // the loader sends the no-net event.
        TripRoute tripRoute = gp.getGson().fromJson(json,TripRoute.class);
        if (tripRoute == null) {
            return null;
        }

        TripRouteResult result = new TripRouteResult();
        result.resultStatus = 7;

        result.setRoute(tripRoute);
        // The route's orders go into TripFlowOrderCache before the result is posted, so that cache
        // is already filled when the event goes out.
        TripFlowOrderCache.cacheRouteOrders(tripRoute);

        EventBus.getDefault().post(result);
        return result;
    }

    @Override
    public void sendNoNetEvent() {
        TripRouteResult result = new TripRouteResult();
        result.resultStatus = 3;
        EventBus.getDefault().post(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written because the model has no fields, and the Parcel constructor reads nothing
     * to match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected MyRouteModel(Parcel in) {
    }

    public static final Creator<MyRouteModel> CREATOR = new Creator<MyRouteModel>() {
        @Override
        public MyRouteModel createFromParcel(Parcel source) {
            return new MyRouteModel(source);
        }

        @Override
        public MyRouteModel[] newArray(int size) {
            return new MyRouteModel[size];
        }
    };
}
