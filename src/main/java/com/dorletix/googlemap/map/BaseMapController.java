/*
 * Generic over M, the map object, and K, the layout view. Implements the broader MapController
 * calls by routing each to a narrower hook: some hooks are abstract and must be written by every
 * subclass, others are empty defaults a subclass overrides when it needs them. Listener setters
 * fan out to two hooks each, so controllers with either ready style receive the listener.
 */
package com.dorletix.googlemap.map;

import android.os.Bundle;
import android.view.View;

import com.dorletix.googlemap.model.LatLng;

import java.util.List;
import java.util.Set;

/**
 * Base of the map controllers. mapKey is the view from the layout; mapView is the map object the
 * controller draws on (taken from mapKey once the map is ready). The MapController calls that no
 * controller defines lead here to the methods that do the work.
 */
public abstract class BaseMapController<M, K extends View> implements MapController {

    /**
     * The base class never reads it; it stays null until a subclass assigns it.
     */
    protected M mapView;

    protected K mapKey;

    public BaseMapController(K mapKey) {
        this.mapKey = mapKey;
    }

    /** Ready listener of the controllers that are ready at once (AMap, image map). */
    public void setup(OnMapReadyListener callback) {
    }

    /** Ready listener of the controllers that load asynchronously (Mapbox). */
    public void setReadyCallback(OnMapReadyListener callback) {
    }

    /**
     * Gets the same listener as setFeatureListener; empty unless overridden.
     */
    public void setLocationListener(OnLocationChangedListener listener) {
    }

    public void setFeatureListener(OnLocationChangedListener listener) {
    }

    /**
     * The only target of setOnLatLngClickListener.
     */
    public abstract void setMapClickListener(OnLatLngClickListener listener);

    public void setBottomPadding(int bottomPadding) {
    }

    public abstract void drawLine(LatLng from, LatLng to);

    /**
     * Target of moveCamera.
     */
    public abstract void moveCamera2(LatLng latLng);

    /**
     * Target of zoomToBounds, which passes its bottom padding through.
     */
    public abstract void drawRoute(LatLng from, LatLng to, int bottom);

    public abstract void addPoints(Set<LatLng> points);

    /**
     * Target of animateToBounds.
     */
    public abstract void drawArc(LatLng from, LatLng to, int bottom);

    public void onSourceChanged(String sourceId, OnCompleteCallback callback) {
    }

    public void loadImage(String src, OnCompleteCallback callback) {
    }

    @Override
    public void setOnMapReadyListener(OnMapReadyListener listener) {
        // Both hooks get the listener; a subclass overrides the one that matches how its map loads
        // and the other stays empty.
        setReadyCallback(listener);
        setup(listener);
    }

    @Override
    public void setOnLocationChangedListener(OnLocationChangedListener listener) {
        setLocationListener(listener);
        setFeatureListener(listener);
    }

    @Override
    public void setOnLatLngClickListener(OnLatLngClickListener listener) {
        setMapClickListener(listener);
    }

    @Override
    public void setOnPlaceSelectedListener(OnPlaceSelectedListener listener) {
        // Leads to setMarkerClickListener, which MapController declares and subclasses write.
        setMarkerClickListener(listener);
    }

    @Override
    public void zoomToBounds(LatLng from, LatLng to, int bottom) {
        drawRoute(from, to, bottom);
    }

    @Override
    public void animateToBounds(LatLng from, LatLng to, int bottom) {
        drawArc(from, to, bottom);
    }

    @Override
    public void moveCamera(LatLng latLng) {
        moveCamera2(latLng);
    }

    @Override
    public void setPolylineColor(Object overlay, int color) {
        // Leads to setOverlayColor.
        setOverlayColor(overlay, color);
    }

    /** addPolyline draws the dotted (walking) line, addRouteOverlay the plain one. */
    @Override
    public Object addWalkingPolyline(List<LatLng> points, int width, int color) {
        return addPolyline(points, width, color);
    }

    @Override
    public void addIconMarker(int resId, String text, int textSize, int extra, LatLng latLng) {
        // The single point reaches the varargs addMarker as a one-element array.
        addMarker(resId, text, textSize, extra, latLng);
    }

    @Override
    public void addMarker(LatLng latLng, String text, String title, int iconId, int textSize, String obj) {
        // The six-argument addMarker leads to addInfoMarker with the same arguments.
        addInfoMarker(latLng, text, title, iconId, textSize, obj);
    }

    @Override
    public void clearSelection() {
        // Leads to onStart.
        onStart();
    }

    @Override
    public void clearOverlays() {
        // Leads to removeMarkers.
        removeMarkers();
    }

    @Override
    public void reset() {
        // Leads to clearMap.
        clearMap();
    }

    @Override
    public void loadMap(String src, OnCompleteCallback callback) {
        // loadImage is empty by default, so without an override the callback is never run.
        loadImage(src, callback);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void dispatchLifecycle(int state) {
    }

    @Override
    public void applyBottomPadding(int bottomPadding) {
        // Leads to setBottomPadding, empty unless overridden.
        setBottomPadding(bottomPadding);
    }

    @Override
    public void zoomInOneStep() {
        zoomIn();
    }

    @Override
    public void zoomOutOneStep() {
        zoomOut();
    }

    @Override
    public void stopMapView() {
    }

    @Override
    public void destroyMapView() {
        zoomOut();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void closeInfoWindow() {
    }
}
