/*
 * Signs a user in with a phone number and a verification code. A text watcher on the phone field
 * enables the CountDownButton only when the number is exactly 11 characters long and no countdown
 * is running. Tapping the button asks UserSession.sendVerifyCode to send a code to that number.
 * login() checks both fields, waits for ConnectionGuard, shows the LoadingDialog and calls
 * ApiClient.loginByPhone with loginCallback. Success stores the user and phone, clears the code
 * and sets RESULT_OK. Focus events, resubmission after a 502 and switching the login type work as
 * on the password screen, with the differences noted below.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.callback.RequestCallback;
import com.dorletix.android.corerest.connection.ConnectionGuard;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.prefs.UserPrefs;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.LoginEvents;
import com.dorletix.android.dorletix.event.ConfigEvents;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

public class LoginWithPhoneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read once when the class loads, so AppContext must already hold a context, and the text
     * keeps the locale of that moment.
     */
    public static final String SEND_CODE_TEXT = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code);
    /**
     * Also read once at class load, like SEND_CODE_TEXT.
     */
    public static final String SEND_CODE_AGAIN_TEXT = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code_again);
    private static final int COUNT_DOWN_SECONDS = 120;

    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private CountDownButton countDownButton;
    private Button loginButton;
    private View changeLoginTypeView;

    private boolean shouldPostFocusEvent = false;
    /**
     * True only while a login resubmitted after a 502 is in flight.
     */
    private boolean loginRetried = false;
    /**
     * Assigned in onCreate; login() hands this object to the request.
     */
    public RequestCallback loginCallback;

    public static LoginWithPhoneFragment newInstance() {
        LoginWithPhoneFragment fragment = new LoginWithPhoneFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoginCallback();
    }

    /**
     * EventBus delivers this for each posted ConfigChangedEvent; the latest value decides whether
     * focus gains post a FocusEvent.
     */
    public void onEvent(ConfigEvents.ConfigChangedEvent event) {
        shouldPostFocusEvent = event.enabled;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_with_phone;
    }

    @Override
    protected void initViews(View root) {
        phoneEdit = (EditText) findView(root, R.id.et_phone);
        verifyCodeEdit = (EditText) findView(root, R.id.et_verify_code);
        countDownButton = (CountDownButton) findView(root, R.id.btn_count_down);
        loginButton = (Button) findView(root, R.id.btnLogin);
        changeLoginTypeView = findView(root, R.id.tv_change_login_type);

        // Listeners are bound before the saved phone is filled in. Restoring an 11-character
        // number therefore runs the watcher, enabling the button.
        bindListeners(root);

        // Disabled before any phone is restored. The watcher is already bound, so the setText
        // calls below enable the button again when the saved number has 11 characters.
        countDownButton.setEnabled(false);
        // Passes the label used before any code is sent and the label for sending again.
        countDownButton.setTexts(SEND_CODE_TEXT, SEND_CODE_AGAIN_TEXT);
        countDownButton.setOnClickListener(this);

        // Prefills the saved phone; the restore block below sets it again and moves the cursor to
        // the end.
        phoneEdit.setText(UserPrefs.getPhone(getHostActivity()));
        phoneEdit.setOnClickListener(this);
        // As on the password screen, clearing focus on ACTION_DOWN and returning false lets the
        // tap focus the field again, so the focus listener can fire.
        phoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    phoneEdit.clearFocus();
                }
                return false;
            }
        });
        verifyCodeEdit.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        changeLoginTypeView.setOnClickListener(this);

        // Restore the saved phone number and move the cursor to its end.
        String lastLoginPhone = UserPrefs.getPhone(getActivity());
        if (!TextUtils.isEmpty(lastLoginPhone)) {
            phoneEdit.setText(lastLoginPhone);
            CharSequence text = phoneEdit.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
    }

    /**
     * Called from initViews before the field texts are set, so the watcher sees the restored phone
     * number.
     */
    private void bindListeners(final View view) {
        //监听手机号输入的变化.手机号有效则获取倒数按钮,否则设置按钮无效状态
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit. Each change that leaves exactly 11 characters enables the
                // button; any other length disables it.
                if (charSequence.length() == 11) {
                    // Only the length is checked, not the characters. Typing a tenth character
                    // disables the button, the eleventh enables it, and a twelfth disables it
                    // again. Enabling has no effect while a countdown runs.
                    updateCountDownButton(true, null);
                } else {
                    updateCountDownButton(false, null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });

        // Shared by both fields and posts only when a field gains focus and the flag is set.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (shouldPostFocusEvent && hasFocus) {
                    postLoginEvent();
                }
            }
        };

        // Bound only to the verify-code field. It hides the keyboard on Go and calls login() if
        // that field has text; login() then checks the phone as well.
        TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) textView.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    if (!StringUtils.isEmpty(textView.getText().toString())) {
                        login();
                    }
                    handled = true;
                }
                return handled;
            }
        };

        phoneEdit.setOnFocusChangeListener(focusChangeListener);
        verifyCodeEdit.setOnFocusChangeListener(focusChangeListener);
        verifyCodeEdit.setOnEditorActionListener(actionListener);
    }

    private void postLoginEvent() {
        EventBus.getDefault().post(new LoginEvents.FocusEvent());
    }

    /**
     * The parameter names are reused from the password screen; here they receive the phone and the
     * code.
     */
    public boolean validateInput(String username, String pass) {
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(pass)) {
            ToastUtils.show("手机号或验证码不能为空");
            return false;
        } else {
            return true;
        }
    }

    /**
     * A LoginResultEvent leads to the same success steps as a successful callback.
     */
    public void onEvent(LoginEvents.LoginResultEvent errorEvent) {
        onLoginSuccess(errorEvent.info);
    }

    public void onEvent(LoginEvents.LoginFailedEvent errorEvent) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                if (!NetworkUtils.isNetworkAvailable(getHostActivity())) {
                    ToastUtils.show("无法连接网络，请稍后重试");
                } else {
                    SoftKeyboardHelper.hideKeyboardFor(getHostActivity(), view);
                    login();
                }
                break;
            // Clicks post the FocusEvent whatever shouldPostFocusEvent holds.
            case R.id.et_phone:
            case R.id.et_verify_code:
                postLoginEvent();
                break;
            case R.id.btn_count_down:
                //如果没在获取验证码才发送请求
                if (!countDownButton.isCountingDown()) {
                    // Sends the phone text as typed, with no length check here; the watcher keeps
                    // the button disabled unless the text has 11 characters. The button itself is
                    // passed along with the number.
                    UserSession.sendVerifyCode(getHostActivity(), phoneEdit.getText().toString(), countDownButton);
                }
                break;
            case R.id.tv_change_login_type:
                // Posts a LoginTypeEvent with 1; the password screen posts 2.
                EventBus.getDefault().post(new LoginEvents.LoginTypeEvent(1));
                break;
        }
    }

    private void initLoginCallback() {
        loginCallback = new RequestCallback(true) {
            @Override
            public void onError(Throwable throwable, String msg) {
                super.onError(throwable, msg);
                if (throwable instanceof DorletixException) {
                    int errCode = ((DorletixException) throwable).getErrorCode();
                    String errMsg = ((DorletixException) throwable).getMessage();
                    // 502 resubmits once through login() with the current field texts. Unlike the
                    // password screen, every other DorletixException shows the server's message.
                    loginRetried = errCode == 502 && !loginRetried;
                    // On a first 502, loginRetried goes from false to true and login() runs again.
                    // If the resubmission also gets a 502, the expression is false, so the server
                    // message is shown and the flag is reset. Any non-502 code also resets it to
                    // false.
                    if (loginRetried) {
                        login();
                    } else {
                        ToastUtils.show(errMsg);
                    }
                } else {
                    ToastUtils.show("服务器异常，请稍后重试");
                }
                // Runs on every error branch, including the one that resubmits.
                LoadingDialog.INSTANCE.dismiss();
            }

            @Override
            public void onSuccess(UserInfo info) {
                // Clears the retry flag so that a later attempt may be resubmitted once again
                // after a 502.
                loginRetried = false;
                onLoginSuccess(info);
            }
        };
    }

    private void updateCountDownButton(boolean enabled, String text) {
        // Disabling always applies. Enabling, or a new label, is skipped while a countdown runs,
        // so typing cannot re-enable the button during that time.
        if (!enabled || !countDownButton.isCountingDown()) {

            // An empty or null text leaves the current label as it is; the watcher always passes
            // null, so its calls change only the enabled state.
            if (!TextUtils.isEmpty(text)) {
                countDownButton.setText(text);
            }
            countDownButton.setEnabled(enabled);
        }
    }

    private void login() {
        // Read when login() is called, so a resubmission after a 502 sends the current contents of
        // the fields.
        final String phone = phoneEdit.getText().toString();
        final String code = verifyCodeEdit.getText().toString();

        if (validateInput(phone, code)) {
            // When the connection check fails, only a toast is shown; no dialog opens and no
            // request is sent.
            ConnectionGuard.getInstance().check(getActivity(), new ConnectionGuard.ConnectionCallback() {
                @Override
                public void onConnected() {
                    LoadingDialog.INSTANCE.show(getActivity());
                    // Unlike the password screen, this request goes through ApiClient rather than
                    // UserSession, but it uses the same callback.
                    ApiClient.getInstance().loginByPhone(getActivity(), phone, code, loginCallback);
                }

                @Override
                public void onError(Throwable error, String message) {
                    ToastUtils.show("无法连接网络，请稍后重试");
                }
            });
        }
    }

    /**
     * Stores the user and closes the dialog before it reads the phone field.
     */
    private void onLoginSuccess(UserInfo info) {
        UserSession.saveUser(getActivity(), info);
        LoadingDialog.INSTANCE.dismiss();
        // The phone saved is the field's current text, not a value taken from info.
        String phone = phoneEdit.getText().toString();
        UserPrefs.savePhone(getActivity(), phone);
        // Clears only the code, so the phone number stays in place for the next login.
        verifyCodeEdit.setText("");
        getHostActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the button's countdown when the fragment is destroyed.
        countDownButton.stop();
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }
}
