/*
 * Screen that binds a mobile number to the signed-in account. Typing an 11-character number
 * triggers local validation and a server registration check, and that check's callbacks turn the
 * send-code button on or off. The send-code button hands the number to
 * ThirdPartyLogin.sendVerifyCode. Once the code field holds two or more characters, the bind
 * button submits phone and code through bindMobile, whose onRequestStart callback saves the
 * number, refreshes the profile, posts a UserPositionEvent and closes the screen. A static
 * launched flag keeps start from opening a second copy, and onDestroy logs the user out when no
 * mobile number is stored.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.analytics.AccountValidator;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.callback.LoadingCallback;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletixBase.util.ActivityLauncher;
import com.dorletix.android.dorletixBase.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends ScreenShortBaseActivity {

    /**
     * Resolved once, when the class loads, from AppContext, so the application context must be set
     * up before this class is first touched. onResume passes it to the countdown button together
     * with sendCodeAgainText.
     */
    public static final String sendCodeText = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code);

    public static final String sendCodeAgainText = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code_again);

    private static final int countdownSeconds = 120;

    /**
     * Opens the screen only while launched is false and then sets the flag, so repeated calls are
     * ignored until onDestroy clears it. startForResult below neither reads nor sets the flag.
     */
    public static void start(Context context) {
        if (!launched) {
            ActivityLauncher.startActivity(context, BindPhoneActivity.class);
            launched = true;
        }
    }

    public static void startForResult(Activity activity, int requestCode) {
        ActivityLauncher.startActivityForResult(activity, BindPhoneActivity.class, requestCode);
    }

    private EditText phoneInput;

    private EditText codeInput;

    private CountDownButton sendCodeButton;

    private TextView bindButton;

    private TextView codeHintView;

    /**
     * Static, so it spans instances: start sets it and onDestroy clears it.
     */
    private static boolean launched = false;

    /**
     * Order matters: setContentView must run before the findViewById calls, and the listener and
     * watcher setup below needs those fields to be non-null. The close icon hides the keyboard
     * from the phone field before finishing.
     */
    @Override
    protected void initView() {
        super.initView();
        prepareWindow();
        setContentView(R.layout.activity_mine_bind_phone);

        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_verify_code);
        sendCodeButton = (CountDownButton) findViewById(R.id.btn_count_down_bind_phone);
        bindButton = (TextView) findViewById(R.id.btn_bind_phone);
        codeHintView = (TextView) findViewById(R.id.tv_verify_code_hint);

        findViewById(R.id.ivFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils.hideSoftInput(BindPhoneActivity.this, phoneInput);
                finish();
            }
        });

        openMenu();
        dismissPopup();
        // The bind button starts disabled; only the code-field watcher enables it.
        confirm();
    }

    private void confirm() {
        bindButton.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Disabled again on every resume; only setSendCodeState(true, ...) from the phone check
        // turns it back on.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTexts(sendCodeText, sendCodeAgainText);
    }

    /**
     * Tapping either input posts a DismissEvent on the default EventBus. The send button asks
     * ThirdPartyLogin to send a code for the current phone text, and the bind button starts the
     * bindMobile request in shareScreenShot.
     */
    void openMenu() {
        phoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventTypes.DismissEvent());
            }
        });
        codeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventTypes.DismissEvent());
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdPartyLogin.sendVerifyCode(getActivityContext(), phoneInput.getText().toString(), sendCodeButton);
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareScreenShot();
            }
        });
    }

    private void dismissPopup() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only exactly 11 characters starts the check; any other length, e.g. 10 or 12,
                // disables the send button. Each edit that lands on length 11 sends a new request.
                if (s.length() == 11)
                    recycleBitmaps();
                else
                    setSendCodeState(false, null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length alone gates the bind button: "12" enables it and "1" disables it, and the
                // server checks the code itself.
                if (s.length() >= 2) {
                    hideCodeHint();
                    bindButton.setEnabled(true);
                } else {
                    bindButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Checks the phone text with AccountValidator. A null result sends it to checkRegisterField
     * with field type 0; a non-null result is shown as a toast and disables sending.
     */
    private void recycleBitmaps() {
        String errstr;
        errstr = AccountValidator.validatePhone(phoneInput.getText().toString());
        if (errstr == null) {
            ApiClient.getInstance().checkRegisterField(getActivityContext(), 0, phoneInput.getText().toString(), new LoadingCallback() {

                @Override
                protected void onServiceError(DorletixException e) {
                    if (e != null) {
                        // Codes 1104 and 1004 get fixed messages and any other code shows nothing.
                        // A null exception also shows nothing, but the send button is disabled in
                        // every case.
                        switch (e.getErrorCode()) {
                            case 1104:
                                ToastUtils.showCenteredToast("手机号已注册,请绑定其他手机号");
                                break;
                            case 1004:
                                ToastUtils.showCenteredToast("手机号码格式错误");
                                break;
                        }
                    }
                    setSendCodeState(false, null);
                }

                @Override
                protected void onMessageError(String message) {
                    // With no network a generic message is shown; otherwise the server's message
                    // is shown.
                    if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                        ToastUtils.showCenteredToast("无法连接网络，请稍后重试");
                    } else {
                        ToastUtils.showCenteredToast(message);
                    }
                }

                @Override
                protected void onRequestStart() {
                    // The only place in this screen that enables the send button, and
                    // setSendCodeState still skips that while a countdown runs.
                    hideCodeHint();
                    setSendCodeState(true, null);
                }
            });
        } else {
            ToastUtils.showCenteredToast(errstr);
            setSendCodeState(false, null);
        }
    }

    /**
     * The phone is captured as final, so the callback saves the same number that was sent even if
     * the field changes in the meantime.
     */
    private void shareScreenShot() {
        final String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        ApiClient.getInstance().bindMobile(getActivityContext(), phone, code, new LoadingCallback() {
            @Override
            protected void onServiceError(DorletixException e) {
                if (e != null) {
                    // Codes 1212 and 1210 get fixed messages; other codes show the exception's own
                    // message, and a null exception shows nothing.
                    switch (e.getErrorCode()) {
                        case 1212:
                            ToastUtils.showCenteredToast("验证码获取过于频繁，请稍后再试");
                            break;
                        case 1210:
                            ToastUtils.showCenteredToast("验证码错误");
                            break;
                        default:
                            ToastUtils.showCenteredToast(e.getMessage());
                            break;
                    }
                }
            }

            @Override
            protected void onMessageError(String message) {
                if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                    ToastUtils.showCenteredToast("无法连接网络，请稍后重试");
                } else {
                    ToastUtils.showCenteredToast(message);
                }
            }

            @Override
            protected void onRequestStart() {
                hideCodeHint();
                ToastUtil.showCenteredToast("绑定手机号成功");
                // The mobile is saved before finish, so onDestroy finds a non-empty number and
                // skips logout.
                UserInfo.saveMobile(phone);
                UserInfo user = UserInfo.getUserInfo();
                UserInfoRefresher.refresh(getActivityContext());
                EventBus.getDefault().post(new EventTypes.UserPositionEvent(user));
                finish();
            }
        });
    }

    private void hideCodeHint() {
        codeHintView.setVisibility(View.GONE);
    }

    /**
     * An enable request is ignored while the countdown runs, so a new phone check cannot re-enable
     * the button mid-count; a disable request always applies. The label is only replaced by
     * non-empty text, and every caller here passes null.
     */
    private void setSendCodeState(boolean enable, String text) {
        if (enable && sendCodeButton.isCounting()) return;
        if (!TextUtils.isEmpty(text)) {
            sendCodeButton.setText(text);
        }
        sendCodeButton.setEnabled(enable);
    }

    @Override
    public void onDestroy() {
        launched = false;
        if (TextUtils.isEmpty(UserInfo.getMobile())) {
            LogoutManager.logout(getActivityContext());
        }
        super.onDestroy();
    }
}
