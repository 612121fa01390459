/*
 * Collects username, password, phone and verification code and forwards them to RegisterViewModel,
 * reacting to its sendCodeResult by starting a 120-second countdown and to registerSuccess by
 * clearing every field. When focus leaves the username field, the name is validated locally and
 * then checked by the server. Typing 11 or more phone characters validates the number, asks the
 * server whether it is free, and enables or disables the send-code button. Listeners act only
 * while userVisible, taken from setUserVisibleHint, is true; the username listener also needs
 * visibleToUser from ToggleEvent. Focus and clicks on the inputs post a DismissEvent.
 */
package com.dorletix.android.dorletix.ui.mine.login.register;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.libshijiebang.analytics.AccountValidator;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.BaseMVVMFragment;
import com.dorletix.android.libshijiebang.base.BaseViewModel;
import com.dorletix.android.libshijiebang.callback.LoadingCallback;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.event.FlagEvents;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;
import com.dorletix.android.dorletixBase.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * 注册页
 */
public class RegisterFragment extends BaseMVVMFragment implements View.OnClickListener {

    /**
     * Length in seconds of the countdown started after a code request; updateSendButton keeps the
     * button disabled for that time.
     */
    private static final int COUNT_DOWN_SECONDS = 120;

    /**
     * All three labels are read through AppContext when the class loads, so the application
     * context must exist by then.
     */
    public static final String sendCodeSuccessText = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code_success);
    public static final String sendCodeText = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code);
    public static final String sendCodeAgainText = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code_again);

    public EditText etUsername;
    public EditText etPassword;
    public EditText etPhone;
    public EditText etVerifyCode;

    public CountDownButton btnSendVerifyCode;

    private TextView btnSubmit;
    private TextView tvAgreement;

    /**
     * Starts false and is set only by setUserVisibleHint; every focus listener and the phone
     * watcher return early while it is false.
     */
    private boolean userVisible;//父类的
    /**
     * Starts true and is changed by ToggleEvent; only the username focus listener checks it.
     */
    private boolean visibleToUser = true;//自己的

    @Override
    public BaseViewModel createViewModel() {
        return getRegisterViewModel();
    }

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RegisterViewModel) getViewModel()).getSendCodeResult().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onSendCodeSuccess();
            }
        });
        ((RegisterViewModel) getViewModel()).getRegisterSuccess().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                clearInputs();
            }
        });
    }

    public RegisterViewModel getRegisterViewModel() {
        return ViewModelProviders.of(this).get(RegisterViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_regist;
    }

    /**
     * super.initView runs first, then the views are bound, because initCountDown and its listeners
     * need every field to be non-null.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);

        etUsername = findView(view, R.id.reg_username_edit);
        etPassword = findView(view, R.id.reg_password_edit);
        etPhone = findView(view, R.id.reg_phone_edit);
        etVerifyCode = findView(view, R.id.reg_edit_verify_code);

        btnSendVerifyCode = findView(view, R.id.reg_btn_send_verify_code);

        btnSubmit = findView(view, R.id.reg_btn_submit);
        tvAgreement = findView(view, R.id.tvAgreement);

        btnSubmit.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        btnSendVerifyCode.setOnClickListener(RegisterFragment.this);

        initCountDown();

    }


    /**
     * Besides setting the labels, this wires every field listener; the send button stays disabled
     * until requestVerifyCode finds a valid phone.
     */
    public void initCountDown() {
        initListeners();
        btnSendVerifyCode.setEnabled(false);
        btnSendVerifyCode.setTexts(sendCodeText, sendCodeAgainText);
    }

    public void onEvent(FlagEvents.ToggleEvent event) {
        visibleToUser = event.flag;
    }


    private void initListeners() {
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!visibleToUser) {
                    return;
                }

                if (!userVisible) {
                    return;
                }

                if (hasFocus) {
                    postFocusEvent();
                    SoftKeyboardHelper.toggleKeyboard(getViewModelContext(), view);
                } else {
                    // On losing focus, a non-empty local error is toasted and no server call is
                    // made; otherwise the server checks the name as field type 1.
                    String usernameError = AccountValidator.validateUsername(etUsername.getText().toString());
                    if (!TextUtils.isEmpty(usernameError)) {
                        ToastUtils.showCenteredToast(usernameError);
                    } else {
                        ApiClient.getInstance().checkRegisterField(getActivity(), 1, etUsername.getText().toString(),
                                new LoadingCallback() {

                                    @Override
                                    protected void onServiceError(DorletixException exception) {
                                        // A server rejection of the name is shown with the
                                        // server's own message.
                                        ToastUtils.showCenteredToast(exception.getMessage());

                                    }

                                    @Override
                                    protected void onRequestEnd() {
                                        // Runs after each check request and adds a network toast
                                        // only when the device is offline.
                                        if (!NetworkUtils.isConnected(getActivity())) {
                                            ToastUtil.showCenteredToast("无法连接网络，请稍后重试");
                                        }
                                    }

                                    @Override
                                    protected void onRequestStart() {
                                    }
                                });

                    }
                }
            }
        };
        View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Unlike the username listener, this one ignores visibleToUser.
                if (!userVisible) {
                    return;
                }
                if (hasFocus) {
                    postFocusEvent();
                    SoftKeyboardHelper.toggleKeyboard(getViewModelContext(), v);
                } else {
                    // A non-null error string is toasted when focus leaves the password field;
                    // nothing is sent to the server.
                    String error = AccountValidator.validatePassword(etPassword.getText().toString());
                    if (error != null) {
                        ToastUtils.showCenteredToast(error);
                    }
                }
            }
        };

        View.OnFocusChangeListener codeFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!userVisible) {
                    return;
                }
                if (hasFocus) {
                    postFocusEvent();
                    SoftKeyboardHelper.toggleKeyboard(getViewModelContext(), v);
                }
            }
        };
        // Highlights the policy part of the notice; a tap on this view opens the policy page
        // through onClick.
        tvAgreement.setText(TripUtils.highlightMatch(getContext(),"登录或注册代表同意 " +
                "用户协议、隐私政策", "用户协议、隐私政策"));

        etUsername.setOnFocusChangeListener(listener);
        etPassword.setOnFocusChangeListener(passwordFocusListener);
        etVerifyCode.setOnFocusChangeListener(codeFocusListener);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changes made while the page is hidden trigger no phone check.
                if (!userVisible) {
                    return;
                }


                // Fires on every change that leaves 11 or more characters, so typing a 12th
                // character or editing a digit sends another server check.
                if (s.length() >= 11) {
                    requestVerifyCode();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void requestVerifyCode() {

        // A null result means the phone passed; any other value is the message to show.
        String error = AccountValidator.validatePhone(etPhone.getText().toString());
        if (error == null) {
            // The button is enabled before the server answers and disabled again in onServiceError
            // if the number is rejected, so it can be tapped while the check is pending.
            updateSendButton(true, null);

            //判断手机号是否可用
            ApiClient.getInstance().checkRegisterField(getActivity(), 0, etPhone.getText().toString(),
                    new LoadingCallback() {
                        @Override
                        protected void onServiceError(DorletixException exception) {
                            updateSendButton(false, null);
                            int code = exception.getErrorCode();
                            // Error 1104 gets a fixed already-registered message; every other code
                            // shows the server's text.
                            if (code == 1104) {
                                ToastUtils.showCenteredToast("手机号码已被注册");
                            } else {
                                ToastUtils.showCenteredToast(exception.getMessage());
                            }

                        }

                        @Override
                        protected void onRequestEnd() {
                            if (!NetworkUtils.isConnected(getActivity())) {
                                ToastUtil.showCenteredToast("无法连接网络，请稍后重试");
                            }
                        }

                        @Override
                        protected void onRequestStart() {
                        }
                    });

        } else {
            ToastUtils.showCenteredToast(error);
            updateSendButton(false, null);
        }


    }

    private void postFocusEvent() {
        EventBus.getDefault().post(new EventTypes.DismissEvent());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is stored before the call to super, feeding the userVisible gate that every
        // listener uses.
        Logger2.debug("%s", " isVisibleToUser " + isVisibleToUser);
        userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void clearInputs() {
        etUsername.setText("");
        etPassword.setText("");
        etPhone.setText("");
        etVerifyCode.setText("");
    }

    /**
     * Sends the raw field text; validation and error toasts happen in RegisterViewModel.register.
     */
    void submit() {
        String username = getText(etUsername);
        String password = getText(etPassword);
        String phone = getText(etPhone);
        String verifyCode = getText(etVerifyCode);
        ((RegisterViewModel)getViewModel()).register(username, password, phone, verifyCode);
    }

    private String getText(EditText editText) {
        return editText.getText().toString();
    }



    /**
     * Shows the success text and starts the 120-second countdown, during which updateSendButton
     * refuses to re-enable the button.
     */
    private void onSendCodeSuccess(){
        ToastUtil.showCenteredToast(sendCodeSuccessText);
        btnSendVerifyCode.startCountDown(COUNT_DOWN_SECONDS);
    }


    /**
     * Hiding the page stops the countdown; showing it again does not restart it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            btnSendVerifyCode.stopCountDown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // btnSendVerifyCode is null when the fragment is destroyed before initView.
        if (btnSendVerifyCode != null) {
            btnSendVerifyCode.stopCountDown();
        }
    }
    /**
     * Same rule as on the login form: enabling is ignored while counting, disabling always
     * applies, and only a non-empty msg replaces the label.
     */
    private void updateSendButton(boolean enable, String msg){
        if(enable && btnSendVerifyCode.isCounting()) {
            return;
        }
        if (!TextUtils.isEmpty(msg))
            btnSendVerifyCode.setText(msg);
        btnSendVerifyCode.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_username_edit:
                postFocusEvent();
                break;

            case R.id.reg_phone_edit:
                postFocusEvent();
                break;

            case R.id.reg_edit_verify_code:
                postFocusEvent();
                break;

            case R.id.reg_btn_send_verify_code:
                ((RegisterViewModel) getViewModel()).sendVerifyCode(etPhone.getText().toString());
                break;

            case R.id.reg_btn_submit:
                submit();
                break;
            case R.id.reg_password_edit:
                postFocusEvent();
                break;
            case R.id.tvAgreement:
                // Opens the policy page in HelperH5Activity.
                HelperH5Activity.openUrl(getContext(), "https://www.travel-app.example/topic/mobile/policy/");
                break;
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }


}
