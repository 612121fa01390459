/*
 * Turns API request failures into short toasts unless a subclass hook claims them. onFailure first
 * runs the parent's handling, then stops if shouldSuppressFailure returns true. DorletixException
 * messages are toasted unless isHandledException returns true. Other errors show a no-network
 * toast while offline unless handleNoNetwork returns true; otherwise they go to onServerFailure,
 * whose result is ignored.
 */
package com.dorletix.android.dorletixBase.callback;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.dorletixBase.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorHandlingCallback<T> extends BaseApiHandler {

    @Override
    public void onFailure(Throwable error, String msg) {
        super.onFailure(error, msg);
        if (shouldSuppressFailure(error, msg)) {
            return;
        }
        if (error instanceof DorletixException) {
            DorletixException se = (DorletixException) error;
            if (!isHandledException(se)) {
                ToastUtils.showShortToast(se.getMessage());
            }
        } else {
            if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                if (!handleNoNetwork()) {
                    ToastUtils.showShortToastResource(R.string.msg_no_network);
                }
            } else {
                onServerFailure(error, msg);
            }
        }
    }

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);
    }

    /**
     * Return true to replace the default toast for this exception. Every hook here returns false
     * by default.
     */
    protected boolean  isHandledException(DorletixException se) {
        return false;
    }

    protected boolean shouldSuppressFailure(Throwable error, String msg) {
        return false;
    }

    protected boolean handleNoNetwork() {
        return false;
    }

    protected boolean onServerFailure(Throwable error, String msg) {
        return false;
    }
}
