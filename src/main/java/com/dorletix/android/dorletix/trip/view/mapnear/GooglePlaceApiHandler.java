/*
 * Parses a nearby-places JSON response into a map that the caller supplies, keyed by place_id, and
 * gives each place a distance from an origin formatted as metres or kilometres. The REST layer
 * calls onSuccess or onFailure, and the handler reports the outcome through its two abstract
 * callbacks: onPlacesLoaded when at least one place was parsed, otherwise onError with NET_ERROR
 * or EMPTY_ERROR. The map is shared with the caller, who reads it after onPlacesLoaded. It is
 * emptied at the start of every success response.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.googlemap.util.GeoUtils;
import com.dorletix.googlemap.model.LatLng;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Google地图api
 */
public class GooglePlaceApiHandler {


    public static abstract class PlacesResponseHandler extends TextResponseHandler {
        public abstract void onError(ErrorType errorType);
        public abstract void onPlacesLoaded();
        /**
         * Filled in place and never replaced, so the caller's reference sees the results without
         * any copy being returned.
         */
        Map<String, GooglePlace> places;
        LatLng origin;

        /**
         * 构造方法
         * @param origin 地图中心点的经纬度
         * @param places service请求返回出的周边地点列表
         */
        public PlacesResponseHandler(LatLng origin, Map<String, GooglePlace> places) {
            this.origin = origin;
            this.places = places;
        }

        @Override
        public void onFailure(int statusCode, ResponseHeaders headers, String content, Throwable error) {
            // Transport failures report NET_ERROR without touching the map, so it keeps what it
            // held before.
            onError(ErrorType.NET_ERROR);
        }

        @Override
        public void onSuccess(int statusCode, ResponseHeaders headers, String content) {
            // Cleared before parsing, so a non-OK status, an empty result or a parse error leaves
            // an empty map rather than the previous search's places.
            places.clear();
            JSONArray channelsArr;
            try {
                JSONObject json = new JSONObject(content);
                String status = json.getString("status");
                // A status of ZERO_RESULTS becomes EMPTY_ERROR and any other non-OK status becomes
                // NET_ERROR. The method returns before "results" is read.
                if (!"OK".equals(status)) {
                    if ("ZERO_RESULTS".equals(status)) {
                        onError(ErrorType.EMPTY_ERROR);
                    } else {
                        onError(ErrorType.NET_ERROR);
                    }
                    return;
                }
                channelsArr = json.getJSONArray("results");
                for (int i = 0; i < channelsArr.length(); ++i) {
                    // Each entry is parsed in its own try block. An entry missing geometry, lat,
                    // lng or place_id is logged and skipped, and the remaining entries are still
                    // read.
                    try {
                        JSONObject channelJSON = channelsArr.getJSONObject(i);
                        JSONObject locationJSON = channelJSON.getJSONObject("geometry").getJSONObject("location");
                        GooglePlace place = new GooglePlace();
                        double currentLat = locationJSON.getDouble("lat");
                        double currentLng = locationJSON.getDouble("lng");
                        // Longitude is passed before latitude for both points. The result is
                        // treated as metres by the 1000 threshold below.
                        double distance = GeoUtils.calculateDistance(origin.getLng(), origin.getLat(), currentLng, currentLat);
                        LatLng location = new LatLng(currentLat, currentLng);
                        place.setLocation(location);

                        try {
                            // Worked example: 1534.567 becomes 1.534567, rounds to 1.53 and gives
                            // "1.53km". 999.996 rounds to 1000.0 and gives "1000.0m". Because the
                            // rounded value is a double, 1.50 prints as "1.5".
                            if (distance > 1000) {
                                distance = new BigDecimal(distance / 1000).setScale(2,
                                        BigDecimal.ROUND_HALF_UP).doubleValue();
                                place.setDistance(distance + "km");
                            } else {
                                place.setDistance(new BigDecimal(distance).setScale(2,
                                        BigDecimal.ROUND_HALF_UP).doubleValue() + "m");
                            }
                        } catch (Exception e) {
                            // new BigDecimal throws for NaN or infinite distances, so the
                            // unrounded value is used as metres instead.
                            place.setDistance(distance + "m");
                        }
                        place.setPlace_id(channelJSON.getString("place_id"));
                        try {
                            // place_id is set before the put below; a missing optional field is
                            // skipped without stopping the rest. getLong truncates a fractional
                            // rating, so 4.6 becomes 4.
                            place.setFormatted_address(channelJSON.optString("vicinity", null));
                            place.setId(channelJSON.optString("id", null));
                            place.setName(channelJSON.optString("name", null));
                            if (channelJSON.has("rating")) place.setRating(channelJSON.getLong("rating"));
                            if (channelJSON.has("price_level")) place.setPrice_level(channelJSON.getInt("price_level"));
                        } catch (Exception e) {
                            // 某个字段类型不符时，其后的字段不再解析
                        }
                        // Places that share a place_id collapse into one entry, and the last one
                        // in the response wins.
                        places.put(place.getPlace_id(), place);

                    } catch (Exception e) {
                        Logger2.e( e.getMessage());
                    }
                }
                // EMPTY_ERROR is also reported when the status was OK but every entry was skipped.
                if (places == null || places.size() == 0) {
                    onError(ErrorType.EMPTY_ERROR);
                } else {
                    onPlacesLoaded();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Invalid JSON, or a missing status or results field, is reported as a network
                // error.
                onError(ErrorType.NET_ERROR);
            }

        }
    }

    /**
     * These are the two failure kinds passed to onError: the request or response failed, or the
     * search found nothing.
     */
    public enum ErrorType {
        NET_ERROR, EMPTY_ERROR
    }
}
