/*
 * Checks GeoUtils' polyline decoding against a known three-point string and against the empty
 * string, and hasSamePoint's distance tolerance against a two-point line.
 */
package com.dorletix.googlemap.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorletix.googlemap.model.LatLng;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class GeoUtilsTest {

    @Test
    public void decodesAnEncodedPolyline() {
        // The example of the encoded polyline format: three points, with negative deltas.
        List<LatLng> points = GeoUtils.decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        assertEquals(3, points.size());
        assertEquals(new LatLng(38.5, -120.2), points.get(0));
        assertEquals(new LatLng(40.7, -120.95), points.get(1));
        assertEquals(new LatLng(43.252, -126.453), points.get(2));
        // An empty string decodes to no points rather than failing.
        assertTrue(GeoUtils.decodePolyline("").isEmpty());
    }

    @Test
    public void samePointWithinToleranceInMetres() {
        // 0.00003 degrees of latitude is about 3.3 m, 0.0001 about 11 m.
        List<LatLng> line = Arrays.asList(new LatLng(39.9, 116.4), new LatLng(40.0, 116.5));
        // With a 5 m tolerance the 3.3 m offset matches and the 11 m offset does not; with the
        // boolean set to false, the 3.3 m point still matches.
        assertTrue(GeoUtils.hasSamePoint(new LatLng(39.90003, 116.4), line, true, 5.0));
        assertFalse(GeoUtils.hasSamePoint(new LatLng(39.9001, 116.4), line, true, 5.0));
        assertTrue(GeoUtils.hasSamePoint(new LatLng(39.90003, 116.4), line, false, 5.0));
    }
}
