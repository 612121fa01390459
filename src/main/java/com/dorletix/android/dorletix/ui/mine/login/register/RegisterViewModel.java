/*
 * Holds the registration logic for RegisterFragment: sendVerifyCode asks the server to send a
 * code, and register validates all four inputs before calling the register endpoint. Outcomes
 * reach the fragment through two LiveData values whose String contents carry no data, only the
 * fact of an update, while errors go straight out as toasts. On success the loading state is
 * cleared, a UserUpdateEvent carrying the new user goes out on the EventBus, and the user name is
 * saved to AccountPrefs.
 */
package com.dorletix.android.dorletix.ui.mine.login.register;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorletix.android.common.flag.Toggle;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.handler.LoginHandler;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.analytics.AccountValidator;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.BaseViewModel;
import com.dorletix.android.libshijiebang.callback.LoadingCallback;
import com.dorletix.android.libshijiebang.prefs.AccountPrefs;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletixBase.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class RegisterViewModel extends BaseViewModel {

    /**
     * Each is set to a new empty String per event; observers use only the change notification.
     */
    private MutableLiveData<String> sendCodeResult = new MutableLiveData<>();
    private MutableLiveData<String> registerSuccess = new MutableLiveData<>();

    public RegisterViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<String> getSendCodeResult() {
        return sendCodeResult;
    }

    public MutableLiveData<String> getRegisterSuccess() {
        return registerSuccess;
    }

    /**
     * The phone is not checked locally here; a server rejection arrives as a toast in
     * onServiceError.
     */
    public void sendVerifyCode(String phone) {
        ApiClient.getInstance().sendVerifyCode(getApplication(), phone,
                new LoadingCallback() {
                    @Override
                    protected void onServiceError(DorletixException exception) {
                        ToastUtil.showCenteredToast(exception.getMessage());
                    }

                    @Override
                    protected void onRequestEnd() {
                        if (!NetworkUtils.isConnected(getApplication())) {
                            ToastUtil.showCenteredToast("无法连接网络，请稍后重试");
                        }
                    }

                    @Override
                    protected void onRequestStart() {
                        // Signals at request start, so the fragment's countdown begins whether or
                        // not the code is actually sent.
                        sendCodeResult.setValue(new String());
                    }
                });

    }

    public void register(String userName, String pwd, String phone, String vCode){

        String usernameError = AccountValidator.validateUsername(userName);
        String pwdError = AccountValidator.validatePassword(pwd);
        String phoneError = AccountValidator.validatePhone(phone);
        String validateCode = AccountValidator.validateCode(vCode);
        // The first non-null result in the order username, password, phone, code is toasted and
        // the call ends, so only one error is shown at a time.
        if (usernameError != null) {
            ToastUtils.showCenteredToast(usernameError);
            return;
        } else if (pwdError != null) {
            ToastUtils.showCenteredToast(pwdError);
            return;
        } else if (phoneError != null) {
            ToastUtils.showCenteredToast(phoneError);
            return;
        } else if (validateCode != null) {
            ToastUtils.showCenteredToast(validateCode);
            return;
        } else {
            String error2 = AccountValidator.validatePassword(pwd);
            if (!TextUtils.isEmpty(error2)) {
                ToastUtils.showCenteredToast(AccountValidator.validatePassword(pwd));
                return;
            }
        }

        // Loading is shown only after every field has passed, so a validation failure never leaves
        // the indicator on.
        getLoadingData().setValue(new Toggle(true));

        ApiClient.getInstance().register(getApplication(), null, phone, userName, pwd, vCode, new LoginHandler(true) {
            @Override
            public void onLoginFailed(Throwable throwable, String code) {

                if(throwable instanceof DorletixException) {
                    DorletixException exception = (DorletixException) throwable;
                    int errorCode = exception.getErrorCode();
                    String message = throwable.getMessage();
                    Logger2.error("dev_____regist___onSjbFailure");

                    // Each listed code shows the server's own message; any other code shows a
                    // generic failure text, and a throwable that is not a DorletixException shows
                    // a server-error text instead.
                    switch (errorCode) {
                        case 1001:
                        case 1101:
                            ToastUtils.showCenteredToast(message);
                            break;
                        case 1104:
                            ToastUtils.showCenteredToast(message);
                            break;
                        case 1003:
                            ToastUtils.showCenteredToast(message);
                            break;
                        case 1004:
                            ToastUtils.showCenteredToast(message);
                            break;
                        case 1210:
                        case 1211:
                        case 1212:
                        case 1213:
                            ToastUtils.showCenteredToast(message);
                            break;
                        default:
                            ToastUtils.showCenteredToast("注册失败请稍后重试");
                            break;
                    }

                } else {
                    ToastUtils.showCenteredToast("服务器异常，请稍后重试");
                }

                // Cleared after the toast on every failure path.
                getLoadingData().setValue(new Toggle(false));

            }

            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                getLoadingData().setValue(new Toggle(false));
                // Triggers the fragment's clearInputs.
                registerSuccess.setValue(new String());

                ToastUtil.showCenteredToast("注册成功");

                // LoginWithPhoneFragment handles this event by running its onLoginSuccess with the
                // new user, so a registration also completes the login flow there.
                EventBus.getDefault().post(new EventTypes.UserUpdateEvent(userInfo));

                AccountPrefs.setUserName(getApplication(),userInfo.getUserName());

            }
        });

    }

}
