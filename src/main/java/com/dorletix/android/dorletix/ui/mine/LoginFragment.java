/*
 * Login screen offering a password login and a Sina Weibo login; both end in a DorletixApiService
 * call that reports to the one shared tokeHandler. On success the handler stores the user's name
 * and id, logs into IM, posts LoginEvent.LoginSuccess and registers the device's AVOS installation
 * for notifications. On failure it shows an error, and a first 502 reruns the same login once,
 * using weiboLogin to tell the two kinds apart. The EventBus subscription runs from onCreate to
 * onDetach; it feeds canFocus and auto-login after registration.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVInstallation;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.handler.DorletixAccessTokenHandler;
import com.dorletix.android.corerest.handler.DorletixLoginAccessTokenHandler;
import com.dorletix.android.corerest.oauth.OauthCheckService;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.libshijiebang.store.RecentLoginPreferences;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.LoginEvent;
import com.dorletix.android.dorletix.event.ViewEvent;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.NetUtil;
import com.dorletix.im.IMClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.Set;

import umeng.socialize.sso.SinaSsoHandler;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private EditText etUserName;
    private EditText etUserPwd;
    private Button btnLogin;
    private RelativeLayout btnSinaLogin;
    private TextView login_error_info;

    /**
     * UMeng social service keyed "com.umeng.login"; onCreate gives it a SinaSsoHandler before any
     * Weibo login can start.
     */
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    /**
     * Built once in initHandler during onCreate and passed to every login request, the 502 reruns
     * included.
     */
    private DorletixAccessTokenHandler tokeHandler;
    /** Set while a login rerun after a 502 is in flight, so a further 502 is not rerun. */
    private boolean retriedAfter502;
    /** Token, uid, nick and expiry of the Weibo login last sent, so a 502 reruns it; null for a password login. */
    private String[] weiboLogin;
    /**
     * Updated from ViewEvent.MineHiden; while false, the focus listener neither clears the error
     * text nor posts the keyboard event.
     */
    private boolean canFocus = false;
    
    public static LoginFragment newInstance(){
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDetach, so the onEvent handlers run only while the fragment
        // is attached.
        EventBus.getDefault().register(this);
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        initHandler();
    }

    public void onEvent(ViewEvent.MineHiden event){
        canFocus = event.isVisibleToUser;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void setupViews(View _v) {
        etUserName = (EditText) v(_v, R.id.etUsrName);
        etUserPwd = (EditText) v(_v, R.id.etUsrPwd);
        btnLogin = (Button) v(_v, R.id.btnLogin);
        btnSinaLogin = (RelativeLayout) v(_v, R.id.btnLoginBySina);
        login_error_info = (TextView) v(_v, R.id.login_error_info);

        // The saved recent name is set here and again below, where the cursor is also moved.
        etUserName.setText(RecentLoginPreferences.getName(getSJBActvity()));
        etUserName.setOnClickListener(this);
        etUserPwd.setOnClickListener(this);
        _v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });

        // Shared by both fields. When canFocus is true, any focus change clears the error line,
        // and gaining focus also posts InputManagerEvent through inputMethodOpen.
        View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (canFocus) {
                    login_error_info.setText("");
                    if (hasFocus) {
                        inputMethodOpen();
                    }
                }

            }
        };

        // Attached to the password field only, so v is etUserPwd. The GO action hides the keyboard
        // and logs in only when the password is non-empty, then returns true to consume the
        // action. Other actions return false and keep default handling.
        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (!StringUtils.isEmpty(v.getText().toString())) {
                        onLogin();
                    }
                    return true;
                }
                return false;
            }
        };

        etUserName.setOnFocusChangeListener(mOnFocusChangeListener);
        etUserPwd.setOnFocusChangeListener(mOnFocusChangeListener);

        etUserPwd.setOnEditorActionListener(editorActionListener);
        btnLogin.setOnClickListener(this);
        btnSinaLogin.setOnClickListener(this);

        // 获取用户名，不为空，设置光标在EditText的文本尾部
        String userName = RecentLoginPreferences.getName(getActivity());
        if (!TextUtils.isEmpty(userName)) {
            etUserName.setText(userName);

            CharSequence text = etUserName.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
    }
    /**
     * The keyboard itself is not touched here; subscribers of LoginEvent.InputManagerEvent react
     * to it.
     */
    private void inputMethodOpen(){
        EventBus.getDefault().post(new LoginEvent.InputManagerEvent());
    }

    /**
     * 检测用户的输入过程中所输入的信息是否正确，主要是针对用户名和密码进行的检查。
     */
    public boolean checkLoginInfo(String userName, String pwd) {
        // Both values must be non-empty by StringUtils.isEmpty; either one empty shows a toast and
        // stops the login.
        if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(pwd))
            return true;
        else {
            ToastUtils.show(getActivity(), "用户名或密码不能为空");
            return false;
        }
    }

    /**
     * Auto-login after registration. onLogin copies both fields into final locals before
     * returning, so clearing the password straight after does not change the request it sends.
     */
    public void onEvent(LoginEvent.RegistSuccessEvent _event) {
        etUserName.setText(_event.usrName);
        etUserPwd.setText(_event.usrPwd);
        onLogin();
        etUserPwd.setText("");
    };
    
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Both login buttons check the network first and stop with a toast if it is down, so no
        // dialog is shown and no request is sent. Clicks on the two fields only post the keyboard
        // event, whatever canFocus is.
        switch (v.getId()) {
        case R.id.btnLogin:
            if (!NetUtil.checkNetwork((getSJBActvity()))) {
                ToastUtils.show(getSJBActvity(), "无法连接网络，请稍后重试");
                break;
            }
            SoftKeyboardHelper.hideKeyboardFor(getSJBActvity(), v);
            onLogin();
            break;
        case R.id.btnLoginBySina:
            if (!NetUtil.checkNetwork(getSJBActvity())) {
                ToastUtils.show(getSJBActvity(), "无法连接网络，请稍后重试");
                break;
            }
            SoftKeyboardHelper.hideKeyboardFor(getSJBActvity(), v);
            loginBySina();
            break;
        case R.id.etUsrName:
        case R.id.etUsrPwd:
            inputMethodOpen();
            break;
        }

    }

    /**
     * 新浪登陆
     */
    private void loginBySina() {
        // After a successful authorization the dialog stays up until tokeHandler or a failed
        // profile fetch dismisses it. A missing uid, an error or a cancel dismisses it here.
        LoadingDialog.INSTANCE.show(getSJBActvity());
        // Success with a uid continues in getUserInfo while the dialog stays up. A missing uid, an
        // error or a cancel dismisses it.
        mController.doOauthVerify(getSJBActvity(), SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                LoadingDialog.INSTANCE.dismiss();
                ToastUtils.show(getActivity(), "授权失败");
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                    ToastUtils.show(getActivity(), "授权成功.");
                    getUserInfo();
                } else {
                    LoadingDialog.INSTANCE.dismiss();
                    ToastUtils.show(getActivity(), "授权失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.show(getActivity(), "取消授权.");
                LoadingDialog.INSTANCE.dismiss();
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
        });
    }

    /**
     * Fetches the Weibo profile and, on success, hands the token, uid, nickname and expiry to the
     * server login.
     */
    private void getUserInfo() {
        mController.getPlatformInfo(getActivity(), SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Only status 200 with data goes on to the server login. Any other status is
                // logged, the dialog is dismissed and a toast is shown.
                if (status == 200 && info != null) {
                    // Builds a log line of every profile key except access_token, one "key=value"
                    // pair per line.
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = info.keySet();
                    for (String key : keys) {
                        // 不把令牌写入日志
                        if ("access_token".equals(key)) {
                            continue;
                        }
                        sb.append(key + "=" + info.get(key).toString() + "\r\n");
                    }

                    Logger2.e("%s", "TestData\n" + sb.toString());

                    String uid = info.get("uid").toString();
                    String nickName = (String) info.get("screen_name");
                    String accessToken = (String) info.get("access_token");
                    // Clearing the name field means OnLoginSuccess later saves an empty recent
                    // name for a Weibo login.
                    etUserName.setText("");
                    // Expiry is read from UMeng's "umeng_socialize_token_expire_in" preferences
                    // under "sina", falling back to -1, and sent as text, so a missing value goes
                    // out as "-1".
                    Long expr = getActivity().getSharedPreferences("umeng_socialize_token_expire_in", Context.MODE_PRIVATE).getLong("sina",-1);
                    // Kept so a 502 can resend exactly these four values; onLogin sets it back to
                    // null for a password login.
                    weiboLogin = new String[]{accessToken, uid, nickName, expr + ""};
                    DorletixApiService.getInstance().oauthLogin(getActivity(), "Weibo", accessToken, uid, nickName,expr+"", tokeHandler);
                } else {
                    Logger2.e("%s", "发生错误：" + status);
                    LoadingDialog.INSTANCE.dismiss();
                    ToastUtils.show(getActivity(), "获取用户信息失败");
                }
            }
        });
    }

    private void initHandler() {
        tokeHandler = new DorletixLoginAccessTokenHandler(true) {
            @Override
            public void onLoginFailure(Throwable error, String content) {
                super.onLoginFailure(error, content);
                // mayRetry records whether this failure follows a rerun, and the flag is cleared
                // so the next fresh attempt may rerun again. Trace: a first 502 gives mayRetry
                // true, the flag becomes true and the login reruns. A second 502 then gives
                // mayRetry false, clears the flag and shows the timeout text.
                boolean mayRetry = !retriedAfter502;
                retriedAfter502 = false;
                // Codes 1221 and 1222 show the server's message. A first 502 reruns the login once;
                // any other server code, or a repeated 502, shows the timeout text.
                if (error instanceof DorletixException) {
                    int code = ((DorletixException) error).getErrorCode();
                    String errormsg = ((DorletixException) error).getMessage();
                    if (code == 1222
                            || code == 1221) {
                        login_error_info.setText(errormsg);
                    } else if (code == 502 && mayRetry) {
                        retriedAfter502 = true;
                        // 502 reruns the same login: a Weibo login is sent again as it was, a
                        // password login reruns onLogin, which rereads both fields and repeats
                        // the token check.
                        if (weiboLogin != null) {
                            DorletixApiService.getInstance().oauthLogin(getActivity(), "Weibo", weiboLogin[0], weiboLogin[1], weiboLogin[2], weiboLogin[3], tokeHandler);
                        } else {
                            onLogin();
                        }
                    }else{
                        login_error_info.setText("请求超时，请稍后重试");
                    }
                } else {
                    login_error_info.setText("服务器异常，请稍后重试");
                }
                // Reached on every failure path, including right after a 502 rerun has been sent.
                LoadingDialog.INSTANCE.dismiss();
            }

            @Override
            public void OnLoginSuccess(UserInfo userInfo) {
                // A success ends any rerun cycle, so a later failed attempt may rerun once again.
                retriedAfter502 = false;
                //保存用户登陆信息到本地
                LoginInfo.saveUserName(getActivity(),userInfo.getUserName());
                LoginInfo.saveUserID(getActivity(), userInfo.getUid());
                //IM 登陆
                IMClient.getInstance().login();

                LoadingDialog.INSTANCE.dismiss();
                // Takes the name from the field rather than from userInfo, so a password login
                // stores what the user typed.
                String savName = etUserName.getText().toString();
                RecentLoginPreferences.saveName(getActivity(), savName);

                // The password is cleared after every successful login, so it is not kept in the
                // field.
                etUserPwd.setText("");
                EventBus.getDefault().post(new LoginEvent.LoginSuccess(userInfo));
                addAVOSNotification();

            }
        };
    }

    /**
     * Sends this device's AVOS installation id to the server; the result is only logged and never
     * shown to the user.
     */
    private void addAVOSNotification() {
        DorletixApiService.getInstance().addNotification(
                getActivity(),
                AVInstallation.getCurrentInstallation().getInstallationId(),
                new BaseApiHandler() {
                    @Override
                    protected void onNoDataSucess() {
                        Logger2.e("%s", "addAVOSNotification success");
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Logger2.e("%s", "addAVOSNotification failur");
                    }
                });
    }


    /**
     * Reads and validates both fields, then runs the access-token check. The loading dialog
     * appears only after that check passes, so a failed check just shows a toast and needs no
     * dismissal.
     */
    private void onLogin() {
        final String userName = etUserName.getText().toString();
        final String pwd = etUserPwd.getText().toString();
        if (!checkLoginInfo(userName,pwd)){
            return;
        }

        OauthCheckService.getInstance().checkAccessToken(getActivity() , new OauthCheckService.OauthCheckCallback() {
            @Override
            public void onCheckSuccess() {
                LoadingDialog.INSTANCE.show(getActivity());
                // Marks the attempt as a password login, so a 502 reruns onLogin instead of
                // resending the previous Weibo values.
                weiboLogin = null;
                // 登陆请求
                DorletixApiService.getInstance().login(getActivity(), userName, pwd, tokeHandler);
            }
            
            @Override
            public void onCheckError(Throwable error, String content) {
                ToastUtils.show(getSJBActvity(), "无法连接网络，请稍后重试");
            }
        });
    }
}
