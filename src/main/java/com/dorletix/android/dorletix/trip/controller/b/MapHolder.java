/*
 * Wrapper that carries one MapModel instance in a public field.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.googlemap.model.MapModel;

public class MapHolder {
    public MapModel map;
}
