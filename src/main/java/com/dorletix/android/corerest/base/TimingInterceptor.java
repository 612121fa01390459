/*
 * Logs the elapsed wall-clock milliseconds of each request through Logger2 as it passes down the
 * interceptor chain.
 */
package com.dorletix.android.corerest.base;

import com.dorletix.android.common.utils.Logger2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录 HTTP 请求总时间
 */
public class TimingInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        long startTime = System.currentTimeMillis();

        Response response;
        Request request = chain.request();
        try {
            // When proceed throws, the exception is rethrown before the log line, so only requests
            // that returned a response are timed.
            response = chain.proceed(request);
        } catch (IOException e) {
            throw e;
        }

        long endTime = System.currentTimeMillis();
        Logger2.log("request time:" + (endTime - startTime));
        return response;
    }
}
