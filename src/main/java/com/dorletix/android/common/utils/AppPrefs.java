/*
 * Wraps the SharedPreferences file named by PREFS_NAME in a lazily created singleton. It offers
 * typed getters with fixed or caller-given defaults, and setters that write at once. Objects are
 * stored as Gson JSON strings and read back by type or by class. The singleton takes its Context
 * from AppContext, so AppContext.setApplication must have run before the first getInstance call.
 * Most writers use commit, which blocks until the write is done; putObject uses apply instead.
 */
package com.dorletix.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

/**
 * SharePreference 的简单封装类
 */
public class AppPrefs {

    public static final String PREFS_NAME = "dorletix";

    private static volatile AppPrefs instance;

    private SharedPreferences prefs;

    /**
     * Double-checked locking on the volatile field ensures concurrent first calls build only one
     * object.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private AppPrefs(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean2(String key, final boolean value) {
        // commit writes on the calling thread before returning, and its boolean result is dropped.
        prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }


    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putString2(String key, final String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * A null Integer throws NullPointerException when it is unboxed for putInt; putLong2 behaves
     * the same way with a null Long.
     */
    public void putInteger(String key, final Integer value) {
        prefs.edit().putInt(key, value).commit();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putLong2(String key, final Long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public Long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public Long getLongOrDefault(String key, long defaultValue) {
        try {
            // SharedPreferences throws ClassCastException when the key holds a value that is not a
            // long. That case is caught here and yields 0L, not defaultValue.
            return prefs.getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public <T> T getObject(final String key, final Type type) {
        // contains is checked first, so an absent key returns null without calling Gson. A present
        // key holding an empty string also gives null, because Gson returns null for empty input.
        if (prefs.contains(key)) {
            final String json = prefs.getString(key, "");
            Gson gson = new Gson();
            return gson.fromJson(json, type);

        }
        return null;
    }

    public <T> T getObjectOfClass(final String key, final Class<T> classOfT) {
        T t = null;
        if (prefs.contains(key)) {
            final String json = prefs.getString(key, "");
            Gson gson = new Gson();
            t = gson.fromJson(json, classOfT);
        }
        return t;
    }

    /**
     * A new Gson is built on each call and the value is written with apply, so readers see it at
     * once while the disk write happens in the background.
     */
    public <T> void putObject(final String key, T t) {
        Gson gson = new Gson();
        final String json = gson.toJson(t);
        prefs.edit().putString(key, json).apply();
    }

    public void putFloat2(String key, final float value) {
        prefs.edit().putFloat(key, value).commit();
    }

    public Float getFloat(String key) {
        return prefs.getFloat(key, 0);
    }

    public Float getFloatOrDefault(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public SharedPreferences getPrefs() {
        return this.prefs;
    }

    public void addToStringSet(String key, String value) {
        Set<String> set = prefs.getStringSet(key, null);
        if (set == null) {
            set = new HashSet<>();
        } else {
            // the stored set must not be modified in place
            set = new HashSet<>(set);
        }
        // HashSet ignores a value that is already present, but the set is still committed.
        set.add(value);
        prefs.edit().putStringSet(key, set).commit();
    }

    public Set<String> getStringSet(String key) {
        return prefs.getStringSet(key, null);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public void putLong(String key, long value) {
        putLong2(key, value);
    }

    public void put(String key, String value) {
        putString2(key, value);
    }

    public void put(String key, long value) {
        putLong2(key, value);
    }

    public void put(String key, Long value) {
        putLong2(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanOrDefault(key, defaultValue);
    }
}
