/*
 * Serializable event carrying string key-value parameters in a HashMap.
 */
package com.dorletix.android.dorletix.event;

import java.io.Serializable;
import java.util.HashMap;

public class PickTripEvent implements Serializable {

    private HashMap<String,String> paramMap = new HashMap<>();

    public PickTripEvent() {
    }

    public PickTripEvent(HashMap<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    /**
     * Returns the stored map itself, so changes made by callers show up in this event.
     */
    public HashMap<String,String> getParamMap() {
        return paramMap;
    }
}
