/*
 * Wraps the trip, route, visa, poa and bible endpoints behind one lazily created instance. Each
 * method builds fresh RequestParams from ApiClient and fills them with keys from TripApiConstants.
 * It then passes them, with an auth header from buildAuthHeader and the caller's ResponseHandler,
 * to ApiClient's send, sendForced or delete. Nothing is returned; replies reach the handler, and
 * no request state is kept between calls.
 */
package com.dorletix.android.dorletix.trip.controller.api;

import android.content.Context;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.api.AuthApi;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;

public class TripApi extends AuthApi {

    /**
     * Created on the first getInstance call and shared by every caller; the class holds no other
     * fields, so its methods can be called in any order.
     */
    private static TripApi instance;

    private TripApi() {
    }

    public static TripApi getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops a thread
        // that waited on the lock from building a second instance after another thread assigned
        // one.
        if (instance == null) {
            synchronized (TripApi.class) {
                if (instance == null)
                    instance = new TripApi();
            }
        }
        return instance;
    }


    /**
     * Takes no request data from the caller and sends only the fixed pair key=sample_trips_mobile.
     */
    public void fetchSampleTrips(Context context, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        params.put(TripApiConstants.PARAM_KEY, TripApiConstants.SAMPLE_TRIPS_MOBILE_KEY);
        ApiClient.getInstance().send(context,TripApiConstants.SAMPLE_TRIP_PATH,params,ApiClient.getInstance().buildAuthHeader(),handler);
    }

    /**
     * rtab is added only when StringUtils.isBlank returns false, otherwise the request carries no
     * rtab key; like fetchRouteDetail and submitFeedback it goes through sendForced rather than
     * send.
     */
    public void fetchRouteList(Context context, String rtabType, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        if(!StringUtils.isBlank(rtabType)) {
            params.put(TripApiConstants.PARAM_RTAB, rtabType);
        }
        ApiClient.getInstance().sendForced(context,TripApiConstants.ROUTE_LIST_V3_PATH,params,ApiClient.getInstance().buildAuthHeader(),handler);
    }

    /**
     * The route id goes under the plain key id, and only when non-blank, whereas fetchVisaDetail
     * and fetchRoute send route ids under route_id and routeId.
     */
    public void fetchRouteDetail(Context context, String routeId, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        if(!StringUtils.isBlank(routeId)) {
            params.put(TripApiConstants.PARAM_ID, String.valueOf(routeId));
        }
        ApiClient.getInstance().sendForced(context, TripApiConstants.ROUTE_DETAIL_PATH, params,ApiClient.getInstance().buildAuthHeader(),handler);
    }

    /**
     * All three values are put without checks, and the country ids travel as a single caller-built
     * string under country_ids.
     */
    public void fetchVisaDetail(Context context, String routeId,String orderId,String country_ids, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        params.put(TripApiConstants.PARAM_ROUTE_ID,routeId);
        params.put(TripApiConstants.PARAM_ORDER_ID, orderId);
        params.put(TripApiConstants.PARAM_COUNTRY_IDS,country_ids);
        ApiClient.getInstance().send(context,TripApiConstants.VISA_DETAIL_PATH,params,ApiClient.getInstance().buildAuthHeader(),handler);
    }

    /**
     * fetchVisaMaterial and fetchVisaOrderInfo send the same single visaOrderId key and differ
     * only in path.
     */
    public void fetchVisaMaterial(Context context, String visaOrderId, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        params.put(TripApiConstants.PARAM_VISA_ORDER_ID,visaOrderId);
        ApiClient.getInstance().send(context,TripApiConstants.VISA_MATERIAL_PATH,params,ApiClient.getInstance().buildAuthHeader(),handler);
    }

    public void fetchVisaOrderInfo(Context context, String visaOrderId, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        params.put(TripApiConstants.PARAM_VISA_ORDER_ID,visaOrderId);
        ApiClient.getInstance().send(context,TripApiConstants.VISA_ORDER_INFO_PATH,params,ApiClient.getInstance().buildAuthHeader(),handler);
    }

    /**
     * Only tripId is read from the model, so a null timeLineIntentModel throws
     * NullPointerException before anything is sent.
     */
    public void fetchTripDetail(Context context, TimeLineIntentModel timeLineIntentModel, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        params.put(TripApiConstants.PARAM_TRIP_ID, timeLineIntentModel.tripId);
        ApiClient.getInstance().send(context,TripApiConstants.TRIP_DETAIL_PATH,params,ApiClient.getInstance().buildAuthHeader(),handler);
    }

    /**
     * Sends only the model's taxi suggest id, under taxiSuggestId.
     */
    public void fetchTaxiSuggest(Context context, PoaDetailIntentModel poaIntentModel, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        params.put(TripApiConstants.PARAM_TAXI_SUGGEST_ID, poaIntentModel.getTaxiSuggestId());
        ApiClient.getInstance().send(context,TripApiConstants.TAXI_SUGGEST_PATH,params,ApiClient.getInstance().buildAuthHeader(),handler);
    }

    /**
     * Reads poaIntentModel.poaUnit directly, so both the model and its poaUnit must be non-null;
     * sends trip id, pids, poa numbers, doa number and pid refs.
     */
    public void fetchPoaDetails(Context context, PoaDetailIntentModel poaIntentModel, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        params.put(TripApiConstants.PARAM_TRIP_ID, poaIntentModel.getTripId());
        params.put(TripApiConstants.PARAM_PIDS, poaIntentModel.poaUnit.getPids());
        params.put(TripApiConstants.PARAM_PID_NOS, poaIntentModel.poaUnit.getPoaNos());
        params.put(TripApiConstants.PARAM_DOA_NO, poaIntentModel.getDoaNo());
        params.put(TripApiConstants.PARAM_PID_REFS, poaIntentModel.getPidRefs());
        ApiClient.getInstance().send(context,TripApiConstants.TRIP_POA_DETAILS_PATH,params,ApiClient.getInstance().buildAuthHeader(),handler);
    }

    /**
     * Same request as fetchPoaDetails to the same path, except pid_refs is never put, so the
     * server gets the call without that key.
     */
    public void fetchPoaDetailsWithoutRefs(Context context, PoaDetailIntentModel poaIntentModel, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        params.put(TripApiConstants.PARAM_TRIP_ID, poaIntentModel.getTripId());
        params.put(TripApiConstants.PARAM_PIDS, poaIntentModel.poaUnit.getPids());
        params.put(TripApiConstants.PARAM_PID_NOS, poaIntentModel.poaUnit.getPoaNos());
        params.put(TripApiConstants.PARAM_DOA_NO, poaIntentModel.getDoaNo());
        ApiClient.getInstance().send(context,TripApiConstants.TRIP_POA_DETAILS_PATH,params,ApiClient.getInstance().buildAuthHeader(),handler);
    }

    /**
     * Sends only the poa unit's pids, so poaUnit must be set on the model.
     */
    public void fetchGopPoas(Context context, PoaDetailIntentModel poaIntentModel, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        params.put(TripApiConstants.PARAM_PIDS, poaIntentModel.poaUnit.getPids());
        ApiClient.getInstance().send(context,TripApiConstants.GOP_POAS_PATH,params,ApiClient.getInstance().buildAuthHeader(),handler);
    }

    /**
     * Goes through ApiClient.delete, not send or sendForced, with the route id under the
     * camel-case key routeId.
     */
    public void fetchRoute(Context context, String routeId, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        params.put(TripApiConstants.PARAM_ROUTE_ID_CAMEL,routeId);
        ApiClient.getInstance().delete(context,TripApiConstants.ROUTE_PATH,params,ApiClient.getInstance().buildAuthHeader(),handler);
    }

    /**
     * Every argument is put as given with no blank checks, and the request goes through
     * sendForced.
     */
    public void submitFeedback(Context context, String tid,String pid,String content,String email,String imageUrl,String ip, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        params.put(TripApiConstants.PARAM_TRIP_ID,tid);
        params.put(TripApiConstants.PARAM_PID,pid);
        params.put(TripApiConstants.PARAM_CONTENT,content);
        params.put(TripApiConstants.PARAM_EMAIL,email);
        params.put(TripApiConstants.PARAM_IMAGE_URL,imageUrl);
        params.put(TripApiConstants.PARAM_IP,ip);
        ApiClient.getInstance().sendForced(context,TripApiConstants.FEEDBACK_POA_ADD_PATH,params,ApiClient.getInstance().buildAuthHeader(),handler);
    }

    /**
     * The country id and the int type go under the literal keys country and type, which have no
     * constants in TripApiConstants; only tid uses a constant.
     */
    public void fetchCountryBibles(Context context,String tid,String cid,int type, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        params.put(TripApiConstants.PARAM_TRIP_ID,tid);
        params.put("country",cid);
        params.put("type",type);
        ApiClient.getInstance().send(context,TripApiConstants.COUNTRY_BIBLES_PATH,params,ApiClient.getInstance().buildAuthHeader(),handler);
    }

    /**
     * bibleTypes is sent as one string the caller has already formatted, not as a list.
     */
    public void fetchBibleListByPoa(Context context,String tripId,String poaId, String bibleTypes, ResponseHandler handler) {
        RequestParams params = ApiClient.getInstance().newParams();
        params.put(TripApiConstants.PARAM_TRIP_ID,tripId);
        params.put(TripApiConstants.PARAM_POA_ID,poaId);
        params.put(TripApiConstants.PARAM_BIBLE_TYPES,bibleTypes);
        ApiClient.getInstance().send(context,TripApiConstants.BIBLE_LIST_BY_POA_PATH,params,ApiClient.getInstance().buildAuthHeader(),handler);
    }
}
