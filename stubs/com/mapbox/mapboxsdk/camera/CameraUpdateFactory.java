package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

/*
 * Stand-in for the Mapbox Android SDK 8.0.0 (com.mapbox.mapboxsdk.camera.CameraUpdateFactory), which cannot run here (native renderer,
 * access token). Only the members the map code calls; it keeps markers, lines, the camera and the
 * listeners the code sets, and draws nothing.
 */
public final class CameraUpdateFactory {

    private static final double MAX_ZOOM = 25.5;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static CameraUpdate zoomBy(final double delta) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap map) {
                CameraPosition current = map.getCameraPosition();
                double zoom = Math.max(0, Math.min(MAX_ZOOM, current.zoom + delta));
                return new CameraPosition(current.target, zoom, current.tilt);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap map) {
                return position.over(map.getCameraPosition());
            }
        };
    }

    /**
     * Centres the bounds and takes the largest zoom (256 px tiles) at which they fit the map view
     * less the padding; the zoom is kept while the view has no size.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingLeft, final int paddingTop,
                                               final int paddingRight, final int paddingBottom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap map) {
                CameraPosition current = map.getCameraPosition();
                double width = map.getWidth() - paddingLeft - paddingRight;
                double height = map.getHeight() - paddingTop - paddingBottom;
                double zoom = current.zoom;
                if (width > 0 && height > 0) {
                    double lngSpan = Math.max(bounds.getLongitudeSpan(), 1e-9);
                    double latSpan = Math.max(bounds.getLatitudeSpan(), 1e-9);
                    zoom = Math.min(log2(width * 360 / (256 * lngSpan)), log2(height * 180 / (256 * latSpan)));
                    zoom = Math.max(0, Math.min(MAX_ZOOM, zoom));
                }
                return new CameraPosition(bounds.getCenter(), zoom, current.tilt);
            }
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
