package com.dorletix.android.corerest.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.client.HttpSingleton;
import com.dorletix.android.corerest.error.ErrorConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one url into dir/file with several threads, each fetching its own byte range. The
 * progress of every range is kept in the prefs "download_progress" under the url, so pause and a
 * later prepare/start continue where they stopped. Every block written is sent to the handler with
 * arg1 = bytes added; a failure sends what = 510000 (network) or 500002 (file).
 */
public class DownloadHttpTool {

    private static final String PREFS = "download_progress";
    private static final int BUFFER_SIZE = 8192;

    private final int threadCount;
    private final String url;
    private final File target;
    private final SharedPreferences prefs;
    private final Handler handler;

    private int fileSize;
    private long[] starts;
    private long[] ends;
    private long[] done;
    private volatile boolean paused;

    public DownloadHttpTool(int threadCount, String url, String dir, String file, Context context, Handler handler) {
        // The caller may compute 0 threads for files under 1 MB; one thread still has to run.
        this.threadCount = Math.max(1, threadCount);
        this.url = url;
        this.target = new File(dir, file);
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.handler = handler;
    }

    /**
     * Blocking: asks the size, then takes the saved ranges when the file is still there, or splits
     * the file anew. Must not run on the main thread.
     */
    public void prepare() {
        paused = false;
        try {
            fileSize = (int) requestSize();
            if (!loadRanges()) {
                splitRanges();
                RandomAccessFile raf = new RandomAccessFile(target, "rwd");
                try {
                    raf.setLength(Math.max(fileSize, 0));
                } finally {
                    raf.close();
                }
                saveRanges();
            }
        } catch (IOException e) {
            Logger2.e("download prepare failed " + e.getMessage());
            sendError(ErrorConstants.ERROR_CODE_510000);
        }
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getCompleteSize() {
        long sum = 0;
        if (done != null) {
            for (long d : done) {
                sum += d;
            }
        }
        return (int) sum;
    }

    /**
     * Starts one thread for every range that still has bytes to fetch.
     */
    public void start() {
        if (starts == null) {
            return;
        }
        paused = false;
        for (int i = 0; i < starts.length; i++) {
            if (starts[i] + done[i] <= ends[i]) {
                final int index = i;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        fetchRange(index);
                    }
                }, "download-" + i).start();
            }
        }
    }

    /**
     * Stops the threads after their current block; the progress is saved.
     */
    public void pause() {
        paused = true;
    }

    /**
     * Stops and forgets the saved progress of url and the partial file; a new tool starts anew.
     */
    public void reset(String url) {
        paused = true;
        prefs.edit().remove(url).remove(this.url).commit();
        if (target.exists()) {
            target.delete();
        }
    }

    /**
     * The download of url is complete: its saved progress is dropped.
     */
    public void complete(String url) {
        prefs.edit().remove(url).commit();
    }

    private static OkHttpClient client;

    /**
     * The shared client without its body-logging interceptor, which would hold whole files in
     * memory.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            OkHttpClient.Builder builder = HttpSingleton.OTHER.get().getOkHttpClient().newBuilder();
            builder.interceptors().clear();
            client = builder.build();
        }
        return client;
    }

    private long requestSize() throws IOException {
        Response response = client().newCall(new Request.Builder().url(url).head().build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            String length = response.header("Content-Length");
            if (length == null) {
                throw new IOException("no Content-Length");
            }
            return Long.parseLong(length);
        } finally {
            response.close();
        }
    }

    private void fetchRange(int i) {
        long from = starts[i] + done[i];
        Request request = new Request.Builder().url(url)
                .header("Range", "bytes=" + from + "-" + ends[i]).build();
        Response response = null;
        RandomAccessFile raf = null;
        boolean fileStep = false;
        try {
            response = client().newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            if (response.code() != 206 && from > 0) {
                throw new IOException("range not supported");
            }
            raf = new RandomAccessFile(target, "rwd");
            fileStep = true;
            raf.seek(from);
            fileStep = false;
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while (!paused && (n = in.read(buffer)) != -1) {
                fileStep = true;
                raf.write(buffer, 0, n);
                fileStep = false;
                synchronized (this) {
                    done[i] += n;
                    saveRanges();
                }
                Message msg = handler.obtainMessage();
                msg.arg1 = n;
                handler.sendMessage(msg);
            }
        } catch (IOException e) {
            Logger2.e("download failed " + e.getMessage());
            sendError(fileStep ? ErrorConstants.ERROR_CODE_500002 : ErrorConstants.ERROR_CODE_510000);
        } finally {
            if (response != null) {
                response.close();
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    private void sendError(int what) {
        handler.sendMessage(handler.obtainMessage(what));
    }

    private void splitRanges() {
        int count = fileSize < threadCount ? 1 : threadCount;
        long block = fileSize / count;
        starts = new long[count];
        ends = new long[count];
        done = new long[count];
        for (int i = 0; i < count; i++) {
            starts[i] = i * block;
            ends[i] = i == count - 1 ? fileSize - 1 : (i + 1) * block - 1;
        }
    }

    /**
     * Saved form: "start-end-done" per range, joined by ';'.
     */
    private boolean loadRanges() {
        String saved = prefs.getString(url, null);
        if (saved == null || !target.exists() || target.length() != fileSize) {
            return false;
        }
        String[] parts = saved.split(";");
        starts = new long[parts.length];
        ends = new long[parts.length];
        done = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String[] v = parts[i].split("-");
            starts[i] = Long.parseLong(v[0]);
            ends[i] = Long.parseLong(v[1]);
            done[i] = Long.parseLong(v[2]);
        }
        return true;
    }

    private void saveRanges() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < starts.length; i++) {
            if (i > 0) {
                b.append(';');
            }
            b.append(starts[i]).append('-').append(ends[i]).append('-').append(done[i]);
        }
        prefs.edit().putString(url, b.toString()).apply();
    }
}
