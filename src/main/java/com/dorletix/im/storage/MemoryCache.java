/*
 * Keeps string pairs in a process-wide in-memory map reached through a lazily created singleton;
 * the contents are lost when the process ends.
 */
package com.dorletix.im.storage;

import java.util.HashMap;

public class MemoryCache {

    private static MemoryCache instance;

    public HashMap<String, String> cache = new HashMap<>();

    public static MemoryCache getInstance() {
        if (instance == null) {
            synchronized (MemoryCache.class) {
                if (instance == null) {
                    instance = new MemoryCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        // Concatenating with "" turns a null key into the text "null", so put(null, v) and
        // get(null) meet under that key.
        cache.put("" + key, value);
    }

    public String get(String key) {
        return cache.get("" + key);
    }

    public void remove(String key) {
        cache.remove(key);
    }
}
