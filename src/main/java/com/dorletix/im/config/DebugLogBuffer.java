/*
 * Keeps a bounded in-memory trail of recent debug lines. log and append stamp each call with the
 * time, a main-thread or other-thread marker and the thread name, then queue the line, dropping
 * the oldest once 30 are held. dumpWith turns queued lines into one newline-separated text and
 * then adds the optional extra-info line and a caller-given trailing text.
 */
package com.dorletix.im.config;

import android.os.Looper;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DebugLogBuffer {
    private volatile  int entryCount;
    private static final int MAX_ENTRIES = 30;
    private static ConcurrentLinkedQueue<String> entries = new ConcurrentLinkedQueue<>();

    private static String extraInfo;
    public static DebugLogBuffer instance;

    public static DebugLogBuffer getInstance() {
        if (instance == null) {
            synchronized (DebugLogBuffer.class) {
                if (instance == null) {
                    instance = new DebugLogBuffer();
                }
            }
        }
        return instance;
    }

    public static void log(String... values) {
        getInstance().append(values);
    }

    public synchronized void append(String... values) {
        if (values.length == 0) {
            return;
        }

        // entryCount mirrors the queue size so the cap is checked without counting the queue; at
        // 30 entries the head is polled and the count drops to 29 before this call's line lifts it
        // back to 30.
        if (entryCount >= MAX_ENTRIES) {
            entries.poll();
            entryCount--;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("[ ");
        sb.append(currentTime());

        // Thread labelling is best effort, and a failure here still lets the values be logged.
        try {
            sb.append(" ");
            String tname = Thread.currentThread().getName();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                sb.append("UI :");
            } else {
                sb.append("非UI ");
            }
            sb.append(tname);
            sb.append(" ");
        } catch (Exception e) {
            //ignore
        }

        sb.append(", ");
        for (String value : values) {
            sb.append(value);
            sb.append(", ");
        }
        sb.append(" ]");

        entryCount++;
        entries.add(sb.toString());
    }

    public synchronized String dump() {
        return dumpWith(null);
    }

    public synchronized String dumpWith(String headerInfo) {
        if (entries.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String s : entries) {
            sb.append(entries.poll());
            sb.append("\n");
        }
        // The count is zeroed after the loop, so the cap check in append restarts from zero.
        entryCount = 0;

        // extraInfo from setExtraInfo becomes its own time-stamped line after the entries and
        // stays set for later dumps.
        if (!TextUtils.isEmpty(DebugLogBuffer.extraInfo)) {
            sb.append("[ " + currentTime() + ", " + DebugLogBuffer.extraInfo + " ]");
            sb.append("\n");
        }
        if (!TextUtils.isEmpty(headerInfo)) {
            sb.append(headerInfo);
        }
        return sb.toString();
    }

    /**
     * A new formatter is built per call, giving 24-hour hour:minute:second text such as 14:05:09.
     */
    private static String currentTime() {
        Date curDate = Calendar.getInstance().getTime();
        return new SimpleDateFormat("HH:mm:ss").format(curDate);
    }

    public static void setExtraInfo(String extraInfo) {
        DebugLogBuffer.extraInfo = extraInfo;
    }
}
