/*
 * Exposes one default-configured Gson, built once, to every caller.
 */
package com.dorletix.android.corerest.util;

import com.google.gson.Gson;

/**
 * The one shared Gson instance.
 */
public class GsonProvider {

    private static final GsonProvider INSTANCE = new GsonProvider();

    private final Gson gson = new Gson();

    private GsonProvider() {
    }

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * This returns the same instance as getGson.
     */
    public Gson gson() {
        return gson;
    }
}
