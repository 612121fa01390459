/*
 * Runs one DownloadHttpTool and reports to a listener on the main looper. The blocking prepare
 * step runs on its own thread, then posts back to the main thread to announce the size and start
 * the range threads. Those threads send progress (what 0, arg1 = bytes) and errors (non-zero what)
 * to the main-looper handler. Each main-thread step checks that state is still 1, so anything
 * arriving after finish is dropped.
 */
package com.dorletix.android.corerest.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * One download with a listener on the main thread: onStart(total bytes), onProgress(percent),
 * onFinish(null) when done or onFinish(the error message) when it fails. state: 0 idle, 1
 * downloading, 2 failed with nothing kept, 3 stopped with bytes kept (resume), 4 finished.
 */
public class DownloadTask {

    public interface DownloadListener {
        void onStart(int totalSize);

        void onProgress(int percent);

        void onFinish(Message msg);
    }

    /**
     * This is set to 1 by run and changed only by finish. The handler and the post from the
     * prepare thread act only while it is 1.
     */
    public int state;

    private final String url;
    private final File target;
    private final DownloadHttpTool tool;
    private DownloadListener listener;
    private int totalSize;
    private int downloadedSize;
    private int lastPercent;

    public DownloadTask(int threadCount, String dir, String file, String url, Context context) {
        this.url = url;
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        this.target = new File(folder, file);
        // Instance field initializers run before the constructor body, so the handler declared
        // below already exists here.
        this.tool = new DownloadHttpTool(threadCount, url, dir, file, context, handler);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Starts from the first byte.
     */
    public void start() {
        // This drops the saved ranges and the partial file, so prepare splits the file anew.
        tool.reset(url);
        run(0);
    }

    /**
     * Continues a stopped download that already holds downloadedSize bytes.
     */
    public void resume(int downloadedSize) {
        run(downloadedSize);
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    private void run(final int already) {
        state = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                tool.prepare();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If an error finished the task during prepare, this late post does
                        // nothing.
                        if (state != 1) {
                            return;
                        }
                        totalSize = tool.getFileSize();
                        // Takes the larger of the caller's count and the tool's saved ranges. For
                        // example, resume(500) with 800 bytes saved starts at 800.
                        downloadedSize = Math.max(already, tool.getCompleteSize());
                        // The multiplication is done as a long because, as an int, bytes*100
                        // overflows above about 21 MB. For example, 30,000,000*100 is 3e9.
                        lastPercent = totalSize > 0 ? (int) (downloadedSize * 100L / totalSize) : 0;
                        if (listener != null) {
                            listener.onStart(totalSize);
                        }
                        // Nothing is left to fetch, so the task finishes without starting any
                        // threads.
                        if (totalSize > 0 && downloadedSize >= totalSize) {
                            finish(null);
                        } else {
                            tool.start();
                        }
                    }
                });
            }
        }, "download-prepare").start();
    }

    private void finish(Message error) {
        if (error == null) {
            tool.complete(url);
            state = 4;
        } else {
            // It becomes 3 only if some bytes arrived and the file is still there; otherwise it
            // becomes 2.
            state = downloadedSize > 0 && target.exists() ? 3 : 2;
        }
        if (listener != null) {
            listener.onFinish(error);
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (state != 1) {
                return;
            }
            // Every non-zero what is an error code from the tool. The message is copied because
            // the looper recycles the original once this method returns.
            if (msg.what != 0) {
                // This stops the other range threads after their current block.
                tool.pause();
                finish(Message.obtain(msg));
                return;
            }
            downloadedSize += msg.arg1;
            int percent = totalSize > 0 ? (int) (downloadedSize * 100L / totalSize) : 0;
            // A listener call happens only when the whole percent rises. For example, with 1000
            // bytes in total, 8-byte blocks give the first call at 10 bytes (1%).
            if (percent > lastPercent && listener != null) {
                lastPercent = percent;
                listener.onProgress(percent);
            }
            if (totalSize > 0 && downloadedSize >= totalSize) {
                finish(null);
            }
        }
    };
}
