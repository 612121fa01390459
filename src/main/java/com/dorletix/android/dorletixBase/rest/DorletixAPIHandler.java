package com.dorletix.android.dorletixBase.rest;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.dorletixBase.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base object for Dorletix API . All $http api JSON handler must extends it.
 * Aim to solve "Http" and "Json" errors.
 */
public class DorletixAPIHandler<T> extends BaseApiHandler {

    public DorletixAPIHandler() {

    }

    /**
     * Failure dispatch order: the base handler runs first, then the pre-hook, then one of three
     * branches. These are a server exception, no network, or any other error. Only the first two
     * can toast.
     */
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // Returning true from onPreSJBFailure skips every branch below, including both toasts, but
        // super.onFailure has already run.
        if (!onPreSJBFailure(error, content)) {
            if (error instanceof DorletixException){
                DorletixException mException = (DorletixException)error;
                if (!onServerError(mException)){
                    // The toast shows the server exception's own message; override onServerError
                    // and return true to suppress it.
                    ToastUtils.show(mException.getMessage());
                }
            }else if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                if (!onNetNotWorks()) {
                    // toast for netError
                    ToastUtils.show(R.string.msg_no_network);
                }
            }else {
                // The boolean from onError is ignored here, and no toast is shown in this branch
                // by default.
                onError(error, content);
            }
        }
    }

    /**
     * override it for failure handle before <br/>
     *
     * @param error
     * @param content
     * @return skip the default failure handling
     */
    protected boolean onPreSJBFailure(Throwable error, String content) {
        return false;
    }


    /**
     * Set for toast disabled , <br />
     * do something custom !
     *
     * @param mException
     * @return break toast display
     */
    protected boolean onServerError(DorletixException mException) {
        return false;
    }

    /**
     * do something custom ! for no network
     *
     * @return break toast display
     */
    protected boolean onNetNotWorks() {
        return false;
    }

    /**
     * set toast disabled , <br />
     * @param error
     * @param content
     * @return break toast display
     */
    protected boolean onError(Throwable error, String content) {
        return false;
    }

    @Override
    protected void onJsonSuccess(JSONObject dataObj) throws JSONException{
        super.onJsonSuccess(dataObj);
    }
}
