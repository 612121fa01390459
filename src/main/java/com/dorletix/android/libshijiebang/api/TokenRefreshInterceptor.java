/*
 * An OkHttp interceptor that sends each request and, on a 401 or 403 response, refreshes the
 * access token and resends the request with fresh headers from ApiClient. A per-instance
 * ReentrantLock lets one thread do the refresh. Other threads that hit the same status meanwhile
 * block until that thread finishes, then retry with the new headers without refreshing again.
 */
package com.dorletix.android.libshijiebang.api;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.base.Header;
import com.dorletix.android.corerest.base.ResponseHeaders;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenRefreshInterceptor implements Interceptor {

    /**
     * Held only by the thread that is refreshing. Other threads lock it just to wait for that
     * refresh to end.
     */
    private Lock lock = new ReentrantLock();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Response response =  chain.proceed(originalRequest);
        int statusCode = response.code();
        Logger2.log("refresh token url "+originalRequest.url().toString());
        // the result is not used, token requests are not excluded
        originalRequest.url().toString().contains("/oauth/token/");
        if(statusCode !=  401 && statusCode != 403) {
            return response;
        }
        // tryLock succeeds only for a thread that finds no refresh already running.
        if (lock.tryLock()) {
            Logger2.log("refresh token thread holds the lock");
            try {
                refreshAccessToken();
                Response retried = chain.proceed(buildRetryRequest(chain));
                // The first 401 or 403 response is closed because it is replaced by the retried
                // one.
                response.close();
                return retried;
            } catch (Exception e) {
                // If the refresh or retry throws, the caller gets the original 401 or 403
                // response.
                return response;
            } finally {
                Logger2.log("refresh token finished. release lock");
                lock.unlock();
            }
        } else {
            Logger2.log("refresh token wait for token to be refreshed");
            // Blocks until the refreshing thread unlocks. If that refresh has already ended, the
            // lock is taken at once, and it is released straight away because only the wait
            // matters.
            lock.lock();
            lock.unlock();
            Logger2.log("refresh token refreshed. retry request");
            Request retryRequest = buildRetryRequest(chain);
            response.close();
            return chain.proceed(retryRequest);
        }
    }

    private void refreshAccessToken() {
        // The latch turns the callback-based refresh into a blocking call. Both success and error
        // count it down, so the retry goes ahead either way.
        final CountDownLatch latch = new CountDownLatch(1);
        AuthChecker.getInstance().refreshToken(
                AppContext.getContext(),
                new AuthChecker.TokenCallback() {
                    @Override
                    public void onSuccess() {
                        Logger2.log("refresh token SJBApplication refreshAccessToken Success");
                        latch.countDown();

                    }

                    @Override
                    public void onError(Throwable error, String fetchInfo) {
                        Logger2.log("refresh token SJBApplication refreshAccessToken onCheckError  " + fetchInfo);
                        latch.countDown();

                    }
                });
        try {
            latch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Request buildRetryRequest(Chain chain) {

        // Read after the refresh, so this returns whatever header ApiClient holds at that point.
        Header freshAccessToken = ApiClient.getInstance().getHeader();
        Logger2.log("refresh token [freshAccessToken] obtained");

        Headers headers = ResponseHeaders.toHeaders(freshAccessToken);

        // Request.Builder.headers replaces every header of the original request with the ones
        // built from the fresh header.
        return chain.request()
                .newBuilder()
                .headers(headers)
                .build();
    }
}
