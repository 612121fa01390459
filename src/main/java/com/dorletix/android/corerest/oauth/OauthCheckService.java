/*
 * Decides whether an API call may go ahead with the current token, and refreshes or fetches a
 * token when needed. checkAccessToken reads the in-memory token from OauthManageService. It
 * reports success at once when the token is still valid, and otherwise starts refreshToken or
 * getAccessToken with a DorletixGetAccessTokenHandler. That handler stores the new token, requests
 * the openId, stores the token again with it, and only then calls onCheckSuccess, so success
 * follows two network calls. checkLoginAccessToken answers synchronously but may start a
 * background refresh whose result it does not wait for.
 */
package com.dorletix.android.corerest.oauth;

import android.content.Context;

import com.dorletix.android.corerest.handler.DorletixAccessTokenHandler;
import com.dorletix.android.corerest.handler.DorletixOpenIdHandler;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.service.DorletixServiceProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在使用ApiService前，先要判断token是否存在及有效
 */
public class OauthCheckService {

    private OauthCheckService() {
    }

    /**
     * The holder class is loaded on first use of getInstance, so the single instance is created
     * lazily and exactly once.
     */
    private static class SingletonHolder {
        private static OauthCheckService sInstance = new OauthCheckService();
    }

    public static OauthCheckService getInstance() {
        return SingletonHolder.sInstance;
    }

    public interface OauthCheckCallback {
        //onCheckSuccess表明token仍合法
        void onCheckSuccess();

        void onCheckError(Throwable error, String content);
    }

    /**
     * callback must not be null here, because the valid-token branch calls it directly; the
     * handler branches check for null.
     */
    public void checkAccessToken(final Context _context, final OauthCheckCallback callback) {
        final DorletixAccessToken dorleTixAccessToken = OauthManageService.getInstance().getDorleTixAccessToken();
        // A null token and a token without API permission both take the fetch branch below.
        if (dorleTixAccessToken != null && dorleTixAccessToken.hasApiPermission()) {
            // token有效，无需请求
            if (dorleTixAccessToken.isTokenValid()) {
                callback.onCheckSuccess();
            }
            // token过期了，先进行刷新 （token已过期 不代表refreshToken已过期）
            else {
                final DorletixAccessTokenHandler getAccessHandler = new DorletixGetAccessTokenHandler(callback);
                // Refreshing is used instead of a full fetch because an expired token may still
                // carry a usable refresh token.
                DorletixServiceProxy.APIService.refreshToken(_context, getAccessHandler);
            }
        }
        // 还没有token，则进行获取
        else {
            DorletixGetAccessTokenHandler getAccessHandler = new DorletixGetAccessTokenHandler(callback);
            DorletixServiceProxy.APIService.getAccessToken(getAccessHandler);
        }
    }

    //检查是否已登录
    public boolean checkLoginAccessToken(final Context _context) {
        // Stays false when there is no token or permission, or when the token is expired and the
        // user was never logged in.
        boolean isLogin = false;
        final DorletixAccessToken dorleTixAccessToken = OauthManageService.getInstance().getDorleTixAccessToken();
        if (dorleTixAccessToken != null && dorleTixAccessToken.hasApiPermission()) {
            //token未过期  返回是否已经登录过
            if (dorleTixAccessToken.isTokenValid()) {
                isLogin = dorleTixAccessToken.isLogin();
            }
            //token过期且登录过 （token已过期 不代表refreshToken已过期）  刷新token
            else if (!dorleTixAccessToken.isTokenValid() && dorleTixAccessToken.isLogin()) {
                // Built with a null callback, so the inherited authorFailure retry and onFailure
                // report to no one; failures of this refresh are dropped.
                DorletixAccessTokenHandler getAccessHandler = new DorletixGetAccessTokenHandler(null) {
                    @Override
                    public void onSuccess(final DorletixAccessToken dataToken) {
                        dataToken.setupExpiresTime();
                        OauthManageService.getInstance().setDorletixAccessToken(dataToken);
                        //重要：获取openId
                        DorletixServiceProxy.APIService.getOpenId(_context, new DorletixOpenIdHandler() {
                            @Override
                            public void onSuccess(String openId) {
                                dataToken.mOpenId = openId;
                                OauthManageService.getInstance().setDorletixAccessToken(dataToken);
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                            }
                        });
                    }

                    @Override
                    public void onFailure(final Throwable error, final String content) {
                    }
                };
                DorletixServiceProxy.APIService.refreshToken(_context, getAccessHandler);
                // Returns true before the refresh completes; if the refresh fails, the old expired
                // token stays stored.
                isLogin = true;
            }
        }
        return isLogin;
    }

    public interface CheckLoginCallBack {
        void onLoginSuccess();

        void onLoginError();
    }

    /**
     * Inner class, so each instance holds a reference to the singleton that created it.
     */
    private class DorletixGetAccessTokenHandler extends DorletixAccessTokenHandler {

        private final OauthCheckCallback callback;

        private DorletixGetAccessTokenHandler(final OauthCheckCallback callback) {
            super();
            this.callback = callback;
        }

        /**
         * 无权限，通常表明token已过期，需要重新获取token
         *
         * @param errorResponse 错误响应
         */
        @Override
        public void authorFailure(JSONObject errorResponse) {
            //无权限如果是token过期,直接去重新获取
            try {
                // Concatenating with an empty string turns either a numeric or a string code into
                // text, so 6014 and "6014" both match below. A missing code throws JSONException,
                // which is only printed.
                String code = "" + errorResponse.get("code");
                // For any other code, no callback is invoked from this method.
                if ("6014".equals(code)) {
                    // The retry handler carries the same callback, so the outcome of the new fetch
                    // reaches the original caller.
                    DorletixAccessTokenHandler getAccessHandler = new DorletixGetAccessTokenHandler(callback);
                    DorletixServiceProxy.APIService.getAccessToken(getAccessHandler);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(final DorletixAccessToken dataToken) {
            // The token is stored before the openId is known and stored again once the openId
            // arrives. Until then, readers see a token without an openId.
            dataToken.setupExpiresTime();
            OauthManageService.getInstance().setDorletixAccessToken(dataToken);
            // Unlike the login refresh path, this openId request is given a null context.
            DorletixServiceProxy.APIService.getOpenId(null, new DorletixOpenIdHandler() {
                @Override
                public void onSuccess(String openId) {
                    dataToken.mOpenId = openId;
                    OauthManageService.getInstance().setDorletixAccessToken(dataToken);
                    if (callback != null) {
                        callback.onCheckSuccess();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A failed openId lookup is reported as a failed check, even though the new
                    // token has already been saved.
                    if (callback != null) {
                        callback.onCheckError(error, content);
                    }
                }
            });
        }

        @Override
        public void onFailure(final Throwable error, final String content) {
            if (callback != null) {
                callback.onCheckError(error, content);
            }
        }
    }
}
