/*
 * Signs a user in with a username and password. The login button, or the keyboard's Go action on
 * the password field, calls login(). login() checks both fields, waits for ConnectionGuard to
 * report a connection, shows the shared LoadingDialog and passes loginCallback to
 * UserSession.signIn. Success, whether from that callback or from a LoginResultEvent on EventBus,
 * runs onLoginSuccess, which stores the user, keeps the typed name and sets RESULT_OK on the host
 * activity. Touching or focusing a field can post a LoginEvents.FocusEvent; for focus changes this
 * depends on a flag set by ConfigChangedEvent.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.callback.RequestCallback;
import com.dorletix.android.corerest.connection.ConnectionGuard;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.prefs.UserPrefs;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.LoginEvents;
import com.dorletix.android.dorletix.event.ConfigEvents;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText userNameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private View sinaLoginButton;
    private View forgetPasswordView;
    private View changeLoginTypeView;
    private LinearLayout loginBar;

    /**
     * Gates only the focus listener, and is false until a ConfigChangedEvent arrives; clicks on
     * the fields post the FocusEvent whatever its value.
     */
    private boolean shouldPostFocusEvent = false;
    /**
     * Built in onCreate, so anything that calls login() relies on onCreate having run first.
     */
    public RequestCallback loginCallback;
    /**
     * Set while a login resubmitted after a 502 is in flight, so a further 502 is not resubmitted.
     */
    private boolean retriedAfter502 = false;

    /**
     * Every instance gets an empty arguments Bundle, so getArguments() is not null for this
     * factory's fragments.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews can run, so no view listener can reach login() while
        // loginCallback is still null.
        initLoginCallback();
    }

    /**
     * EventBus delivers this by matching the parameter type to a posted ConfigChangedEvent; the
     * value replaces the flag each time.
     */
    public void onEvent(ConfigEvents.ConfigChangedEvent event) {
        shouldPostFocusEvent = event.enabled;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initViews(View root) {
        userNameEdit = (EditText) findView(root, R.id.etUsrName);
        passwordEdit = (EditText) findView(root, R.id.etUsrPwd);
        loginButton = (Button) findView(root, R.id.btnLogin);
        sinaLoginButton = findView(root, R.id.btnLoginBySina);
        forgetPasswordView = findView(root, R.id.tv_forget_psssword);
        changeLoginTypeView = findView(root, R.id.tv_change_login_type);
        loginBar = (LinearLayout) findView(root, R.id.ll_login_bar);

        // Prefills the saved name; the block at the end of this method sets it again and also
        // moves the cursor.
        userNameEdit.setText(UserPrefs.getUsername(getHostActivity()));

        userNameEdit.setOnClickListener(this);
        passwordEdit.setOnClickListener(this);

        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });

        // Shared by both fields; it posts only on gaining focus, not on losing it.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (shouldPostFocusEvent && hasFocus) {
                    postLoginEvent();
                }
            }
        };

        // Handles only IME_ACTION_GO and returns true just for that action, so other actions keep
        // their default handling. The emptiness test covers only this field's text, and login()
        // checks both fields again.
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

        userNameEdit.setOnFocusChangeListener(focusChangeListener);
        // Clearing focus on ACTION_DOWN and returning false lets the normal touch handling that
        // follows focus the field again, so each tap can produce a fresh focus gain for the
        // listener above.
        userNameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    userNameEdit.clearFocus();
                }
                return false;
            }
        });
        passwordEdit.setOnFocusChangeListener(focusChangeListener);
        passwordEdit.setOnEditorActionListener(actionListener);
        loginButton.setOnClickListener(this);
        sinaLoginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        changeLoginTypeView.setOnClickListener(this);

        String lastLoginName = UserPrefs.getUsername(getActivity());
        // TextUtils.isEmpty treats both null and "" as empty, so nothing is restored when no name
        // was saved.
        if (!TextUtils.isEmpty(lastLoginName)) {
            userNameEdit.setText(lastLoginName);
            CharSequence text = userNameEdit.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                // Puts the cursor after the last character; for a 6-character name, the selection
                // is set to 6.
                Selection.setSelection(spanText, text.length());
            }
        }
    }

    private void postLoginEvent() {
        EventBus.getDefault().post(new LoginEvents.FocusEvent());
    }

    /**
     * Returns false and shows a toast when either value is empty; login() sends nothing in that
     * case.
     */
    public boolean validateInput(String username, String pass) {
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(pass)) {
            ToastUtils.show("用户名或密码不能为空");
            return false;
        } else {
            return true;
        }
    }

    /**
     * A LoginResultEvent is treated the same as a successful callback and goes through the same
     * success steps.
     */
    public void onEvent(LoginEvents.LoginResultEvent errorEvent) {
        onLoginSuccess(errorEvent.info);
    }

    public void onEvent(LoginEvents.LoginFailedEvent errorEvent) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                // This check happens before login(), and login() asks ConnectionGuard again before
                // it sends anything.
                if (!NetworkUtils.isNetworkAvailable(getHostActivity())) {
                    ToastUtils.show("无法连接网络，请稍后重试");
                } else {
                    SoftKeyboardHelper.hideKeyboardFor(getHostActivity(), view);
                    login();
                }
                break;
            case R.id.btnLoginBySina:
                if (!NetworkUtils.isNetworkAvailable(getHostActivity())) {
                    ToastUtils.show("无法连接网络，请稍后重试");
                } else {
                    SoftKeyboardHelper.hideKeyboardFor(getHostActivity(), view);
                }
                break;
            case R.id.etUsrName:
            case R.id.etUsrPwd:
                // Unlike the focus listener, a click posts the FocusEvent whether or not
                // shouldPostFocusEvent is set.
                postLoginEvent();
                break;
            case R.id.tv_forget_psssword:
                FindPasswordActivity.start(getHostActivity());
                break;
            case R.id.tv_change_login_type:
                // Posts a LoginTypeEvent with 2; the phone-login screen posts the same event with
                // 1.
                EventBus.getDefault().post(new LoginEvents.LoginTypeEvent(2));
                break;
        }
    }

    private void initLoginCallback() {
        loginCallback = new RequestCallback(true) {
            @Override
            public void onError(Throwable throwable, String msg) {
                super.onError(throwable, msg);
                // The flag is read before it is cleared. On a first 502, mayRetry is true, the
                // flag becomes true and login() runs again. If that resubmission also gets a 502,
                // mayRetry is false, the flag goes back to false and the timeout toast is shown.
                boolean mayRetry = !retriedAfter502;
                retriedAfter502 = false;
                // A DorletixException with 1222 or 1221 shows the server's own message. A first
                // 502 resubmits once through login() with whatever the fields hold now; a repeated
                // 502 and any other code get the timeout toast, and other throwables get the
                // server-error toast.
                if (throwable instanceof DorletixException) {
                    int errCode = ((DorletixException) throwable).getErrorCode();
                    String errMsg = ((DorletixException) throwable).getMessage();
                    if (errCode == 1222 || errCode == 1221) {
                        ToastUtils.show(errMsg);
                    } else if (errCode == 502 && mayRetry) {
                        retriedAfter502 = true;
                        login();
                    } else {
                        ToastUtils.show("请求超时，请稍后重试");
                    }
                } else {
                    ToastUtils.show("服务器异常，请稍后重试");
                }
                // Runs after every error branch, including the one that resubmits.
                LoadingDialog.INSTANCE.dismiss();
            }

            @Override
            public void onSuccess(UserInfo info) {
                // Clears the retry state, so a later 502 in a new attempt may be resubmitted once
                // again.
                retriedAfter502 = false;
                onLoginSuccess(info);
            }
        };
    }

    private void login() {
        // Both values are read when login() is called, so a resubmission uses whatever the fields
        // hold at that moment.
        final String username = userNameEdit.getText().toString();
        final String password = passwordEdit.getText().toString();
        if (validateInput(username, password)) {
            // If the connection check fails, only a toast is shown; the loading dialog is never
            // opened and no request is sent.
            ConnectionGuard.getInstance().check(getActivity(), new ConnectionGuard.ConnectionCallback() {
                @Override
                public void onConnected() {
                    LoadingDialog.INSTANCE.show(getActivity());
                    UserSession.signIn(getHostActivity(), username, password, loginCallback);
                }

                @Override
                public void onError(Throwable error, String message) {
                    ToastUtils.show("无法连接网络，请稍后重试");
                }
            });
        }
    }

    /**
     * Saves the user and closes the dialog before it reads the fields.
     */
    private void onLoginSuccess(UserInfo info) {
        UserSession.saveUser(getActivity(), info);
        LoadingDialog.INSTANCE.dismiss();
        // The name saved is the current text of the field, not any value taken from info.
        String phone = userNameEdit.getText().toString();
        UserPrefs.saveUsername(getActivity(), phone);
        // Only the password is cleared; the username stays in the field.
        passwordEdit.setText("");
        getHostActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }
}
