/*
 * Wraps a caller's ResponseHandler and forwards each lifecycle event to it, skipping the forward
 * when the delegate is null. For start, cancel and finish the base ResponseHandler hook runs first
 * and the delegate second. Success and failure go to the delegate without calling super, and they
 * add debug and error logging.
 */
package com.dorletix.android.corerest.client;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.base.ResponseHeaders;

import java.net.UnknownHostException;

import okhttp3.Response;

class ForwardingCallback extends ResponseHandler {
    final BaseClient baseClient;
    final ResponseHandler delegate;

    ForwardingCallback(BaseClient baseClient, ResponseHandler delegate) {
        this.baseClient = baseClient;
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        // The superclass hook runs before the delegate, so the base handler's own start handling
        // finishes before the caller's code runs.
        super.onStart();
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onSuccess(int statusCode, ResponseHeaders headers, Response responseBody) {
        Logger2.debug("devtag", "onSuccess");
        if (delegate != null) {
            delegate.onSuccess(statusCode, headers, responseBody);
        }
    }

    @Override
    public void onFailure(int statusCode, ResponseHeaders headers, Response responseBody, Throwable error) {
        // A DNS lookup failure gets its own error log entry, but it is still forwarded to the
        // delegate like any other failure.
        if (error instanceof UnknownHostException) {
            Logger2.error("onFailure UnknownHostException");
        }
        if (delegate != null) {
            delegate.onFailure(statusCode, headers, responseBody, error);
        }
        Logger2.debug("devtag", "onFailure");
    }

    @Override
    public void onCancel() {
        super.onCancel();
        if (delegate != null) {
            delegate.onCancel();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (delegate != null) {
            delegate.onFinish();
        }
    }
}
