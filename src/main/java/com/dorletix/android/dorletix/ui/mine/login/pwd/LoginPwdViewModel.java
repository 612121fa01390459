/*
 * Runs a phone-and-verification-code login for an observing view. login rejects blank input, then
 * waits for AuthChecker.ensureLogin to succeed before loginWithPhone sends the request; an
 * ensureLogin failure only posts a network message. Results leave through loginResult, while
 * loading and message state go through the base class's LiveData. The retriedAfter502 field lives
 * across requests, so a 502 reply leads to one automatic resend before its message is shown.
 */
package com.dorletix.android.dorletix.ui.mine.login.pwd;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dorletix.android.common.flag.Toggle;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.handler.LoginHandler;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.BaseViewModel;

public class LoginPwdViewModel extends BaseViewModel {

    /**
     * Receives the UserInfo of each successful login; the fragment observes it and finishes the
     * login on every new value.
     */
    private MutableLiveData<UserInfo> loginResult = new MutableLiveData<>();
    public MutableLiveData<UserInfo> getLoginResult() {
        return loginResult;
    }

    /**
     * Set while the single login re-run after a 502 is in progress.
     */
    private boolean retriedAfter502;

    public LoginPwdViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Validation runs before ensureLogin, so blank input never reaches the network; the callback
     * passes the same phone and code on unchanged.
     */
    public void login(final String phone, final String code) {
        if(!validateInput(phone, code)) {
            return;
        }
        AuthChecker.getInstance().ensureLogin(getApplication(), new AuthChecker.TokenCallback() {
            @Override
            public void onSuccess() {
                loginWithPhone(phone, code);
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                getMessageData().setValue("无法连接网络，请稍后重试");
            }
        });
    }

    /**
     * The loading toggle is shown before the request. On failure it is cleared before any retry or
     * message. A DorletixException shows its own message; any other throwable shows a generic
     * server text.
     */
    private void loginWithPhone(final String phone, final String code) {
        getLoadingData().setValue(new Toggle(true));
        ApiClient.getInstance().loginWithVcode(getApplication(), phone, code, new LoginHandler(true) {
            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                getLoadingData().setValue(new Toggle(false));
                retriedAfter502 = false;
                loginResult.setValue(userInfo);
            }

            @Override
            public void onLoginFailed(Throwable throwable, String msg) {
                super.onLoginFailed(throwable, msg);
                getLoadingData().setValue(new Toggle(false));
                // The flag is read and then cleared, so a second failure ends the retry chain.
                // Example: a first 502 gives canRetry true, the flag is set again and the request
                // repeats; a second 502 in a row gives canRetry false, clears the flag and shows
                // the message, so the user's next attempt again gets one retry.
                boolean canRetry = !retriedAfter502;
                retriedAfter502 = false;
                if(throwable instanceof DorletixException) {
                    DorletixException exception = (DorletixException) throwable;
                    int error = exception.getErrorCode();
                    String errorMsg = exception.getMessage();
                    // 502: retry the login once; a second 502 in a row shows its message
                    if(error == 502 && canRetry) {
                        retriedAfter502 = true;
                        loginWithPhone(phone, code);
                    } else {
                        getMessageData().setValue(errorMsg);
                    }

                } else {
                    getMessageData().setValue("服务器异常，请稍后重试");
                }
            }
        });
    }

    /**
     * Returns false after posting an empty-input message when either value is blank; login stops
     * there before any network call.
     */
    public boolean validateInput(String phone, String code) {
        if(StringUtils.isBlank(phone) || StringUtils.isBlank(code)) {
            getMessageData().setValue("手机号或验证码不能为空");
            return false;
        }
        return true;
    }

}
