package com.dorletix.android.common.utils;

import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

/**
 * 文件大小格式化与存储空间。Sizes are in bytes; one decimal at most, so 3 MB shows as "3MB".
 */
public class FileSizeFormatter {

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    private static String format(double value, String unit) {
        return new DecimalFormat("#.#").format(value) + unit;
    }

    public static String formatKb(long bytes) {
        return format((double) bytes / KB, "KB");
    }

    public static String formatMb(long bytes) {
        return format((double) bytes / MB, "MB");
    }

    /**
     * Picks the largest unit the size reaches: B, KB, MB or GB.
     */
    public static String formatSize(long bytes) {
        if (bytes >= GB) return format((double) bytes / GB, "GB");
        if (bytes >= MB) return formatMb(bytes);
        if (bytes >= KB) return formatKb(bytes);
        return bytes + "B";
    }

    /**
     * Free bytes on external storage, 0 when it is not mounted.
     */
    public static long getAvailableSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return 0;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * Total bytes of external storage, 0 when it is not mounted.
     */
    public static long getTotalSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return 0;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /**
     * part as a whole percentage of total (rounded down); 0 when total is 0.
     */
    public static int getPercent(long part, long total) {
        if (total <= 0) return 0;
        return (int) (part * 100 / total);
    }
}
