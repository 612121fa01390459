/*
 * Works out where cache files live and creates them on demand. getStorageFile picks a base
 * directory: the app's external cache, or the internal cache when external storage is unmounted
 * and removable. It then appends a name. getFileDir builds the "file" subdirectory on that base
 * and creates it, and getOrCreateFile places named files inside it, creating them if asked. The
 * remaining public methods only forward to these.
 */
package com.dorletix.android.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;

public class CacheDirUtil {
    /**
     * Name of the subdirectory under the chosen cache base that getFileDir returns and creates.
     */
    private static final String fileDirName = "file";

    public static File getFile(Context context, String fileName) throws IOException {
        return getOrCreateFile(context, fileName, true);
    }

    public static File getOrCreateFile(Context context, String fileName, boolean create) throws IOException {
        File fileDir = getFileDir(context);
        File result = new File(fileDir, fileName);
        // The file's parent directory already exists because getFileDir creates it first, so
        // createNewFile only has to make the empty file; an existing file is returned untouched.
        if (!result.exists() && create)
            result.createNewFile();
        return result;
    }

    @NonNull
    public static File getFileDir(Context context) {
        File fileDir = getStorageFile(context, fileDirName);
        // The directory is created on first use, so callers can place files in it without
        // checking.
        if (!fileDir.exists())
            fileDir.mkdirs();
        return fileDir;
    }

    /**
     * Synchronized on the class, so concurrent callers resolve the base directory one at a time.
     */
    public static synchronized File getStorageFile(Context context, String fileName) {
        String dirPath;
        // Internal cache is chosen only when both hold. Unmounted but non-removable storage still
        // takes the external branch, and so does mounted removable storage.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && isRemovableStorage()) {
            dirPath = context.getCacheDir().getPath();// 外部存储未挂载且可移除时使用内部缓存
        } else {
            // Falls back to the internal cache when no external cache directory can be resolved.
            dirPath = resolveExternalCacheDir(context) != null ? resolveExternalCacheDir(context).getPath() : context
                    .getCacheDir().getPath();
        }

        return new File(dirPath + File.separator + fileName);
    }


    /**
     * 非sd卡地址
     */
    public static synchronized File getInternalCacheFile(Context context, String fileName) {
        String dirPath = context.getCacheDir().getPath();

        return new File(dirPath + File.separator + fileName);
    }

    @TargetApi(9)
    public static boolean isRemovableStorage() {
        boolean isRemovable;
        // Before Gingerbread the storage is treated as removable, so unmounted storage always
        // sends getStorageFile to the internal cache.
        if (CompatUtils.hasGingerbread()) {
            isRemovable = Environment.isExternalStorageRemovable();
        } else {

            isRemovable = true;
        }
        return isRemovable;
    }

    @TargetApi(8)
    public static File resolveExternalCacheDir(Context context) {
        File dir;
        if (CompatUtils.hasFroyo() && context != null) {
            // getExternalCacheDir can return null when external storage is unavailable; the
            // hand-built legacy path is used then.
            dir = context.getExternalCacheDir() == null ? buildLegacyExternalCacheDir(context) : context
                    .getExternalCacheDir();
        } else {
            dir = buildLegacyExternalCacheDir(context);
        }
        return dir;
    }

    private static File buildLegacyExternalCacheDir(Context ctx) {
        if (ctx == null) {
            return null;
        }
        // For package "a.b" this gives <external storage>/Android/data/a.b/cache/. It returns null
        // only for a null context.
        final String cacheDir = "/Android/data/" + ctx.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    public static File getCacheDir(Context context) {
        return getFileDir(context);
    }

    public static File getCacheFile(Context context, String fileName, boolean create) throws IOException {
        return getOrCreateFile(context, fileName, create);
    }

    public static File createCacheFile(Context context, String fileName) throws IOException {
        return getFile(context, fileName);
    }

    public static File getCacheSubDir(Context context, String fileName) {
        return getStorageFile(context, fileName);
    }
}
