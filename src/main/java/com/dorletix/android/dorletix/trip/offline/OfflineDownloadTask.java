/*
 * Drives one offline file download. The constructor picks a thread count and builds a
 * DownloadHttpTool that reports received chunks back through progressHandler. start runs the
 * tool's prepare step on a background AsyncTask, then on the main thread reads the total and
 * already-completed sizes, gives the total to the listener and starts the transfer, unless pause
 * came in meanwhile. progressHandler adds up received bytes, reports each rise in whole percent
 * and sets the public state field to finished or failed, which callers read to choose between
 * pause, start and restart.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorletix.android.corerest.error.ErrorConstants;
import com.dorletix.android.corerest.download.DownloadHttpTool;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;

import java.io.File;

public class OfflineDownloadTask {

    private int totalSize;
    private int downloadedSize = 0;

    private int lastPercent = 0;

    private String url;
    private String dirPath;
    private String fileName;
    public OfflineInfo info;

    Context context;

    private DownloadHttpTool downloader;
    private Listener listener;

    /**
     * Holds one of the DownloadState codes and is compared with == by callers. start moves it to
     * downloading, pause to paused, and progressHandler to failed or finished.
     */
    public int state = DownloadState.idle; // 下载任务状态

    public static class DownloadState {
        public static int idle = 0;
        public static int downloading = 1;
        public static int paused = 2;
        public static int failed = 3;
        public static int finished = 4;
    }

    public OfflineDownloadTask(int threadCount, String dirPath, String fileName, OfflineInfo info, Context context) {
        url = info.url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.info = info;
        this.context = context;

        threadCount = calcThreadCount(threadCount);
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        /** 3:只需要再一个线程中下载即可 */
        if (info.current_state == 3) {
            threadCount = 1;
        }

        // progressHandler is already built here because field initializers run before the
        // constructor body.
        downloader = new DownloadHttpTool(threadCount, url, dirPath, fileName, context, progressHandler);


    }


    /**
     * Replaced on every start, so it refers only to the latest prepare run.
     */
    AsyncTask downloadTask;

    public void start() {
        state = DownloadState.downloading;

        // prepare runs off the main thread, and onPostExecute then runs on the main thread, so the
        // sizes are read and the listener is called there.
        downloadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                downloader.prepare();

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                totalSize = downloader.getFileSize();
                downloadedSize = downloader.getCompleteSize();
                Log.w("Tag", "downloadedSize::" + downloadedSize);
                // pause can arrive while prepare is still running. Returning here keeps the
                // transfer from starting after the user paused, even though the sizes were already
                // updated.
                if (state == DownloadState.paused) {
                    return;
                }
                if (listener != null) {
                    listener.onTotal(totalSize);
                }
                downloader.start();

            }
        };
        downloadTask.execute(new Void[0]);

    }

    /**
     * The listener must be set before this call because it is used without a null check.
     * onComplete fires before the tool is told to pause.
     */
    public void pause() {
        listener.onComplete();
        downloader.pause();
        state = DownloadState.paused;
    }

    /**
     * Goes through start again, so prepare rereads the file and completed sizes before the
     * transfer resumes.
     */
    public void resume() {
        start();
        state = DownloadState.downloading;
    }


    /**
     * Only points the current tool at a new URL. Unlike restart, it keeps the counters and does
     * not start anything.
     */
    public void setTargetPath(String newUrl) {

        downloader.reset(newUrl);
    }

    /**
     * Clears the stored progress and counters, then swaps in a new single-threaded tool for newUrl
     * and starts it. The url field is left as it was, so getUrl still returns the constructor's
     * URL.
     */
    public void restart(String newUrl) {
        info.downLoad_progress = 0;
        downloader.reset(newUrl);
        downloadedSize = 0;
        lastPercent = 0;

        downloader = new DownloadHttpTool(1, newUrl, dirPath, fileName, context, progressHandler);

        start();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The highest whole percent reported so far, or 0 before any progress arrives.
     */
    public int getPercent() {
        return lastPercent;
    }

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the thread that
     * created this task.
     */
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {

            // 获取错误消息
            switch (msg.what) {
                // Either error code ends the download. If every byte has already been counted, the
                // download counts as finished and onError gets null. Otherwise the state becomes
                // failed and the message is passed on.
                case ErrorConstants.ERROR_CODE_510000:
                case ErrorConstants.ERROR_CODE_500002:
                    if (totalSize == downloadedSize) {
                        listener.onError(null);
                        state = DownloadState.finished;
                    } else {
                        state = DownloadState.failed;
                        listener.onError(msg);
                    }
                    return;
            }

            // Any other message is a received chunk, with its byte count in arg1.
            int offset = msg.arg1;
            synchronized (this) {
                downloadedSize += offset;
            }

            if (listener != null) {

                // The count is widened to long before multiplying by 100 so large files do not
                // overflow int. For example, 3,500,000 of 10,000,000 bytes gives 35. totalSize
                // must be nonzero here.
                int progress = (int) ((long) downloadedSize * 100 / totalSize);
                // Only a strictly higher percent is reported, so the listener never sees the same
                // value twice or a drop.
                if (progress > lastPercent) {
                    lastPercent = progress;
                    listener.onProgress(lastPercent);
                }
            }


            // Completion reaches the listener as onError(null), the same signal the error branch
            // uses for a fully counted file.
            if (downloadedSize >= totalSize) {

                downloader.complete(url);
                if (listener != null) {
                    listener.onError(null);
                    state = DownloadState.finished;
                }
            }
        }
    };

    /**
     * 根据下载文件的大小计算出多少个线程
     *
     * @param threadCount
     * @return
     */
    public int calcThreadCount(int threadCount) {
        // info.filesize is read as a byte count and unit is whole megabytes, truncated. For
        // example, 5,500,000 bytes gives unit 5, so a request for 3 threads returns 3 and a
        // request for 8 returns 5. A size of 1 or less returns 1, while a size from 2 bytes up to
        // just under 1 MB returns 0.
        final Long size = Long.valueOf(info.filesize);
        int unit = (int) (size / (1024 * 1024));// MB为单位
        if (size <= 1) {
            return 1;
        } else if (unit > threadCount) {
            return threadCount;
        } else {

            return unit;
        }
    }


    /**
     * The task calls onError with null to mean the download finished, and it calls onComplete from
     * pause.
     */
    public interface Listener {
        public void onProgress(int percent);

        public void onTotal(int total);

        public void onError(Message msg);

        public void onComplete();

    }


}
