/*
 * Mapbox marker that carries two extra strings, obj and text, beside what BaseMarkerOptions
 * supplies; ObjMarkerOptions builds it and passes both values through the constructor.
 */
package com.dorletix.googlemap.map.mapbox;

import com.mapbox.mapboxsdk.annotations.BaseMarkerOptions;
import com.mapbox.mapboxsdk.annotations.Marker;

public class ObjMarker extends Marker{
    private String text;
    private String obj;

    /**
     * Both strings may be null; nothing here checks them.
     */
    public ObjMarker(BaseMarkerOptions baseMarkerOptions, String obj, String text) {
        super(baseMarkerOptions);
        this.obj = obj;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
