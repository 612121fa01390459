/*
 * Validates the user name and password, makes sure a token exists through AuthChecker, then sends
 * a salted-password login through ThirdPartyLogin. The inherited loading LiveData is set true
 * before the request and false in both callbacks. A successful UserInfo is posted to
 * userInfoLiveData for the fragment to observe. Failures become toasts, except a first 502, which
 * restarts the whole login once, tracked by the retriedAfter502 flag.
 */
package com.dorletix.android.dorletix.ui.mine.login.sms;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dorletix.android.common.flag.Toggle;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.handler.LoginHandler;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.BaseViewModel;
import com.dorletix.android.dorletix.ui.mine.login.ThirdPartyLogin;

public class LoginSmsViewModel extends BaseViewModel {

    /**
     * Holds the last logged-in user; the fragment reacts to each new value set here.
     */
    private MutableLiveData<UserInfo> userInfoLiveData = new MutableLiveData<>();

    /**
     * Set while the single login re-run after a 502 is in progress.
     */
    private boolean retriedAfter502;

    public LoginSmsViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<UserInfo> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    /**
     * When checkInput fails, nothing happens beyond the blank-field toast. A token error clears
     * retriedAfter502, so a re-run that fails at that point still leaves the next tap its own 502
     * retry.
     */
    public void login(final String userName, final String password) {
        if (checkInput(userName, password)) {
            AuthChecker.getInstance().ensureLogin(getApplication(), new AuthChecker.TokenCallback() {
                @Override
                public void onSuccess() {
                    requestLogin(userName, password);
                }

                @Override
                public void onError(Throwable e, String msg) {
                    retriedAfter502 = false;
                    ToastUtils.showCenteredToast("无法连接网络，请稍后重试");
                }
            });
        }
    }

    /**
     * Skips the input and token checks, so any caller other than login has to have done them
     * first.
     */
    public void requestLogin(final String userName, final String password) {
        getLoadingData().setValue(new Toggle(true));
        ThirdPartyLogin.loginWithSaltedPassword(getApplication(), userName, password, new LoginHandler(true) {

            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                getLoadingData().setValue(new Toggle(false));
                retriedAfter502 = false;
                userInfoLiveData.setValue(userInfo);
            }

            @Override
            public void onLoginFailed(Throwable cause, String msg) {
                super.onLoginFailed(cause, msg);
                // The loading indicator goes off before a retry; requestLogin turns it on again
                // for the second attempt.
                getLoadingData().setValue(new Toggle(false));
                // Trace: the first 502 reads canRetry = true, clears the flag, then sets it and
                // re-runs login. If that run also gets a 502, canRetry is false, the flag is
                // cleared and the timeout toast shows. Every other outcome also leaves the flag
                // cleared.
                boolean canRetry = !retriedAfter502;
                retriedAfter502 = false;

                if (cause instanceof DorletixException) {
                    DorletixException sbException = (DorletixException) cause;
                    int errCode = sbException.getErrorCode();
                    String errMsg = cause.getMessage();
                    // Codes 1222, 1221 and 1229 show the server's own message. On 502, login runs
                    // again from the start, input check and token included, once; a second 502
                    // in a row shows the timeout toast.
                    if (errCode == 1222 || errCode == 1221 || errCode == 1229) {
                        ToastUtils.showCenteredToast(errMsg);
                    } else if (errCode == 502 && canRetry) {
                        retriedAfter502 = true;
                        login(userName, password);
                    } else {
                        ToastUtils.showCenteredToast("请求超时，请稍后重试");
                    }
                } else {
                    // Any failure that is not a DorletixException gets this generic toast.
                    ToastUtils.showCenteredToast("服务器异常，请稍后重试");
                }
            }
        });
    }

    /**
     * Returns false after a single toast when either field is blank by StringUtils.isBlank; both
     * fields share the same message.
     */
    public boolean checkInput(String userName, String password) {

        if (StringUtils.isBlank(userName) || StringUtils.isBlank(password)) {
            ToastUtils.showCenteredToast("手机号或验证码不能为空");
            return false;
        }
        return true;
    }


}
