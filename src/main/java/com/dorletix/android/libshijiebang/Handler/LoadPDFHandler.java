/*
 * Turns the file callbacks of FileResponseHandler into two simpler hooks. A finished download
 * calls onSuccess with the status code, an empty header array and the file. A failed one logs the
 * status with the stored file name and then calls onLoadFail. Progress reports are ignored.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.base.FileResponseHandler;
import com.dorletix.android.corerest.base.ResponseHeaders;

import org.apache.http.Header;

import java.io.File;

/**
 * Downloads a file (a voucher PDF) into the given file for DorletixApiService.download: success
 * hands over the file, any failure calls onLoadFail.
 */
public class LoadPDFHandler extends FileResponseHandler {

    /**
     * Used only in the failure log; if it is unset, the log shows "null".
     */
    private String fileName;

    public LoadPDFHandler(File file) {
        super(file);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public void onFileSuccess(int statusCode, ResponseHeaders header, File file) {
        // Response headers are not passed on; the header array is always empty.
        onSuccess(statusCode, new Header[0], file);
    }

    @Override
    public void onFileFailure(int statusCode, ResponseHeaders header, Throwable error, File file) {
        Logger2.error("download failed " + fileName + " status " + statusCode);
        // The status code, error and partial file are not passed on; the hook receives no
        // arguments.
        onLoadFail();
    }

    @Override
    public void onProgress(int currentSize, int totalSize) {
    }

    public void onSuccess(int statusCode, Header[] headers, File file) {
    }

    public void onLoadFail() {
    }
}
