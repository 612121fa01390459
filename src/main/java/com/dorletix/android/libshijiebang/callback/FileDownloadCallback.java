package com.dorletix.android.libshijiebang.callback;

import com.dorletix.android.corerest.base.FileResponseHandler;
import com.dorletix.android.corerest.base.ResponseHeaders;

import java.io.File;

/**
 * Des: 文件下载callback,参考 {@link FileResponseHandler}
 */
public abstract class FileDownloadCallback extends FileResponseHandler {


    /**
     * 标记是否为可取消的下载任务
     */
    protected volatile boolean cancellable;

    /**
     * Constructs a new {@code FileDownloadCallback}.
     *
     * @param file The file to save the content to
     * @param isDownloadTask whether this is a cancellable download task
     */
    public FileDownloadCallback(File file, boolean isDownloadTask) {
        super(file);
        // volatile so that a change made on one thread is seen by the thread running the download.
        cancellable = isDownloadTask;
    }

    /**
     * Subclasses must handle both success and failure. Progress and path callbacks are optional
     * no-ops.
     */
    @Override
    public abstract void onFileSuccess(int statusCode, ResponseHeaders headers, File file);

    @Override
    public abstract void onFileFailure(int statusCode, ResponseHeaders headers, Throwable error,
                                       File file);

    /**
     * Progress is ignored unless a subclass overrides this.
     */
    @Override
    public void onProgress(int bytesWritten, int totalSize) {

    }

    /**
     * 文件路径回调
     */
    public void onPathReady(String absolutePath) {
    }
}
