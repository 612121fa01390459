/*
 * Two-step password recovery screen, driven by one action button and the passwordReset flag. An
 * 11-character phone runs local validation and a server registration check, and that check's
 * callbacks decide whether the send-code button is enabled. Sending a code starts a 120-second
 * countdown and enables the action button. The first press validates the code, reveals the new-
 * and confirm-password fields and sets passwordReset. Later presses check the two passwords and
 * submit resetPassword, which closes the screen in its onRequestStart callback. All clicks go
 * through the single onClick switch on view ids.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.libshijiebang.analytics.AccountValidator;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.callback.LoadingCallback;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletixBase.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 找回密码
 */
public class FindPasswordActivity extends ScreenShortBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the screen title; a missing or empty title falls back to the default
     * heading in confirm.
     */
    private static final String titleExtraKey = "title";

    private static final int countdownSeconds = 120;

    public static final String sendCodeSuccessText = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code_success);

    /**
     * Resolved when the class loads, from AppContext, so the application context must exist before
     * this class is first used.
     */
    public static final String sendCodeText = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code);

    public static final String sendCodeAgainText = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code_again);

    /**
     * Carries the title to initView through the intent extra.
     */
    public static void start(Context context, String title) {
        Intent starter = new Intent(context, FindPasswordActivity.class);
        starter.putExtra(titleExtraKey, title);
        context.startActivity(starter);
    }

    EditText phoneInput;

    EditText codeInput;

    EditText newPasswordInput;

    EditText confirmPasswordInput;

    CountDownButton sendCodeButton;

    TextView changePasswordButton;

    View codeHintView;

    View checkPasswordLayout;

    private ImageView cancelIcon;

    private TextView titleView;

    private String title;

    /**
     * Stays false until the verifyCode onRequestStart callback sets it. handleNextStep reads it to
     * choose between checking the code and submitting the new password. Nothing resets it, so once
     * set every press submits.
     */
    private boolean passwordReset = false;

    /**
     * The layout must be set before the view lookups, and title is read before confirm uses it.
     * Every clickable view shares this activity as its click listener.
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_mine_find_password);
        title = getIntent().getStringExtra(titleExtraKey);

        cancelIcon = (ImageView) findViewById(R.id.ivCancel);
        titleView = (TextView) findViewById(R.id.tvTitle);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_verify_code);
        newPasswordInput = (EditText) findViewById(R.id.find_password_new);
        confirmPasswordInput = (EditText) findViewById(R.id.find_password_check);
        sendCodeButton = (CountDownButton) findViewById(R.id.btn_count_down_find_password);
        changePasswordButton = (TextView) findViewById(R.id.btn_change_password);
        codeHintView = findViewById(R.id.tv_verify_code_hint);
        checkPasswordLayout = findViewById(R.id.ll_check_password);

        cancelIcon.setOnClickListener(this);
        phoneInput.setOnClickListener(this);
        codeInput.setOnClickListener(this);
        newPasswordInput.setOnClickListener(this);
        confirmPasswordInput.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        openMenu();
        dismissPopup();
    }

    void openMenu() {
        confirm();

    }

    /**
     * Shows the given title or the default heading, and keeps the action button disabled until a
     * code is sent.
     */
    private void confirm() {
        prepareWindow();
        titleView.setText(TextUtils.isEmpty(title) ? "找回密码" : title);
        changePasswordButton.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Disabled on each resume; only the phone check's callbacks can turn it back on.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTexts(sendCodeText, sendCodeAgainText);
    }

    private void dismissPopup() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only exactly 11 characters triggers a server check; any other length disables
                // the send button.
                if (s.length()==11)
                    recycleBitmaps();
                else
                    setSendCodeState(false, null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        // When the new-password field loses focus, any message from the validator is shown as a
        // toast.
        newPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validatePassword();
                }
            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = newPasswordInput.getText().toString();
                String confirm = confirmPasswordInput.getText().toString();
                // Enables the button when both passwords have the same length of at least 6; the
                // contents are compared later. For example, "abc123" and "abc124" enable it, but
                // passwordsMatch rejects them on submit. Only edits in the confirm field re-run
                // this test.
                if (!TextUtils.isEmpty(password)  &&  !TextUtils.isEmpty(confirm)  &&  password.length() == confirm.length() &&  password.length()>=6) {
                    changePasswordButton.setEnabled(true);
                } else {
                    changePasswordButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * On a validator error it disables sending without a toast; otherwise it calls
     * checkRegisterField with field type 0. Here the callbacks work the opposite way to the bind
     * screen: onServiceError enables sending, while onRequestStart disables it and reports that
     * the user does not exist.
     */
    private void recycleBitmaps() {
        String errstr;
        errstr = AccountValidator.validatePhone(phoneInput.getText().toString());
        if(errstr==null) {
            ApiClient.getInstance().checkRegisterField(getActivityContext(), 0, phoneInput.getText().toString(), new LoadingCallback() {

                @Override
                protected void onServiceError(DorletixException e) {
                        setSendCodeState(true, null);
                }

                @Override
                protected void onRequestEnd() {
                    // onRequestEnd reports only a missing network; this check never shows server
                    // messages.
                    if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                        ToastUtil.showCenteredToast("无法连接网络，请稍后重试");
                    }
                }

                @Override
                protected void onRequestStart() {
                    setSendCodeState(false, null);
                    ToastUtils.showCenteredToast("用户不存在");
                }
            });
        }else{
            setSendCodeState(false, null);
        }
    }

    /**
     * Requests a code for the current phone text; its onRequestStart callback moves the screen
     * into the code-entry state.
     */
    private void shareScreenShot() {
        ApiClient.getInstance().sendVerifyCode(getActivityContext(), phoneInput.getText().toString(), new LoadingCallback() {
            @Override
            protected void onServiceError(DorletixException e) {
                    ToastUtil.showCenteredToast(e.getMessage());
            }

            @Override
            protected void onRequestEnd() {
                if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                    ToastUtil.showCenteredToast("无法连接网络，请稍后重试");
                }
            }

            @Override
            protected void onRequestStart() {
                showPasswordStep();
            }
        });
    }

    /**
     * First action step: sends phone and code to validateVerifyCode. The callback swaps the code
     * hint for the password fields and disables the button until the confirm watcher enables it
     * again.
     */
    private void verifyCode() {
        ApiClient.getInstance().validateVerifyCode(getActivityContext(), phoneInput.getText().toString(), codeInput.getText().toString(), new LoadingCallback() {
            @Override
            protected void onServiceError(DorletixException e) {
                ToastUtil.showCenteredToast(e.getMessage());
            }

            @Override
            protected void onMessageError(String message) {
                if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                    ToastUtil.showCenteredToast("无法连接网络，请稍后重试");
                }
            }

            @Override
            protected void onRequestStart() {
                passwordReset = true;
                codeHintView.setVisibility(View.GONE);
                checkPasswordLayout.setVisibility(View.VISIBLE);
                changePasswordButton.setEnabled(false);
            }
        });
    }

    /**
     * Second action step. The checks run in order: matching passwords first, then the validator on
     * the new password. Either failure shows a toast and returns without a request. The
     * confirmation text is sent, which equals the new password once passwordsMatch passes.
     */
    private void submitNewPassword() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String checkPassword = confirmPasswordInput.getText().toString();
        if (!passwordsMatch()){
            ToastUtil.showCenteredToast("确认密码不一致");
            return;
        }

        if (!validatePassword()) return;

        ApiClient.getInstance().resetPassword(getActivityContext(), checkPassword, phone, code, new LoadingCallback() {
            @Override
            protected void onServiceError(DorletixException e) {
                ToastUtil.showCenteredToast(e.getMessage());
            }

            @Override
            protected void onMessageError(String message) {
                if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                    ToastUtil.showCenteredToast("无法连接网络，请稍后重试");
                }
            }

            @Override
            protected void onRequestStart() {
                ToastUtil.showCenteredToast("修改密码成功");
                finish();
            }
        });
    }

    /**
     * Returns true when AccountValidator gives a null or empty message; otherwise shows it as a
     * toast and returns false. Called on focus loss, on a tap on the confirm field and before
     * submitting.
     */
    private boolean validatePassword() {
        String password = newPasswordInput.getText().toString();
        String errstr;
        errstr = AccountValidator.validatePassword(password);
        if (!TextUtils.isEmpty(errstr)) {
            ToastUtil.showCenteredToast(errstr);
            return false;
        }
        return true;
    }

    /**
     * An empty value on either side counts as a mismatch, so two empty fields fail instead of
     * matching.
     */
    private boolean passwordsMatch() {
        String password = newPasswordInput.getText().toString();
        String confirm = confirmPasswordInput.getText().toString();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm))
            return false;
        return password.equals(confirm);
    }
    
    /**
     * Shows the code hint, starts the countdown with countdownSeconds (120) and enables the action
     * button so the code can be checked.
     */
    private void showPasswordStep() {
        codeHintView.setVisibility(View.VISIBLE);
        sendCodeButton.startCountDown(countdownSeconds);
        changePasswordButton.setEnabled(true);
    }

    private void postFocusEvent() {
        EventBus.getDefault().post(new EventTypes.DismissEvent());
    }
    
    /**
     * An enable request is skipped while the countdown runs, so a phone check cannot re-enable the
     * button mid-count; null text leaves the label unchanged.
     */
    private void setSendCodeState(boolean enable, String text) {
        if (enable && sendCodeButton.isCounting()) return;
        if (!TextUtils.isEmpty(text)) {
            sendCodeButton.setText(text);
        }
        sendCodeButton.setEnabled(enable);
    }

    private void handleNextStep() {
        if (!passwordReset) {
            verifyCode();
        } else {
            submitNewPassword();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the phone, code and new-password fields only post a DismissEvent; a tap on the
        // confirm field also re-validates the new password.
        switch (v.getId()) {
            case R.id.ivCancel:
                finish();
                break;
            case R.id.et_phone:
            case R.id.et_verify_code:
            case R.id.find_password_new:
                postFocusEvent();
                break;
            case R.id.find_password_check:
                postFocusEvent();
                validatePassword();
                break;
            case R.id.btn_count_down_find_password:
                shareScreenShot();
                break;
            case R.id.btn_change_password:
                handleNextStep();
                break;
        }
    }
}
