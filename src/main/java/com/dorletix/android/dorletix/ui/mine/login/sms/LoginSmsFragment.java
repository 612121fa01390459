/*
 * Drives a login form. It inflates fragment_login and prefills the stored user name. The login
 * button checks connectivity, hides the keyboard and hands the raw field text to
 * LoginSmsViewModel.login. Success arrives either through the view model's UserInfo LiveData,
 * observed from onCreate, or through an EventBus UserUpdateEvent. Both routes end in
 * onUserLoggedIn, which saves the login, clears the password and marks the host activity
 * RESULT_OK. A ToggleEvent flips the flag that decides whether focusing a field posts a
 * DismissEvent and toggles the soft keyboard.
 */
package com.dorletix.android.dorletix.ui.mine.login.sms;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.BaseMVVMFragment;
import com.dorletix.android.libshijiebang.base.BaseViewModel;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.helper.LoginPrefs;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.event.FlagEvents;
import com.dorletix.android.dorletix.ui.mine.login.FindPasswordActivity;
import com.dorletix.android.dorletix.ui.mine.login.ThirdPartyLogin;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;

import de.greenrobot.event.EventBus;

public class LoginSmsFragment extends BaseMVVMFragment implements View.OnClickListener{


    private View changeLoginTypeView;
    private EditText userNameInput, passwordInput;
    private TextView loginButton;
    private View forgetPasswordView;
    /**
     * Starts false, so focus changes do nothing until a ToggleEvent with flag true arrives; clicks
     * on the fields post DismissEvent regardless of this flag.
     */
    private boolean focusTriggerEnabled = false;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    /**
     * Must return a LoginSmsViewModel, because onCreate and submitLogin cast getViewModel() to
     * that type.
     */
    @Override
    public BaseViewModel createViewModel() {
        return getLoginViewModel();
    }

    public static LoginSmsFragment newInstance() {
        LoginSmsFragment fragment = new LoginSmsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Observes with the fragment as lifecycle owner, so each new UserInfo is delivered only while
     * the fragment is at least started, and the observer is dropped when the fragment is
     * destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LoginSmsViewModel) getViewModel()).getUserInfoLiveData().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(@Nullable UserInfo userInfo) {
                onUserLoggedIn(userInfo);
            }
        });
    }

    /**
     * ViewModelProviders.of(this) scopes the view model to this fragment, so repeated calls return
     * the same instance and it survives configuration changes.
     */
    public LoginSmsViewModel getLoginViewModel() {
        LoginSmsViewModel loginViewModel = ViewModelProviders.of(this).get(LoginSmsViewModel.class);
        return loginViewModel;
    }

    public void onEvent(FlagEvents.ToggleEvent event) {
        this.focusTriggerEnabled = event.flag;
    }

    @Override
    protected void initView(View rootView) {
        userNameInput = (EditText) findView(rootView, R.id.etUsrName);
        passwordInput = (EditText) findView(rootView, R.id.etUsrPwd);
        loginButton = (TextView) findView(rootView, R.id.btnLogin);
        forgetPasswordView = findView(rootView, R.id.tv_forget_psssword);
        changeLoginTypeView = findView(rootView, R.id.tv_change_login_type);

        // The field is filled here from the host activity's prefs and filled again below through
        // getActivity(); only the second fill also moves the cursor.
        userNameInput.setText(LoginPrefs.getUserName(getHostActivity()));
        userNameInput.setOnClickListener(this);
        passwordInput.setOnClickListener(this);
        // One listener serves both fields; it acts only on gaining focus and only while
        // focusTriggerEnabled is true.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // check focus trigger enabled
                if (!focusTriggerEnabled) return;
                if (hasFocus) {
                    postFocusEvent();
                    SoftKeyboardHelper.toggleKeyboard(getHostActivity(), v);
                }
            }
        };
        userNameInput.setOnFocusChangeListener(onFocusChangeListener);
        passwordInput.setOnFocusChangeListener(onFocusChangeListener);

        this.loginButton.setOnClickListener(this);
        this.forgetPasswordView.setOnClickListener(this);
        this.changeLoginTypeView.setOnClickListener(this);

        String userName = LoginPrefs.getUserName(getActivity());
        // With a stored name, the cursor is placed after its last character so typing appends; for
        // "abc" the selection becomes 3..3. The instanceof check guards the cast before the
        // selection is set.
        if(!TextUtils.isEmpty(userName)){
            userNameInput.setText(userName);
            CharSequence userNameText = userNameInput.getText();
            if (userNameText instanceof Spannable) {
                Spannable text = (Spannable)userNameText;
                Selection.setSelection(text, text.length());
            }
        }

    }

    /**
     * Posts a fresh DismissEvent on the default bus; it is called from both the focus listener and
     * the field click handler.
     */
    private void postFocusEvent() {
        EventBus.getDefault().post(new EventTypes.DismissEvent());
    }

    /**
     * Treats a user update posted on the bus the same as a login through this form.
     */
    public void onEvent(EventTypes.UserUpdateEvent event){
        onUserLoggedIn(event.user);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters from the default bus so that no onEvent method runs after the fragment is
        // detached.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        v.getId();
        switch (v.getId()) {
            // Connectivity is checked first; when offline, the toast shows and the handler returns
            // before the keyboard is hidden or any request starts.
            case R.id.btnLogin:
                // check if network available
                if (!NetworkUtils.isNetworkAvailable(getHostActivity())) {
                    ToastUtils.showCenteredToast("无法连接网络，请稍后重试");
                    return;
                }
                SoftKeyboardHelper.hideKeyboardFor(getHostActivity(), v);
                submitLogin();
                break;
            case R.id.etUsrName:
            case R.id.etUsrPwd:
                postFocusEvent();
                break;
            case R.id.tv_forget_psssword:
                FindPasswordActivity.start(getHostActivity(),"忘记密码");
                break;
            case R.id.tv_change_login_type:
                EventBus.getDefault().post(new EventTypes.PositionEvent(2));
                break;
            default:
                break;
        }
    }

    /**
     * Sends the text exactly as typed, without trimming; the blank check happens in the view
     * model.
     */
    private void submitLogin() {
        String userName = userNameInput.getText().toString();
        String password = passwordInput.getText().toString();
        ((LoginSmsViewModel) getViewModel()).login(userName, password);
    }

    /**
     * Runs on each success signal. It persists the returned user info and closes the shared
     * loading dialog. It stores the user-name field's text as it stands at that moment, blanks the
     * password, and sets RESULT_OK without finishing the activity.
     */
    private void onUserLoggedIn(UserInfo userInfo) {
        ThirdPartyLogin.saveLoginInfo(getActivity(), userInfo);
        LoadingDialog.INSTANCE.dismiss();
        String userName = userNameInput.getText().toString();
        LoginPrefs.setUserName(getActivity(), userName);
        passwordInput.setText("");
        getHostActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
