/*
 * A reply reaches this handler either through onDataLoad, which parses it and routes it by result
 * code, or through onFailure, which falls back to the result cached under the key. The setters
 * must run before the reply arrives: without a bean class the body is ignored, and without a
 * request config no load state is shown. The view that addHandlerLoadState creates is kept, so a
 * later success can hide it and a network error can reuse it. Its retry action forwards to the
 * IOnReloadClick callback.
 */
package com.dorletix.android.libshijiebang.Handler;

import android.app.Activity;

import com.google.gson.JsonParseException;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.libshijiebang.rest.requestconfig.RequestConfig;
import com.dorletix.android.libshijiebang.rest.requestconfig.RequestLoadingBean;

import java.io.Serializable;

/**
 * Handler of DorletixApiService.commonRequest: parses the whole body into the bean class, delivers
 * code 0 to onSuccess (stored under the key when one is set) and other codes to onFail. When the
 * request fails the result cached under the key is delivered; without one, onNetError. With
 * loading on, the load state covers the container and offers a reload.
 */
public abstract class CommonRequestHandler<T extends ResultModel> extends BaseApiHandler
        implements LoadStateFragment.RetryListener {

    public interface IOnReloadClick {
        void onClick();
    }

    /**
     * Must name a ResultModel subclass, because the parsed object is cast to ResultModel.
     */
    private Class beanClass;
    /**
     * A null or blank key turns off both storing results and the cached fallback.
     */
    private String key;
    private RequestConfig requestConfig;
    private IOnReloadClick onReloadClick;
    /**
     * Null until addHandlerLoadState has shown the loading state.
     */
    private LoadStateView loadStateView;

    public void setBeanClass(Class beanClass) {
        this.beanClass = beanClass;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public void setOnReloadClick(IOnReloadClick onReloadClick) {
        this.onReloadClick = onReloadClick;
    }

    /**
     * Shows the loading state in the config's container.
     */
    public void addHandlerLoadState() {
        if (requestConfig == null || !requestConfig.mLoadingEnabled) {
            return;
        }
        loadStateView = (LoadStateView) LoadStateFragment.show(this, requestConfig.mFragmentManager,
                requestConfig.mLoadingContainerId);
    }

    @Override
    protected void onDataLoad(int statusCode, ResponseHeaders headers, String json) {
        // Without a bean class the reply is dropped and no callback runs.
        if (beanClass == null) {
            return;
        }
        try {
            ResultModel result = (ResultModel) GsonProvider.getInstance().getGson().fromJson(json, beanClass);
            // Gson returns null for an empty body; the reply is logged and no callback runs.
            if (result == null) {
                Logger2.error("gson parse null for response: %s", json);
                return;
            }
            if (result.code == 0) {
                // Only successful results that are Serializable are stored, so a later failed
                // request can serve them from the cache.
                if (!StringUtils.isBlank(key) && result instanceof Serializable) {
                    DataCache.get(cacheContext()).put(key, (Serializable) result);
                }
                // The load state is hidden before the subclass callback runs, on success and on a
                // non-zero code alike.
                hideLoadState();
                onSuccess((T) result);
            } else {
                hideLoadState();
                onFail(result);
            }
        } catch (JsonParseException e) {
            Logger2.logError(e, "gson parse error for response: %s", json);
            // A body that cannot be parsed takes the same path as a failed request, so the cached
            // result or the network-error path applies.
            onFailure(e, json);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // The blank-key check comes first, so a request without a key never reads the cache.
        Object cached = StringUtils.isBlank(key) ? null : DataCache.get(cacheContext()).getAsObject(key);
        if (cached != null) {
            hideLoadState();
            onSuccess((T) cached);
        } else {
            // -997 marks a failed request with nothing cached to show.
            onNetError(-997);
        }
    }

    private android.content.Context cacheContext() {
        // Storing and reading both choose their context this way: the request's own context when
        // it is set, otherwise the application context.
        return requestConfig != null && requestConfig.mContext != null ? requestConfig.mContext
                : AppContext.getContext();
    }

    private void hideLoadState() {
        // Hiding needs an Activity context; with any other context the load state stays on screen.
        if (loadStateView != null && requestConfig != null && requestConfig.mContext instanceof Activity) {
            loadStateView.loadSuccess((Activity) requestConfig.mContext);
        }
    }

    public abstract void onSuccess(T result);

    /**
     * The server answered a code other than 0.
     */
    public void onFail(ResultModel result) {
    }

    /**
     * No answer and nothing cached: -998 offline, -997 failed request. With loading on the load
     * state shows the no-network message and offers a reload.
     */
    public void onNetError(int code) {
        // The error can arrive before loading was ever shown, so the load state is created here
        // when loading is enabled.
        if (loadStateView == null && requestConfig != null && requestConfig.mLoadingEnabled) {
            addHandlerLoadState();
        }
        if (loadStateView != null) {
            RequestLoadingBean bean = requestConfig.mRequestLoadingBean;
            // A retry is offered only when a reload callback is set; isRetryable gives the same
            // answer.
            loadStateView.setRetryable(onReloadClick != null);
            // Without a loading bean the view gets null text and image id 0.
            loadStateView.loadFailed(bean == null ? null : bean.mStrNoNet, bean == null ? 0 : bean.mImgIdNoNet);
        }
    }

    @Override
    public boolean isRetryable() {
        return onReloadClick != null;
    }

    @Override
    public void onRetry() {
        // With no callback set, a retry does nothing.
        if (onReloadClick != null) {
            onReloadClick.onClick();
        }
    }
}
