package com.dorletix.googlemap.map;

public interface OnLatLngClickListener {
    /** latLng is null when the map is scrolled. */
    void onLatLngClick(com.dorletix.googlemap.model.LatLng latLng);
}
