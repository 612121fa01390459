/*
 * Base class for API services that sends every request through the shared static IBaseAPI in sAPI.
 * The plain GET and POST variants call sAPI directly. The baseCheckToken variants first run
 * OauthCheckService.checkAccessToken and send the request only after a usable token is confirmed;
 * otherwise they report AUTHOR_ERROR to the ResponseHandler without sending anything. sAPI must be
 * assigned before any request method runs, because nothing here sets it.
 */
package com.dorletix.android.corerest.service;

import android.content.Context;

import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.client.IBaseAPI;
import com.dorletix.android.corerest.client.RequestType;
import com.dorletix.android.corerest.oauth.OauthCheckService;

import com.dorletix.android.corerest.base.Header;

/**
 * [基类]接口实现类
 * 通用获取数据部分
 */
public abstract class BaseApiService {

    /**
     * Status value passed to ResponseHandler.onFailure when the token check fails; headers and
     * body are null in that case.
     */
    public static final int AUTHOR_ERROR = -1;

    /**
     * Static and shared by every subclass, so assigning it once affects all services; it is null
     * until assigned.
     */
    public static IBaseAPI sAPI;

    protected void baseGetRequest(final Context ctx, final String paramsUrl, final RequestParams params,
                                  final Header headers, final ResponseHandler responseHandler) {
        // This overload takes no host URL and leaves choosing one to sAPI.
        sAPI.baseGetRequest(ctx,paramsUrl, params, headers,false, responseHandler);
    }

    protected void basePostRequest(final Context ctx, final String paramsUrl, final RequestParams params,
                                   final Header headers, final ResponseHandler responseHandler) {
        sAPI.basePostRequest(ctx,paramsUrl, params, headers,null,false, responseHandler);
    }

    protected void baseCheckTokenGetRequest(final Context ctx, final String paramsUrl, final RequestParams params,
                                            final Header headers, final ResponseHandler responseHandler) {
        // The GET, POST and DELETE wrappers differ only in the RequestType they pass on.
        baseCheckTokenRequest(ctx,RequestType.GET, paramsUrl, params, headers, responseHandler);
    }

    protected void baseCheckTokenPostRequest(final Context ctx, final String paramsUrl, final RequestParams params,
                                             final Header headers, final ResponseHandler responseHandler) {
        baseCheckTokenRequest(ctx,RequestType.POST, paramsUrl, params, headers, responseHandler);
    }

    protected void baseCheckTokenDeleteRequest(final Context ctx, final String paramsUrl, final RequestParams params,
                                               final Header headers, final ResponseHandler responseHandler) {
        baseCheckTokenRequest(ctx,RequestType.DELETE, paramsUrl, params, headers, responseHandler);
    }

    /**
     * 先检查token，通过后再按_requestType发起请求
     */
    protected void baseCheckTokenRequest(final Context ctx,final RequestType _requestType, final String paramsUrl, final RequestParams params,
                                         final Header headers, final ResponseHandler responseHandler) {
        //先检查token 获取合法token后才能进行接口请求
        OauthCheckService.getInstance().checkAccessToken(ctx,new OauthCheckService.OauthCheckCallback() {
            @Override
            public void onCheckSuccess() {
                Logger2.i("%s",paramsUrl + "  onCheckSuccess  ");
                // Runs only after the check succeeds, which is immediate for a valid token and
                // otherwise follows the refresh or fetch and the openId call.
                sAPI.baseRequest(ctx,_requestType, paramsUrl, params, headers,null,false, responseHandler);
            }

            @Override
            public void onCheckError(Throwable error, String content) {
                Logger2.e("%s",paramsUrl + "  onCheckError  "+content);
                // The error passed on comes from the token request, not from the API call, which
                // was never sent.
                responseHandler.onFailure(AUTHOR_ERROR, null, null, error);
            }
        });
    }

    protected void baseGetRequest(final Context ctx, final String hostUrl, final String paramsUrl,
                                  final RequestParams params, final Header headers, final ResponseHandler responseHandler) {
        sAPI.baseGetRequest(ctx,hostUrl, paramsUrl, params, headers,false, responseHandler);
    }

    protected void basePostRequest(final Context ctx, final String hostUrl, final String paramsUrl,
                                   final RequestParams params, final Header headers, final boolean useSsl, final ResponseHandler responseHandler) {
        sAPI.basePostRequest(ctx,hostUrl, paramsUrl, params, headers, null, useSsl, responseHandler);
    }

    /**
     * 需要指定 contentType 时使用
     */
    protected void basePostRequest(final Context ctx, final String hostUrl, final String paramsUrl,
                                   final RequestParams params, final Header headers,
                                   final String contentType, final boolean useSsl,
                                   final ResponseHandler responseHandler) {
        sAPI.basePostRequest(ctx,hostUrl, paramsUrl, params, headers, contentType, useSsl, responseHandler);
    }

    protected void baseGetRequest(final Context ctx, final String paramsUrl,
                                  final ResponseHandler responseHandler) {
        // Shorthand that sends no params and no headers.
        baseGetRequest(ctx,paramsUrl, null, null, responseHandler);
    }

    protected void baseGetRequest(final Context ctx, final String paramsUrl, final RequestParams params,
                                  final ResponseHandler responseHandler) {
        baseGetRequest(ctx, paramsUrl, params, null, responseHandler);
    }

    protected void basePostRequest(final Context ctx, final String paramsUrl,
                                   final ResponseHandler responseHandler) {
        basePostRequest(ctx, paramsUrl, null, null, responseHandler);
    }

    protected String mergeParamsUrl(String type, String mode) {
        // For example, mergeParamsUrl("user", "info") gives "/user/info/"; a null argument becomes
        // the text "null".
        String url = String.format("/%s/%s/", type, mode);
        return url;
    }
}
