/*
 * Streams a successful response body into a file named after the target with ".tmp" appended, then
 * renames that file onto the target and reports it through onFileSuccess. A thrown exception, a
 * missing temp file or an HTTP failure goes to onFileFailure with the target file instead.
 * Progress is reported after each chunk through onProgress. Subclasses supply the three callbacks,
 * and readResponse and onSuccess agree on the temp path because getTempFile derives it from
 * targetFile on every call.
 */
package com.dorletix.android.corerest.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 响应处理基类
 */
public abstract class FileResponseHandler extends ResponseHandler {

    /**
     * Each read returns at most 4096 bytes, so a 10,000-byte body gives at least three onProgress
     * calls (4096, 8192, 10000 when every read is full).
     */
    private final static int BUFFER_SIZE = 4096;
    private File targetFile;

    public FileResponseHandler(File file) {
        this.targetFile = file;

    }

    /**
     * An interrupted or failed copy throws out of readResponse into the catch, so onFileSuccess is
     * skipped and the failure callback gets the exception.
     */
    @Override
    public void onSuccess(int statusCode, ResponseHeaders header, Response response) {
        try {
            readResponse(response);
            // The temp file is checked rather than the target, because the target only gets its
            // content through the rename below.
            if (getTempFile().exists()) {
                getTempFile().renameTo(targetFile);
                onFileSuccess(statusCode, header, targetFile);
            } else {
                onFileFailure(statusCode, header, new Exception("not exists"), targetFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFileFailure(statusCode, header, e, targetFile);
        }
    }

    @Override
    public void onFailure(int statusCode, ResponseHeaders header, Response response, Throwable error) {
        onFileFailure(statusCode, header, error, targetFile);
    }

    /**
     * Copies the body to the temp file and returns null on every path, so callers use the file,
     * not the result. A null response writes nothing, and onSuccess then finds a temp file only if
     * one was already there.
     */
    protected byte[] readResponse(Response response) throws Exception {
        if (null != response) {
            ResponseBody entity = null;
            InputStream instream = null;
            long contentLength;
            FileOutputStream buffer = null;
            try {
                entity = response.body();
                instream = entity.byteStream();
                contentLength = entity.contentLength();
                // The whole body is sent each time, so a .tmp file left by an earlier download is
                // overwritten.
                buffer = new FileOutputStream(getTempFile());
                if (instream != null) {
                    byte[] tmp = new byte[BUFFER_SIZE];
                    int l, count = 0;

                    // An interrupt on the reading thread ends the copy early and fails the
                    // download.
                    while ((l = instream.read(tmp)) != -1 && !Thread.currentThread().isInterrupted()) {
                        count += l;
                        buffer.write(tmp, 0, l);
                        // OkHttp gives contentLength as -1 when the length is unknown, so
                        // totalSize can be -1. count is the running total, for example 4096 and
                        // then 8192.
                        onProgress(count, (int) contentLength);
                    }
                    // l is -1 only when the stream reached its end, so any other value means the
                    // loop stopped on the interrupt check.
                    if (l != -1) {
                        throw new InterruptedException("download interrupted");
                    }
                }
            } finally {
                // Close errors are swallowed so they do not replace an exception already thrown by
                // the copy.
                if (instream != null)
                    try {
                        instream.close();
                    } catch (Exception e) {
                    }
                try {
                    buffer.flush();
                    buffer.close();
                } catch (Exception e) {
                }
            }

        }

        return null;
    }


    public abstract void onFileSuccess(int statusCode, ResponseHeaders header, File file);

    public abstract void onFileFailure(int statusCode, ResponseHeaders header, Throwable error,
                                       File file);

    @Override
    public abstract void onProgress(int currentSize, int totalSize);

    private File getTempFile() {
        return new File(targetFile.toString() + ".tmp");
    }
}
