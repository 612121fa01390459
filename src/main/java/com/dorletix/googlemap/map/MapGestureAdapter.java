/*
 * Lets a class listen to AMap gestures while overriding only some callbacks; each of the eight
 * methods here has an empty body, so any gesture not overridden is ignored.
 */
package com.dorletix.googlemap.map;

import com.amap.api.maps.model.AMapGestureListener;

/**
 * AMapGestureListener that does nothing; subclasses override the gestures they need.
 */
public class MapGestureAdapter implements AMapGestureListener {
    @Override
    public void onDoubleTap(float x, float y) {
    }

    @Override
    public void onSingleTap(float x, float y) {
    }

    @Override
    public void onFling(float vx, float vy) {
    }

    @Override
    public void onScroll(float dx, float dy) {
    }

    @Override
    public void onLongPress(float x, float y) {
    }

    @Override
    public void onDown(float x, float y) {
    }

    @Override
    public void onUp(float x, float y) {
    }

    @Override
    public void onMapStable() {
    }
}
