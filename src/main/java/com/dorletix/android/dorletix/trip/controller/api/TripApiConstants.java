/*
 * Shared constants for the trip API code: status strings, numbered TYPE codes, relative endpoint
 * paths and request parameter keys. Every path begins and ends with a slash. TripApi puts these
 * keys into RequestParams as they stand, so each must match the server's spelling exactly,
 * including case.
 */
package com.dorletix.android.dorletix.trip.controller.api;

public class TripApiConstants {
    /**
     * Status values are plain lowercase strings, so any comparison against them is case-sensitive.
     */
    public static final String STATUS_STOPPED          = "stopped";
    public static final String STATUS_FINISHED         = "finished";

    public static final String STATUS_INQUIRE         = "inquire";
    public static final String STATUS_SERVING          = "serving";

    /**
     * Each TYPE_n equals n, covering 0 through 10 with no gaps.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;

    /**
     * fetchRouteList sends to the v3 path; fetchRouteDetail uses ROUTE_DETAIL_PATH.
     */
    public static final String ROUTE_LIST_V3_PATH                     = "/route/list/v3/";
    public static final String ROUTE_LIST_PATH                     = "/route/list/";
    public static final String ROUTE_DETAIL_PATH                   = "/route/detail/";
    public static final String SAMPLE_TRIP_PATH                    = "/prop/sample/trip/";
    public static final String TRIP_DETAIL_PATH                    = "/trip/detail/";
    public static final String TRIP_POA_DETAILS_PATH               = "/trip/poa/details/";
    public static final String TAXI_SUGGEST_PATH                   = "/trip/taxi-suggest/";
    public static final String GOP_POAS_PATH                       = "/trip/gop/poas/";
    /**
     * Used by fetchRoute, which sends a delete request rather than a fetch.
     */
    public static final String ROUTE_PATH                          = "/route/";
    public static final String FEEDBACK_POA_ADD_PATH               = "/feedback/poa/add/";
    public static final String COUNTRY_BIBLES_PATH                  = "/bible/countries_bibles/";
    public static final String BIBLE_LIST_BY_POA_PATH               = "/bible/listbypoa/";
    public static final String VISA_DETAIL_PATH                      = "/visa/detail/";
    public static final String VISA_MATERIAL_PATH                    = "/visa/material/";
    public static final String VISA_ORDER_INFO_PATH                 = "/visa/orderinfo/";
    /**
     * Keys mix snake case and camel case, and route ids have two keys: route_id for the visa
     * detail request and routeId for fetchRoute.
     */
    public static final String PARAM_ID = "id";
    public static final String PARAM_TRIP_ID  = "tid";
    public static final String PARAM_PIDS     = "pids";
    public static final String PARAM_PID      = "pid";
    public static final String PARAM_PID_NOS  = "pid_nos";
    public static final String PARAM_DOA_NO   = "doa_no";
    public static final String PARAM_PID_REFS = "pid_refs";
    public static final String PARAM_RTAB     = "rtab";
    public static final String PARAM_ROUTE_ID = "route_id";
    public static final String PARAM_ROUTE_ID_CAMEL = "routeId";
    public static final String PARAM_ORDER_ID = "order_id";
    public static final String PARAM_COUNTRY_IDS = "country_ids";

    /**
     * PARAM_KEY and SAMPLE_TRIPS_MOBILE_KEY form the fixed key/value pair sent by
     * fetchSampleTrips.
     */
    public static final String PARAM_KEY      = "key";
    public static final String SAMPLE_TRIPS_MOBILE_KEY      = "sample_trips_mobile";

    public static final String PARAM_TAXI_SUGGEST_ID  = "taxiSuggestId";

    public static final String PARAM_DURATION  = "duration";

    public static final String PARAM_POA_ID = "poaId";
    public static final String PARAM_CONTENT = "content";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_CID = "cid";
    public static final String PARAM_IMAGE_URL = "imageUrl";
    public static final String PARAM_IP = "ip";

    public static final String PARAM_BIBLE_TYPES = "bibleTypes";

    /**
     * Sent as the only parameter by both the visa material and visa order info requests.
     */
    public static final String PARAM_VISA_ORDER_ID  = "visaOrderId";
}
