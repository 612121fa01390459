/*
 * Wraps one SharedPreferences file behind a lazily built singleton whose preferences object and
 * editor live in static fields shared by every instance. All writes go through that one shared
 * editor and call apply, so new values are visible at once and saved in the background. Reads go
 * straight to the preferences object.
 */
package com.dorletix.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * SharePreference 的简单封装类
 */
public class PrefsManager {

	static volatile PrefsManager instance;
	private static final String DEFAULT_NAME = "Prefs";

	static SharedPreferences prefs;
	static SharedPreferences.Editor editor;

	/**
	 * Only the first call's context and name matter; later calls return the existing instance and
	 * ignore both arguments.
	 */
	public static PrefsManager getInstance(Context context, String name) {
		if (instance == null) {
			synchronized (PrefsManager.class) {
				if (instance == null) {
					instance = new PrefsBuilder(context, name).build();
				}
			}
		}
		return instance;
	}

	PrefsManager(Context context, String name) {
		// A name that StringUtils.isBlank reports as blank falls back to DEFAULT_NAME. Because
		// prefs and editor are static, any later construction repoints them for all callers.
		prefs = context.getSharedPreferences(StringUtils.isBlank(name) ? DEFAULT_NAME : name, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	//save
	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value).apply();
	}

	public void putString(String key, String value) {
		editor.putString(key, value).apply();
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value).apply();
	}

	public void putFloat(String key, float value) {
		editor.putFloat(key, value).apply();
	}

	public void putLong(String key, long value) {
		editor.putLong(key, value).apply();
	}

	public void putStringSet(String key, Set<String> value) {
		editor.putStringSet(key, value).apply();
	}


	//get
	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public float getFloat(String key, float defaultValue) {
		return prefs.getFloat(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public Set<String> getStringSet(String key, Set<String> defaultValue) {
		return prefs.getStringSet(key, defaultValue);
	}

	public Map<String, ?> getAll() {
		return prefs.getAll();
	}

	public void remove(String key) {
		editor.remove(key).apply();
	}


	private static class PrefsBuilder {

		private final Context appContext;
		private String name;
		public PrefsBuilder(Context context, String name) {
			// A null context fails here with IllegalArgumentException before any preferences are
			// opened.
			if (context == null) {
				throw new IllegalArgumentException("Context must not be null.");
			}
			// The application context is kept so the singleton does not hold on to an activity
			// passed in by the caller.
			appContext = context.getApplicationContext();
			this.name = name;
		}

		public PrefsManager build() {
			return new PrefsManager(appContext, name);
		}

	}

	public void save(String key, String value) {
		putString(key, value);
	}
}
