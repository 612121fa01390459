/*
 * Phone and verification-code login form used as dialog content. The constructor inflates the
 * layout, restores the saved phone and builds loginCallback. The code button is enabled when the
 * phone field holds exactly 11 characters and disabled otherwise, unless a countdown is running.
 * submitLogin checks that both fields are non-blank, waits for ensureLogin, shows the loading
 * dialog and calls loginWithVcode with loginCallback. That callback retries once on error code
 * 502. On success it saves the login data, remembers the phone and dismisses the owning dialog
 * fragment.
 */
package com.dorletix.android.dorletix.ui.dialog;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.handler.LoginHandler;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.analytics.AccountValidator;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.helper.LoginPrefs;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.ui.mine.login.ThirdPartyLogin;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;

import de.greenrobot.event.EventBus;

public class QuickLoginView extends RelativeLayout implements View.OnClickListener {
    /**
     * Both texts are resolved from AppContext when the class loads, so AppContext must already
     * hold a context by then.
     */
    public static final String SEND_CODE_TEXT = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code);
    public static final String RESEND_CODE_TEXT = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code_again);
    private static final int COUNTDOWN_SECONDS = 120;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private CountDownButton countDownButton;
    private Button loginButton;
    public LoginHandler loginCallback;
    /**
     * Set only right before the single resubmission on code 502. Every final outcome resets it, so
     * each new login attempt gets one retry again.
     */
    private boolean loginRetried = false;
    /**
     * While false, focus changes post nothing. Clicks on the two fields still post DismissEvent
     * through onClick.
     */
    private boolean focusRequestEnabled = false;
    /**
     * Null until setDialogFragment is called. Both dismiss paths check for null, so a view without
     * a fragment stays open.
     */
    private DialogFragment dialogFragment;

    public QuickLoginView(Context context) {
        this(context, null);
    }

    public QuickLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are built before the callback, and both must exist before submitLogin can run.
        initViews();
        initLoginCallback();
    }

    private void initViews() {
        // The layout is inflated without a parent and added to this RelativeLayout at the end of
        // initViews.
        View rootView = inflate(getContext(), R.layout.dialog_quick_login, null);
        phoneInput = (EditText) ViewUtils.findView(rootView, R.id.et_phone);
        verifyCodeInput = (EditText) ViewUtils.findView(rootView, R.id.et_verify_code);
        countDownButton = (CountDownButton) ViewUtils.findView(rootView, R.id.btn_count_down);
        loginButton = (Button) ViewUtils.findView(rootView, R.id.btnLogin);

        ViewUtils.findView(rootView, R.id.ivClose).setOnClickListener(this);

        // The text watcher is attached before the saved phone is set below. Restoring an
        // 11-character phone therefore fires onTextChanged and enables the code button.
        setFocauseListener(rootView);

        //  倒计时按钮
        countDownButton.setEnabled(false);
        countDownButton.setTexts(SEND_CODE_TEXT, RESEND_CODE_TEXT);
        countDownButton.setOnClickListener(this);

        phoneInput.setText(LoginPrefs.getPhone(getContext()));
        phoneInput.setOnClickListener(this);
        // Focus is cleared on ACTION_DOWN, and false is returned so the touch still reaches the
        // click listener.
        phoneInput.setOnTouchListener(new OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    phoneInput.clearFocus();
                }
                return false;
            }
        });
        verifyCodeInput.setOnClickListener(this);

        loginButton.setOnClickListener(this);

        // The phone is set a second time so the caret can be placed at its end. For a saved
        // 11-digit number the selection goes to index 11.
        String phone = LoginPrefs.getPhone(getContext());
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);

            Editable etext = phoneInput.getText();
            if (etext instanceof Spannable) {
                Selection.setSelection((Spannable) etext, etext.length());
            }
        }

        addView(rootView);
    }

    private void setFocauseListener(View view) {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 11 enables sending a code, and 10 or 12 characters
                // disable it. validatePhone receives the current text on each change that reaches
                // 11.
                if (s.length() == 11) {
                    updateCountDown(true, null);
                    AccountValidator.validatePhone(phoneInput.getText().toString());
                } else {
                    updateCountDown(false, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });

        OnFocusChangeListener listener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (!focusRequestEnabled) {
                    return;
                }
                if (isFocused) {
                    postFocusEvent();
                }
            }
        };

        TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String searchInput = v.getText().toString();
                        if (!StringUtils.isBlank(searchInput)) {
                            submitLogin();
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }

        };

        phoneInput.setOnFocusChangeListener(listener);
        verifyCodeInput.setOnFocusChangeListener(listener);
        verifyCodeInput.setOnEditorActionListener(mEditorActionListener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                if (null != dialogFragment) {
                    dialogFragment.dismissAllowingStateLoss();
                }
                break;
            case R.id.et_phone:
            case R.id.et_verify_code:
                postFocusEvent();
                break;
            case R.id.btn_count_down:
                //倒计时未结束
                if (!countDownButton.isCounting()) {
                    ThirdPartyLogin.sendVerifyCode(getContext(), phoneInput.getText().toString(), countDownButton);
                }
                break;
            case R.id.btnLogin:
                // Without a network connection this returns before the keyboard is hidden or
                // anything is submitted.
                if (!NetworkUtils.isConnected(getContext())) {
                    ToastUtils.showCenteredToast("无法连接网络，请稍后重试");
                    return;
                }
                SoftKeyboardHelper.hideKeyboardFor(getContext(), v);
                submitLogin();
                break;

            default:
                break;
        }
    }

    /**
     * Validation failures end here with a toast. LoadingDialog is shown only after ensureLogin
     * succeeds, and an ensureLogin error resets loginRetried without calling the API.
     */
    private void submitLogin() {
        final String phone = phoneInput.getText().toString();
        final String code = verifyCodeInput.getText().toString();
        if (validateInput(phone, code)) {
            AuthChecker.getInstance()
                    .ensureLogin(getContext(), new AuthChecker.TokenCallback() {
                        @Override
                        public void onSuccess() {
                            LoadingDialog.INSTANCE.show(getContext());
                            ApiClient.getInstance().loginWithVcode(getContext(), phone, code, loginCallback);
                        }

                        @Override
                        public void onError(Throwable e, String errorMessage) {
                            loginRetried = false;
                            ToastUtils.showCenteredToast("无法连接网络，请稍后重试");
                        }
                    });
        }
    }

    /**
     * Either field blank shows one combined toast and returns false, and the server is not
     * contacted.
     */
    public boolean validateInput(String phone, String code) {
        if (StringUtils.isBlank(phone) || StringUtils.isBlank(code)) {
            ToastUtils.showCenteredToast("手机号或验证码不能为空");
            return false;
        }
        return true;
    }

    private void postFocusEvent() {
        EventBus.getDefault().post(new EventTypes.DismissEvent());
    }

    /*
     * 输入框变化，更新倒计时按钮
     */
    private void updateCountDown(boolean isValidated, String msg) {
        // While a countdown runs, a request to enable is ignored but a request to disable still
        // applies. msg replaces the button text only when non-empty.
        if (isValidated && countDownButton.isCounting()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            countDownButton.setText(msg);
        }
        countDownButton.setEnabled(isValidated);
    }

    private void initLoginCallback() {
        loginCallback = new LoginHandler(true) {
            @Override
            public void onLoginFailed(Throwable throwable, String errorMsg) {
                super.onLoginFailed(throwable, errorMsg);
                // Error code 502 resubmits the same phone and code once. Other DorletixException
                // codes show the server message, and any other throwable shows a generic one. The
                // loading dialog is dismissed in every case.
                if (throwable instanceof DorletixException) {
                    DorletixException dorletixError = (DorletixException) throwable;
                    int errorCode = dorletixError.getErrorCode();
                    String errMsg = dorletixError.getMessage();
                    // First 502: loginRetried becomes true, the loading dialog closes and
                    // submitLogin sends the same phone and code again. A second 502 falls through
                    // to the toast and resets the flag.
                    if (errorCode == 502 && !loginRetried) {
                        loginRetried = true;
                        LoadingDialog.INSTANCE.dismiss();
                        submitLogin();
                        return;
                    } else {
                        ToastUtils.showCenteredToast(errMsg);
                    }
                } else {
                    ToastUtils.showCenteredToast("服务器异常，请稍后重试");
                }
                loginRetried = false;
                LoadingDialog.INSTANCE.dismiss();
            }

            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                onLoginSuccess(userInfo);
            }
        };
    }

    /**
     * Runs when LoginHandler delivers user info. It saves the login, resets the retry flag, closes
     * the loading dialog and stores the phone currently typed. It then empties the code field so a
     * reopened form needs a fresh code.
     */
    private void onLoginSuccess(UserInfo userInfo) {
        ThirdPartyLogin.saveLoginInfo(getContext(), userInfo);
        loginRetried = false;
        LoadingDialog.INSTANCE.dismiss();

        String phone = phoneInput.getText().toString();
        LoginPrefs.setPhone(getContext(), phone);
        verifyCodeInput.setText("");
        if (null != dialogFragment) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    public void setDialogFragment(DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
}
