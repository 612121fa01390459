package com.dorletix.android.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 写日志文件（FileUtils.log 用）。Each write opens the file, writes the text as UTF-8 and closes it;
 * a failure (e.g. no storage) drops the text.
 */
public class LogWriter {

    private final Context context;

    public LogWriter(Context context) {
        this.context = context;
    }

    public synchronized void write(String filePath, String text, boolean append) {
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
