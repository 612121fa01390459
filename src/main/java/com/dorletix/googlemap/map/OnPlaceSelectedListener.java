/*
 * Reports a chosen place either as a LatLng or by its name.
 */
package com.dorletix.googlemap.map;

import com.dorletix.googlemap.model.LatLng;

public interface OnPlaceSelectedListener {
    void onPlaceSelected(LatLng latLng);

    void onPlaceNameSelected(String name);
}
