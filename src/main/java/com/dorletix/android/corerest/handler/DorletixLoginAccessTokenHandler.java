/*
 * Runs the login chain after a token arrives. The token is stored, then its open id is fetched and
 * the token is stored again. Next the token is checked, and the user info is fetched, saved and
 * passed to OnLoginSuccess. Failures of the token request, the open-id request and the check all
 * go to onLoginFailure.
 */
package com.dorletix.android.corerest.handler;

import com.dorletix.android.corerest.RestApp;
import com.dorletix.android.corerest.client.CookieService;
import com.dorletix.android.corerest.oauth.OauthCheckService;
import com.dorletix.android.corerest.oauth.OauthManageService;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.corerest.service.DorletixServiceProxy;

public class DorletixLoginAccessTokenHandler extends DorletixAccessTokenHandler {
    /**
     * Copied onto the token through setLogin before the token is stored.
     */
    private boolean isLogin = false;

    public DorletixLoginAccessTokenHandler(boolean isLogin) {
        this.isLogin = isLogin;
    }

    @Override
    public void onSuccess(final DorletixAccessToken accessToken) {
        accessToken.setupExpiresTime();
        accessToken.setLogin(isLogin);
        // The token is stored here before its open id is known, and stored again once the open id
        // arrives.
        OauthManageService.getInstance().setDorletixAccessToken(accessToken);
        DorletixServiceProxy.APIService.getOpenId(null, new DorletixOpenIdHandler() {
            @Override
            public void onSuccess(String openId) {
                accessToken.mOpenId = openId;
                OauthManageService.getInstance().setDorletixAccessToken(accessToken);
                // This runs only after the open id has been stored, because onLoginSuccess reads
                // mOpenId back from OauthManageService.
                onLoginSuccess();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                onLoginFailure(error, content);
            }
        });
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // super runs first, so the base failure handling comes before the login failure hook.
        super.onFailure(error, content);
        onLoginFailure(error, content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    /**
     * The cookie refresh at the end runs right after checkAccessToken returns, not from its
     * callback, so it does not wait for the check result.
     */
    public void onLoginSuccess() {
        OauthCheckService.getInstance().checkAccessToken(null, new OauthCheckService.OauthCheckCallback() {
            @Override
            public void onCheckSuccess() {

                // Reads the token stored by onSuccess, whose mOpenId was set in the open-id
                // callback.
                DorletixAccessToken token = OauthManageService.getInstance().getDorleTixAccessToken();
                String openUserId = token.mOpenId;
                DorletixServiceProxy.APIService.getUserInfo(null, openUserId, new DorletixUserInfoHandler() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // The user info is saved before OnLoginSuccess, so the hook receives an
                        // already persisted object.
                        userInfo.save();
                        OnLoginSuccess(userInfo);
                    }
                });
            }

            // Check errors are reported through onLoginFailure.
            @Override
            public void onCheckError(Throwable error, String content) {
                onLoginFailure(error, content);
            }
        });

        //登录成功后刷新cookie
        CookieService.refreshCookie(RestApp.app, null);
    }

    /**
     * 登录失败回调
     */
    public void onLoginFailure(Throwable error, String content) {

    }

    /**
     * Differs from onLoginSuccess only by its capital O; this is the empty hook that subclasses
     * override to get the saved UserInfo.
     */
    public void OnLoginSuccess(UserInfo userInfo) {

    }

}
