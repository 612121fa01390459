package com.dorletix.googlemap.map;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.dorletix.googlemap.model.LatLng;

import java.util.List;
import java.util.Set;

/**
 * What the map fragments call on a map, whatever draws it (AMap, Mapbox or an SVG image map).
 * Several implementation names do not say what their bodies do; see BaseMapController for the
 * calls that lead to them.
 */
public interface MapController {

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /** Clears the selection: hides the open info window and drops the icon markers. */
    void onStart();

    void onResume();

    void onPause();

    /** MapView.onStart. */
    void startMapView();

    /** MapView.onResume. */
    void resumeMapView();

    /** MapView.onPause. */
    void pauseMapView();

    /** MapView.onStop. */
    void stopMapView();

    /** MapView.onDestroy. */
    void destroyMapView();

    void onDestroy();

    void zoomIn();

    void zoomOut();

    void setOnMapReadyListener(OnMapReadyListener listener);

    void setOnLocationChangedListener(OnLocationChangedListener listener);

    void setOnLatLngClickListener(OnLatLngClickListener listener);

    void setOnPlaceSelectedListener(OnPlaceSelectedListener listener);

    void setMarkerClickListener(OnPlaceSelectedListener listener);

    /** Sets the info window adapter. */
    void setInfoWindowAdapter(Object adapter);

    /** Zoom-in button. */
    void zoomInOneStep();

    /** Zoom-out button. */
    void zoomOutOneStep();

    void dispatchLifecycle(int state);

    void setMyLocationEnabled(boolean enabled);

    void setCenter(LatLng center);

    void showInfoWindow2(LatLng latLng);

    void applyBottomPadding(int bottomPadding);

    Object addPolyline(List<LatLng> points, int width, int color);

    Object addRouteOverlay(List<LatLng> points, int width, int color);

    Object addWalkingPolyline(List<LatLng> points, int width, int color);

    void addPlaceMarker(LatLng latLng, String name, int resId);

    void addInfoMarker(LatLng latLng, String text, String title, int iconId, int textSize, String obj);

    void addMarkerWithInfo(LatLng latLng, String text, String title, int iconId, int textSize, String obj);

    void addMarker(int resId, String text, int textSize, int extra, LatLng... latLngs);

    void addMarker(LatLng latLng, String text, String title, int iconId, int textSize, String obj);

    void addIconMarker(int resId, String text, int textSize, int extra, LatLng latLng);

    Set<LatLng> getSelectedPoints();

    void fitBounds(Set<LatLng> points, int top, int bottom);

    void addPointsWithZoom(Set<LatLng> points, int bottom);

    void moveCameraToZoom(LatLng latLng, int bottom);

    void drawRouteWithPadding(LatLng from, LatLng to, int top, int bottom);

    void zoomToBounds(LatLng from, LatLng to, int bottom);

    void animateToBounds(LatLng from, LatLng to, int bottom);

    void moveCamera(LatLng latLng);

    /** Recolours a line (or a list of lines). */
    void setOverlayColor(Object overlay, int color);

    void setPolylineColor(Object overlay, int color);

    /** Shows the info window of the marker at this index. */
    void showInfoWindowAt(int index);

    void removeMarkers();

    void clearMap();

    void clearOverlays();

    void reset();

    void clearSelection();

    void loadMap(String src, OnCompleteCallback callback);

    void refresh();

    Location getCurrentLocation();

    View getMapView();

    void closeInfoWindow();
}
