/*
 * Runs the login chain after the token response is parsed. It stamps expiry and the login flag on
 * the token, saves it, then verifies it to get the open id and saves it again. Next, after
 * ensureLogin succeeds, it fetches the user info, saves it, calls onUserInfoLoaded and fetches the
 * tour flag into preferences. A failed token request, verify call or ensureLogin ends in
 * onLoginFailed.
 */
package com.dorletix.android.corerest.handler;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.api.ApiHolder;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.auth.TokenManager;
import com.dorletix.android.corerest.client.CookieUtils;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.pojo.UserInfo;

public class LoginHandler extends AccessTokenHandler {

    /**
     * Copied into every token this handler saves.
     */
    private boolean login = false;

    public LoginHandler(boolean loginState) {
        this.login = loginState;
    }

    @Override
    public void onAccessTokenLoaded(final DorletixAccessToken token) {
        // Expiry and the login flag are set before the first save, so the stored token carries
        // them.
        token.setupExpiresTime();
        token.setLogin(login);
        TokenManager.getInstance().saveToken(token);
        ApiHolder.authApi.verifyAccessToken(null, new OpenIdHandler() {
            @Override
            public void onOpenIdLoaded(String openId) {
                // Saved a second time because the open id is known only now, and loadUserInfo
                // reads it back from TokenManager rather than from this token.
                token.mOpenId = openId;
                TokenManager.getInstance().saveToken(token);
                loadUserInfo();
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                onLoginFailed(throwable, content);
            }
        });
    }

    /**
     * Failures of the token request itself, from the envelope or transport, also end the chain
     * through onLoginFailed.
     */
    @Override
    public void onFailure(Throwable throwable, String content) {
        super.onFailure(throwable, content);
        onLoginFailed(throwable, content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    public void loadUserInfo() {
        //先确保登录状态
        AuthChecker.getInstance().ensureLogin(null, new AuthChecker.TokenCallback() {
            @Override
            public void onSuccess() {
                String mOpenId = TokenManager.getInstance().getToken().mOpenId;
                ApiHolder.authApi.getUserInfo(null, mOpenId, new UserInfoHandler() {
                    @Override
                    public void onUserInfoLoaded(UserInfo userInfo) {
                        userInfo.save();
                        LoginHandler.this.onUserInfoLoaded(userInfo);
                        loadTourFlag();
                    }
                });
            }

            // An ensureLogin error ends the chain through onLoginFailed.
            @Override
            public void onError(Throwable error, String msg) {
                onLoginFailed(error, msg);
            }
        });
        // Called right after ensureLogin returns, not from its callbacks, so it does not wait for
        // the login check.
        CookieUtils.fetchCookie(CoreApp.application, null);
    }

    private void loadTourFlag() {
        ApiHolder.authApi.fetchTours(null, new TouringHandler() {
            @Override
            public void onTouringLoaded(boolean isTouring) {
                super.onTouringLoaded(isTouring);
                // Stored under "sp_is_tour", with no other action on the result.
                AppPrefs.getInstance().putBoolean2("sp_is_tour", isTouring);
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
            }
        });
    }

    public void onUserInfoLoaded(UserInfo userInfo) {

    }

    public void onLoginFailed(Throwable throwable, String content) {

    }
}
