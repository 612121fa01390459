/*
 * Feeds places-search JSON straight into GooglePlaceApiHandler.PlacesResponseHandler, with no
 * network, and reads what it leaves behind. The handler is built with a fixed origin point and a
 * map it fills by place_id. Its overridden callbacks record either a successful load or the error
 * type, so each test asserts on the map, loaded and error after answer returns.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorletix.googlemap.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** The nearby search (POA detail's "nearby" tab and TripPoaNearActivity) turns a places answer into the places shown. */
@RunWith(RobolectricTestRunner.class)
public class NearbyPlacesParsingTest {

    /**
     * Filled by the handler and keyed by place_id; the linked map keeps insertion order.
     */
    private final Map<String, GooglePlace> places = new LinkedHashMap<>();
    private GooglePlaceApiHandler.ErrorType error;
    private boolean loaded;

    private void answer(String json) {
        // The origin every place's distance is measured from.
        new GooglePlaceApiHandler.PlacesResponseHandler(new LatLng(48.8584, 2.2945), places) {
            @Override
            public void onError(GooglePlaceApiHandler.ErrorType errorType) {
                error = errorType;
            }

            @Override
            public void onPlacesLoaded() {
                loaded = true;
            }
        }.onSuccess(200, null, json);
    }

    /**
     * Builds one result object: id becomes place_id, "x" plus id the old id field, and "P" plus id
     * the name. extra is appended inside the object for optional fields.
     */
    private static String place(String id, double lat, double lng, String extra) {
        return "{\"geometry\":{\"location\":{\"lat\":" + lat + ",\"lng\":" + lng + "}},\"vicinity\":\"Paris\",\"id\":\"x" + id
                + "\",\"name\":\"P" + id + "\",\"place_id\":\"" + id + "\"" + extra + "}";
    }

    @Test
    public void placesKeepTheirFieldsAndDistanceInKmOrMetres() {
        // "near" lies 0.001 degrees of longitude east of the origin, about 73 m at this latitude,
        // so it reads in metres. "far" lies 0.0216 degrees of latitude north, about 2.4 km, so it
        // reads in kilometres.
        answer("{\"status\":\"OK\",\"results\":[" + place("near", 48.8584, 2.2955, ",\"rating\":4.6,\"price_level\":2")
                + "," + place("far", 48.8800, 2.2945, "") + "]}");

        assertTrue(loaded);
        GooglePlace near = places.get("near");
        assertEquals("Paris", near.getFormatted_address());
        assertEquals(2, near.getPrice_level());
        assertTrue(near.getDistance(), near.getDistance().endsWith("m") && !near.getDistance().endsWith("km"));
        assertTrue(places.get("far").getDistance(), places.get("far").getDistance().endsWith("km"));
        assertNull(error);
    }

    @Test
    public void placesWithoutTheOldIdOrARatingKeepTheirOwnEntriesAndFields() {
        // Neither result has the old id field; one lacks a rating and the other a price level.
        // Even so, each is stored under its own place_id with its fields.
        answer("{\"status\":\"OK\",\"results\":["
                + "{\"geometry\":{\"location\":{\"lat\":48.8584,\"lng\":2.2955}},\"vicinity\":\"Paris\",\"name\":\"Pa\",\"place_id\":\"a\",\"price_level\":2},"
                + "{\"geometry\":{\"location\":{\"lat\":48.8590,\"lng\":2.2960}},\"vicinity\":\"Paris\",\"name\":\"Pb\",\"place_id\":\"b\",\"rating\":4}]}");

        assertEquals(2, places.size());
        assertEquals("Pa", places.get("a").getName());
        assertEquals(2, places.get("a").getPrice_level());
        assertEquals("Pb", places.get("b").getName());
    }

    @Test
    public void noResultsIsEmptyAndAnyOtherStatusANetworkError() {
        // ZERO_RESULTS is reported as EMPTY_ERROR.
        answer("{\"status\":\"ZERO_RESULTS\",\"results\":[]}");
        assertEquals(GooglePlaceApiHandler.ErrorType.EMPTY_ERROR, error);

        // Any other status, here with no results array at all, is reported as NET_ERROR and adds
        // no places.
        answer("{\"status\":\"OVER_QUERY_LIMIT\"}");
        assertEquals(GooglePlaceApiHandler.ErrorType.NET_ERROR, error);
        assertTrue(places.isEmpty());
    }
}
