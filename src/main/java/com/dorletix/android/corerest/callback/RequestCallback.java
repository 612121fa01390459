package com.dorletix.android.corerest.callback;

import com.dorletix.android.corerest.handler.LoginHandler;
import com.dorletix.android.corerest.pojo.UserInfo;

/**
 * The login chain of {@link LoginHandler} with the older hook names: onSuccess() once the token
 * and open id are stored, onSuccess(UserInfo) once the user is loaded and saved, onError for any
 * failure of the chain (onFailure still receives this request's own failure first).
 */
public class RequestCallback extends LoginHandler {

    public RequestCallback(boolean loginState) {
        super(loginState);
    }

    @Override
    public void loadUserInfo() {
        onSuccess();
        super.loadUserInfo();
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        onSuccess(userInfo);
    }

    @Override
    public void onLoginFailed(Throwable throwable, String content) {
        onError(throwable, content);
    }

    public void onSuccess() {
    }

    public void onSuccess(UserInfo userInfo) {
    }

    public void onError(Throwable throwable, String msg) {
    }
}
