/*
 * Shows the verification-code login form and hands its input to LoginPwdViewModel, finishing the
 * login when that model's loginResult emits or when a UserUpdateEvent arrives on the EventBus.
 * Typing exactly 11 characters into the phone field enables the send-code button, which
 * ThirdPartyLogin drives together with its countdown. Login starts from the login button after a
 * connectivity check, or from the keyboard's Go action on the code field. Focus and clicks on the
 * inputs post a DismissEvent, with focus gated by a flag that ToggleEvent sets. On success the
 * phone is saved, the code cleared and the host activity gets RESULT_OK.
 */
package com.dorletix.android.dorletix.ui.mine.login.pwd;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.analytics.AccountValidator;
import com.dorletix.android.libshijiebang.base.BaseMVVMFragment;
import com.dorletix.android.libshijiebang.base.BaseViewModel;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.prefs.AccountPrefs;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.event.FlagEvents;
import com.dorletix.android.dorletix.ui.mine.login.ThirdPartyLogin;
import com.dorletix.android.dorletix.widget.SimpleTextWatcher;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;

import de.greenrobot.event.EventBus;

public class LoginWithPhoneFragment extends BaseMVVMFragment implements View.OnClickListener {

    /**
     * Both labels are resolved once, when the class loads, through AppContext, so that context
     * must already be set before this class is first used.
     */
    public static final String sendCodeText = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code);
    public static final String sendCodeAgainText = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code_again);

    private EditText etPhone, etVerifyCode;
    private CountDownButton btnCountDown;
    private TextView btnLogin;
    private View tvChangeLoginType;

    /**
     * Changed only by ToggleEvent; while false, focus changes post no DismissEvent, though clicks
     * on the fields still do.
     */
    private boolean visibleToUser = false;

    @Override
    public BaseViewModel createViewModel() {
        return getLoginViewModel();
    }

    public static LoginWithPhoneFragment newInstance() {
        LoginWithPhoneFragment fragment = new LoginWithPhoneFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The observer is tied to this fragment's lifecycle, so login results are delivered only while
     * the fragment is active and stop after it is destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LoginPwdViewModel) getViewModel()).getLoginResult().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(@Nullable UserInfo userInfo) {
                onLoginSuccess(userInfo);
            }
        });
    }

    /**
     * ViewModelProviders scopes the model to this fragment, so this call, createViewModel and
     * later lookups all return the same instance, which keeps loginResult and the retry flag
     * shared.
     */
    public LoginPwdViewModel getLoginViewModel() {
        return ViewModelProviders.of(this).get(LoginPwdViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_with_phone;
    }

    @Override
    protected void initView(View view) {
        etPhone = findView(view, R.id.et_phone);
        etVerifyCode = findView(view,R.id.et_verify_code);
        btnCountDown = findView(view,R.id.btn_count_down);
        btnLogin = findView(view,R.id.btnLogin);
        tvChangeLoginType = findView(view, R.id.tv_change_login_type);

        initListeners();

        // Starts disabled; the phone watcher enables it once the number has 11 characters.
        btnCountDown.setEnabled(false);
        btnCountDown.setTexts(sendCodeText, sendCodeAgainText);
        btnCountDown.setOnClickListener(this);
        etPhone.setText(AccountPrefs.getPhone(getViewModelContext()));
        // Returning false lets the touch continue to the EditText's own handling, so the field can
        // take focus again after clearFocus and fire the focus listener anew.
        etPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    etPhone.clearFocus();
                }
                return false;
            }
        });
        etPhone.setOnClickListener(this);
        etVerifyCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvChangeLoginType.setOnClickListener(this);

        // Restores the saved phone and, when the text is Spannable, puts the cursor after its last
        // character so typing continues at the end.
        String phone = AccountPrefs.getPhone(getActivity());
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
            CharSequence text =etPhone.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
    }

    private void initListeners(){
        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly 11 enables sending; 10 or 12 characters disable it.
                // During a countdown, updateSendButton keeps the button disabled either way.
                if (s.length() == 11) {
                    updateSendButton(true, null);
                    AccountValidator.validatePhone(etPhone.getText().toString());
                } else {
                    updateSendButton(false,null);
                }
            }
        });
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!visibleToUser) {
                    return;
                }

                if (hasFocus) {
                    postFocusEvent();
                }
            }
        };
        final TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Go hides the keyboard and consumes the action even when the code is blank; login
                // runs only with a non-blank code, and the phone is checked later by the view
                // model.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    if (!StringUtils.isBlank(textView.getText().toString())) {
                        doLogin();
                    }
                    return true;
                }
                return false;
            }
        };
        etPhone.setOnFocusChangeListener(listener);
        etVerifyCode.setOnFocusChangeListener(listener);
        etVerifyCode.setOnEditorActionListener(actionListener);
    }



    private void postFocusEvent() {
        EventBus.getDefault().post(new EventTypes.DismissEvent());
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.et_phone:
            case R.id.et_verify_code:
                postFocusEvent();
                break;

            case R.id.btn_count_down:
                // Taps are ignored while the countdown runs, so no second code is requested in
                // that window.
                if (!btnCountDown.isCounting()) {
                    ThirdPartyLogin.sendVerifyCode(getViewModelContext(), etPhone.getText().toString(), btnCountDown);
                }
                break;

            case R.id.btnLogin:
                // Without a connection a toast is shown, the keyboard stays up and no request is
                // made.
                if(NetworkUtils.isConnected(getViewModelContext()) == false) {
                    ToastUtils.showCenteredToast("无法连接网络，请稍后重试");
                    return;
                }
                SoftKeyboardHelper.hideKeyboardFor(getViewModelContext(), view);
                doLogin();
                break;

            case R.id.tv_change_login_type:
                // Posts a PositionEvent carrying 1; whichever subscriber handles it performs the
                // change of login type.
                EventBus.getDefault().post(new EventTypes.PositionEvent(1));
                break;
        }
    }

    /**
     * Enabling is skipped while counting down, so the countdown keeps the button disabled;
     * disabling always applies. A null or empty msg leaves the current label as it is.
     */
    private void updateSendButton(boolean enable, String msg){
        if(enable && btnCountDown.isCounting())
            return;
        if (!TextUtils.isEmpty(msg))
            btnCountDown.setText(msg);
        btnCountDown.setEnabled(enable);
    }

    /**
     * Passes the raw field text on; blank checks and their messages happen in
     * LoginPwdViewModel.login.
     */
    private void doLogin() {
        String phone = etPhone.getText().toString();
        String code = etVerifyCode.getText().toString();
        ((LoginPwdViewModel)getViewModel()).login(phone, code);

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

//成功
    private void onLoginSuccess(UserInfo userInfo){
        ThirdPartyLogin.saveLoginInfo(getActivity(), userInfo);
        LoadingDialog.INSTANCE.dismiss();
        String phone = etPhone.getText().toString();
        AccountPrefs.setPhone(getActivity(), phone);


        etVerifyCode.setText("");

        getViewModelContext().setResult(Activity.RESULT_OK);
    }

    /**
     * Stores the event's flag, which gates focus-driven DismissEvent posts.
     */
    public void onEvent(FlagEvents.ToggleEvent event) {
        visibleToUser = event.flag;
    }

    public void onEvent(EventTypes.UserUpdateEvent event) {
        onLoginSuccess(event.user);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before initView bound the button.
        super.onDestroy();
        if (btnCountDown != null)
            btnCountDown.stopCountDown();
    }

}
