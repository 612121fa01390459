/*
 * Parses a raw JSON response into the model class given by setModelClass, sends code 0 to
 * onDataSuccess and any other code to onDataError, and drives a LoadStateView for loading and
 * retry UI. With a cache key, cacheEnabled and a context configured, successful results are stored
 * in DataCache and a later failure replays the stored result instead of showing an error.
 * setRequestConfig must be called before responses arrive because the success, failure and
 * load-state paths read config. Retry is offered only after an error view has been shown, and
 * onRetry hands control to the FinishListener.
 */
package com.dorletix.android.libshijiebang.callback;

import android.app.Activity;

import com.google.gson.JsonParseException;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.api.config.RequestConfig;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

import java.io.Serializable;

@SuppressWarnings("rawtypes")
public abstract class ResultCallback<T extends ResultModel>
        extends BaseApiHandler implements LoadStateFragment.RetryListener {

    /**
     * Replaced by initLoadStateView each time an error view is shown; hideLoadState dismisses the
     * most recent one.
     */
    com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView loadStateView = null;
    public RequestParams requestParams;
    /**
     * Set by every error view and never cleared in this class, so isRetryable stays true
     * afterwards.
     */
    private boolean errorShown;
    private RequestConfig config;

    /**
     * The success, failure, cache and load-state paths read this without a null check, so set it
     * before the request runs.
     */
    public void setRequestConfig(RequestConfig config) {
        this.config = config;
    }


    @Override
    protected void onDataLoad(int statusCode, ResponseHeaders headers, String json) {
        // Without a model class there is nothing to parse into, so the response is dropped with no
        // callback.
        if (getModelClass() == null) {
            return;
        }
        Logger2.debug("onDataLoad json =" + json);
        try {
            ResultModel result = (ResultModel) GsonProvider.getInstance()
                    .getGson()
                    .fromJson(json, getModelClass());
            if (null != result) {
                // For example, code 0 goes to onDataReceived and may be cached, while code 5
                // becomes a new error model with code 5 and the server msg for onDataError.
                if (result.code == 0) {
                    Logger2.debug("onDataLoad json success ");
                    onDataReceived((T) result);
                    Logger2.debug("key is " + getCacheKey() + " cacheEnabled " + config.cacheEnabled);
                    // Caching happens after onDataReceived and needs a non-blank key, caching
                    // enabled and a context; the cast requires the model to be Serializable.
                    if (!StringUtils.isBlank(getCacheKey()) && config.cacheEnabled && null != config.context) {
                        DataCache.get(config.context).put(getCacheKey(), (Serializable) result);
                    }

                } else {
                    //server code not 0
                    onDataError(buildErrorModel(result.code, result.msg));
                }
            } else {
                // A null parse is only logged; no callback reaches the subclass. A parse
                // exception is handled as a failed request.
                Logger2.error("gson parse null for response: %s", json);
            }
        } catch (JsonParseException e) {
            Logger2.logError(e, "gson parse error ,please confirm javabean extends ResultModel. response: %s", json);
            // Routing a parse exception through onFailure lets it fall back to the cache just like
            // a network failure.
            onFailure(e, json);
        }

    }


    /**
     * Shows the no-network view only when a config is set with loadingEnabled.
     */
    public void handleErrorCode(int statusCode) {
        if (config != null && config.loadingEnabled) {
            showNoNetwork();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // Same three conditions as the cache write in onDataLoad; a stored object is replayed
        // through onDataReceived, so the subclass sees it as a fresh success, and otherwise the
        // error view path runs.
        if (!StringUtils.isBlank(getCacheKey()) && config.cacheEnabled && null != config.context) {
            Object object = DataCache.get(config.context).getObject(getCacheKey());
            if (null != object) {
                onDataReceived((T) object);
            } else {
                handleErrorCode(-997);
            }
        }else{
            handleErrorCode(-997);
        }

    }

    /**
     * Every success, fresh or cached, passes here, so the load state is hidden before
     * onDataSuccess runs.
     */
    public void onDataReceived(T result) {
        hideLoadState();
        onDataSuccess(result);
    }


    /**
     * Builds a new ResultModel with only code and msg set, used to report nonzero server codes.
     */
    public ResultModel buildErrorModel(int code, String msg) {
        ResultModel resultModel = new ResultModel();
        resultModel.code = code;
        resultModel.msg = msg;
        return resultModel;
    }

    private Class modelClass = null;

    public Class getModelClass() {
        return modelClass;
    }

    public void setModelClass(Class modelClass) {
        this.modelClass = modelClass;
    }

    private String cacheKey;

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void initLoadStateView() {
        // Shows a new LoadStateFragment in the configured container with this callback as its
        // retry listener and keeps its view for later show and dismiss calls.
        loadStateView = (LoadStateView) LoadStateFragment.show(this, config.fragmentManager, config.loadingContainerId);
    }

    public void hideLoadState() {
        // Dismissal needs loading enabled and an Activity context, which the dismiss call takes as
        // its argument.
        if (config.loadingEnabled && config.context instanceof Activity && null != config.context) {
            loadStateView.dismiss((Activity) config.context);
        }
    }


    /**
     * Receives every result with code 0, including one replayed from the cache.
     */
    public abstract void onDataSuccess(T model);

    /**
     * 服务器返回的code不为0时回调
     *
     * @param result
     */
    public abstract void onDataError(ResultModel result);

    /**
     * Marks the callback retryable as soon as the failure view is shown.
     */
    public void showError(String message) {
        initLoadStateView();
        errorShown = true;
        loadStateView.showLoadFailed(message, 0);
    }

    @Override
    public boolean isRetryable() {
        // True once showError, showNoNetwork or showErrorMessage has run.
        return errorShown;
    }

    @Override
    public void onRetry() {
        // With no FinishListener set, a retry does nothing.
        if (null != finishListener)
            finishListener.onFinish();
    }

    public interface FinishListener {
        void onFinish();
    }

    FinishListener finishListener;

    public void showNoNetwork() {
        initLoadStateView();
        errorShown = true;
        // Uses the no-network string and the retry drawable resources.
        loadStateView.showLoadFailed(ResourceUtil.getString2(R.string.loading_no_net),
                R.drawable.error_retry);
    }


    /**
     * retryMessageId is passed unchanged to showLoadFailed as its second argument.
     */
    public void showErrorMessage(String errorMessage, int retryMessageId) {
        initLoadStateView();
        errorShown = true;
        loadStateView.showLoadFailed(errorMessage, retryMessageId);
    }


    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }


}
