/*
 * Callers take the shared instance from get(Context), then store values and read them back with
 * the getter that matches how they were stored: text and JSON through get or getAsJSONObject,
 * serialized objects through getAsObject. Storing null under a key deletes that key's file. The
 * methods that touch files lock the instance, and the unlocked JSON methods delegate to them, so a
 * write and a read of the same key never interleave within one process.
 */
package com.dorletix.android.common.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘缓存：one file per key (named by the key's MD5) in the "DataCache" folder of the app's cache
 * directory. Strings and JSON are stored as UTF-8 text, other values with Java serialization.
 * A missing, unreadable or mismatched entry reads as null.
 */
public class DataCache {

    private static final String DIR_NAME = "DataCache";
    /**
     * Guarded by the static synchronized get(Context) and keyed by absolute path, so every Context
     * of the same app gets the same instance and therefore the same lock.
     */
    private static final Map<String, DataCache> instances = new HashMap<String, DataCache>();

    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
    }

    /**
     * One instance per cache directory.
     */
    public static synchronized DataCache get(Context context) {
        // The folder is not created here; writeBytes and put(Serializable) call mkdirs just before
        // they write.
        File dir = new File(context.getCacheDir(), DIR_NAME);
        String key = dir.getAbsolutePath();
        DataCache cache = instances.get(key);
        if (cache == null) {
            cache = new DataCache(dir);
            instances.put(key, cache);
        }
        return cache;
    }

    public static DataCache getInstance(Context context) {
        return get(context);
    }

    private File fileOf(String key) {
        String name = FileNameUtils.md5Hex(key);
        // When md5Hex returns null the entry falls back to the file "_", so all such keys share
        // that one file.
        return new File(dir, name == null ? "_" : name);
    }

    public synchronized void put(String key, String value) {
        // A null value means no entry, so the file is deleted rather than an empty file written.
        if (value == null) {
            remove(key);
            return;
        }
        try {
            writeBytes(key, value.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger2.warn(e, "DataCache put failed: %s", key);
        }
    }

    public void put(String key, JSONObject value) {
        // Stored as its JSON text, so get(key) returns the raw text and getAsJSONObject parses it
        // back.
        put(key, value == null ? null : value.toString());
    }

    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ObjectOutputStream out = null;
        try {
            dir.mkdirs();
            out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            out.writeObject(value);
        } catch (IOException e) {
            Logger2.warn(e, "DataCache put failed: %s", key);
            // Deletes the half-written file, so a later getAsObject finds no entry instead of a
            // truncated stream.
            fileOf(key).delete();
        } finally {
            close(out);
        }
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    /**
     * The text stored under key, or null.
     */
    public synchronized String get(String key) {
        File file = fileOf(key);
        if (!file.isFile()) return null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length and filled in a loop, because a single read
            // may return fewer bytes than asked.
            byte[] buffer = new byte[(int) file.length()];
            int off = 0;
            while (off < buffer.length) {
                int n = in.read(buffer, off, buffer.length - off);
                // If the stream ends early, only the off bytes actually read are decoded.
                if (n < 0) break;
                off += n;
            }
            return new String(buffer, 0, off, "UTF-8");
        } catch (IOException e) {
            Logger2.warn(e, "DataCache get failed: %s", key);
            return null;
        } finally {
            close(in);
        }
    }

    public String getString(String key) {
        return get(key);
    }

    public String getAsString(String key) {
        return get(key);
    }

    /**
     * The stored text parsed as a JSON object; null when absent or not a JSON object.
     */
    public JSONObject getAsJSONObject(String key) {
        String json = get(key);
        if (json == null) return null;
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject getJsonObject(String key) {
        return getAsJSONObject(key);
    }

    /**
     * The object stored with put(key, Serializable); null when absent or not such an object.
     */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.isFile()) return null;
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    public Object getObject(String key) {
        return getAsObject(key);
    }

    private void writeBytes(String key, byte[] data) throws IOException {
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(fileOf(key));
        try {
            out.write(data);
        } finally {
            close(out);
        }
    }

    /**
     * Errors on close are ignored, because the data has already been read or written at that
     * point.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignore) {
            }
        }
    }
}
