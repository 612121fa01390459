/*
 * Drives the sign-up form: nickname, password and phone are checked by the nested LoginUtils when
 * focus leaves them, all four fields are checked on submit, and nickname and phone are also
 * checked remotely through DorletixApiService. A valid phone enables the send-code button, whose
 * successful request starts a countdown; the save button submits the four values and maps server
 * error codes onto per-field error labels. Focus and text listeners act only while
 * setUserVisibleHint has marked the tab visible. The fragment is registered with EventBus from
 * onCreate to onDetach and posts InputManagerEvent when a field is touched and RegistSuccessEvent
 * after registering.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.libshijiebang.Handler.RegSendVCodeAndCheckHandler;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.store.RecentLoginPreferences;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.LoginEvent;
import com.dorletix.android.dorletix.event.ViewEvent;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;
import com.dorletix.android.dorletixBase.utils.SJBToastUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * @功能 注册的子Fragment
 */
@EFragment(R.layout.fragment_sub_regist)
public class SubRegistFragment extends BaseFragment {

    /**
     * Countdown length handed to CountDownButton.startCount after a code has been sent
     * successfully.
     */
    private static final int MAX_WAIT_SEC = 120;

    /**
     * These three labels are resolved once, when the class is initialized, so
     * AppContext.getContext() must already return a usable context before SubRegistFragment is
     * first used; the success text is toasted after a send, and the other two are the button's
     * idle and resend texts.
     */
    public static final String VCODE_SEND_SUCCESS = AppContext.getContext().getResources()
            .getString(R.string.reg_fragment_send_code_success);
    public static final String VCODE_TO_SEND = AppContext.getContext().getResources()
            .getString(R.string.reg_fragment_send_code);

    public static final String VCODE_SEND_AGAIN = AppContext.getContext().getResources()
            .getString(R.string.reg_fragment_send_code_again);

    /**
     * Set from ViewEvent.MineHiden events; only the nickname focus listener consults it, alongside
     * mIsVisibleToUser.
     */
    private boolean canFocus = true;


    /**
     * Pairs with the registration in onCreate so the bus stops delivering MineHiden events once
     * the fragment is detached.
     */
    public  void  onDetach(){
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registering before the views exist means onEvent can arrive before afterView; it only writes
     * canFocus, so it needs no view.
     */
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @ViewById(R.id.reg_username_edit)
    public EditText etUserName; // 用户昵称

    @ViewById(R.id.reg_password_edit)
    public EditText etPwd; // 密码

    @ViewById(R.id.reg_phone_edit)
    public EditText etPhone; // 手机号码
    @ViewById(R.id.reg_edit_verify_code)
    public EditText etCode; // 验证码


    @ViewById(R.id.reg_tv_err_nick)
    public TextView tvErrNick;

    @ViewById(R.id.reg_tv_err_pwd)
    public TextView tvErrPwd;

    @ViewById(R.id.reg_tv_err_phone)
    public TextView tvErrPhone;

    @ViewById
    public TextView reg_tv_err_code;

    @ViewById(R.id.reg_tv_verify_code_hint)
    public TextView mTvSendCodeHint;

    @ViewById(R.id.reg_btn_send_verify_code)
    public CountDownButton mBtnSendCode;

    /**
     * 是否可见,跟本Tab的Fragment有关
     */
    private boolean mIsVisibleToUser;

    @AfterViews
    public void afterView() {
        setFocusListener();
        mBtnSendCode.setEnabled(false);
        mBtnSendCode.setParams(VCODE_TO_SEND, VCODE_SEND_AGAIN);

    }

    /**
     * greenrobot EventBus dispatches to onEvent by its parameter type; a not-visible event makes
     * the nickname listener ignore focus changes.
     */
    public void onEvent(ViewEvent.MineHiden event) {
        canFocus = event.isVisibleToUser;
    }

    /**
     * A tap on any of the four inputs posts the same InputManagerEvent that inputMethodOpen posts
     * on focus gain, so subscribers also hear taps on a field that already has focus.
     */
    @Click({
            R.id.reg_username_edit, R.id.reg_password_edit, R.id.reg_phone_edit, R.id.reg_edit_verify_code
    })
    void inputClick(View view) {
        EventBus.getDefault().post(new LoginEvent.InputManagerEvent());
    }

    /**
     * Attaches one focus listener per field plus a text watcher on the phone field; each returns
     * early while mIsVisibleToUser is false, so focus moves while the tab is off-screen neither
     * toggle the keyboard nor write error labels.
     */
    private void setFocusListener() {
        View.OnFocusChangeListener usernameFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // This listener alone also honours canFocus.
                if (!canFocus || !mIsVisibleToUser) {
                    return;
                }

                if (hasFocus) {
                    inputMethodOpen();
                    SoftKeyboardHelper.toggleKeyboard(getSJBActvity(), v);
                    tvErrNick.setText("");
                } else {
                    // On blur the nickname is checked locally first; a null result empties the
                    // label, and only then is the server asked, with type 1, whether the name is
                    // acceptable.
                    String nickError = LoginUtils.checkUserName(etUserName.getText().toString());
                    tvErrNick.setText(nickError);
                    if (nickError == null) {
                        DorletixApiService.getInstance().checkUserInPut(getActivity(), 1,
                                etUserName.getText().toString(),
                                new RegSendVCodeAndCheckHandler() {

                                    @Override
                                    protected void onSjbFailure(DorletixException _exception) {
                                        // The server's message fills the label, so isUserValid
                                        // then treats the nickname as invalid.
                                        tvErrNick.setText(_exception.getMessage());
                                    }

                                    @Override
                                    protected void onSjbFailure2() {
                                        // A toast appears only when the device is offline; other
                                        // transport failures leave the form unchanged.
                                        if (!NetworkUtils.isNetworkConnected(getActivity())) {
                                            SJBToastUtil.show("无法连接网络，请稍后重试");
                                        }
                                    }

                                    // Nothing to do, because the local check already cleared the
                                    // label.
                                    @Override
                                    protected void onRegSuccess() {

                                    }
                                });
                    }

                }

            }
        };

        View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!mIsVisibleToUser) {
                    return;
                }
                if (hasFocus) {
                    inputMethodOpen();
                    SoftKeyboardHelper.toggleKeyboard(getSJBActvity(), v);
                    tvErrPwd.setText("");
                } else {
                    // Passwords get no server check; the local result is shown directly, and null
                    // empties the label.
                    String pwdError = LoginUtils.checkPwd(etPwd.getText().toString());
                    tvErrPwd.setText(pwdError);
                }

            }
        };

        View.OnFocusChangeListener telFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!mIsVisibleToUser) {
                    return;
                }
                if (hasFocus) {
                    inputMethodOpen();
                    SoftKeyboardHelper.toggleKeyboard(getSJBActvity(), v);
                    tvErrPhone.setText("");
                } else {
                    // Blur runs the same check that typing the eleventh character triggers.
                    checkTel();

                }

            }
        };

        View.OnFocusChangeListener codeFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!mIsVisibleToUser) {
                    return;
                }
                // Unlike the other fields, gaining focus here does not clear reg_tv_err_code.
                if (hasFocus) {
                    inputMethodOpen();
                    SoftKeyboardHelper.toggleKeyboard(getSJBActvity(), v);
                }

            }
        };

        etUserName.setOnFocusChangeListener(usernameFocusListener);
        etPwd.setOnFocusChangeListener(passwordFocusListener);
        etCode.setOnFocusChangeListener(codeFocusListener);
        etPhone.setOnFocusChangeListener(telFocusListener);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

               if (!mIsVisibleToUser) {
                    return;
                }

                // Length 11 or more runs checkTel on every change, and each change that leaves
                // exactly 11 characters sends another remote check. For example, 12 characters
                // fails checkPhone and disables the button, while 10 disables it without touching
                // the error label.
                if (s.length() >= 11) {
                    checkTel();
                } else {
                    setBtnSendCodeEnabled(false, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Validates the phone locally, enables the send button, then asks the server (type 0) whether
     * the number is usable; a rejection disables the button again and shows the server's message.
     */
    private void checkTel() {
        String phoneError;
        phoneError = LoginUtils.checkPhone(etPhone.getText().toString());
        tvErrPhone.setText(phoneError);
        if (phoneError == null) {
            // The button is enabled before the server answers; setBtnSendCodeEnabled leaves it
            // untouched while a countdown runs.
            setBtnSendCodeEnabled(true, null);
            DorletixApiService.getInstance().checkUserInPut(getActivity(), 0,
                    etPhone.getText().toString(), new RegSendVCodeAndCheckHandler() {

                        @Override
                        protected void onSjbFailure(DorletixException _exception) {
                            setBtnSendCodeEnabled(false, null);
                            tvErrPhone.setText(_exception.getMessage());
                        }

                        @Override
                        protected void onSjbFailure2() {
                            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                                SJBToastUtil.show("无法连接网络，请稍后重试");
                            }
                        }

                        @Override
                        protected void onRegSuccess() {
                            // Clears any earlier server message once the number is accepted.
                            tvErrPhone.setText("");

                        }
                    });
        } else {
            setBtnSendCodeEnabled(false, null);
        }
    }

    /**
     * Fired on each focus gain so InputManagerEvent subscribers hear every field activation.
     */
    private void inputMethodOpen() {
        EventBus.getDefault().post(new LoginEvent.InputManagerEvent());
    }

    public static SubRegistFragment newInstance() {
        return new SubRegistFragment_();
    }

    /**
     * Stores the flag before delegating, so every listener's early-return check tracks the tab's
     * current visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger2.d("%s", " isVisibleToUser " + isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 发送验证码
     */
    @Click(R.id.reg_btn_send_verify_code)
    void sendCode() {
        // Sends the phone field's text without rechecking it, relying on the button having been
        // enabled only by checkTel.
        DorletixApiService.getInstance().sendVerification(getActivity(),
                etPhone.getText().toString(), new RegSendVCodeAndCheckHandler() {
                    @Override
                    protected void onSjbFailure(DorletixException _exception) {
                        SJBToastUtil.show(_exception.getMessage());
                    }

                    @Override
                    protected void onSjbFailure2() {
                        if (!NetworkUtils.isNetworkConnected(getActivity())) {
                            SJBToastUtil.show("无法连接网络，请稍后重试");
                        }
                    }

                    @Override
                    protected void onRegSuccess() {
                        // On success this toasts the confirmation and starts the countdown, during
                        // which requests to enable the button are ignored.
                        sendVCodeSuccess();

                    }
                });

    }

    /**
     * Emptying the phone field fires its TextWatcher, which, while the tab is visible, disables
     * the send button because the length drops below 11.
     */
    private void clearInput() {
        etUserName.setText("");
         etPwd.setText("");
         etPhone.setText("");
         etCode.setText("");
    }
    /**
     * Empties all four error labels so a server response shows only its own message.
     */
    private void clearError(){
        tvErrNick.setText("");
        tvErrPwd.setText("");
        tvErrPhone.setText("");
        reg_tv_err_code.setText("");
    }
    /**
     * 注册
     */
    @Click(R.id.reg_btn_save)
    void registAccount() {
        final String usrName = getEditText(etUserName);
        final String usrPwd = getEditText(etPwd); 

        final String usrPhone = getEditText(etPhone); 
        final String usrCode = getEditText(etCode); 
        String nameerror = LoginUtils.checkUserName(usrName);
        String pwderror = LoginUtils.checkPwd(usrPwd);
        String phoneerr = LoginUtils.checkPhone(usrPhone);
        String codeerr = LoginUtils.checkVCode(usrCode);
        // All four checks run, but only the first failure, in the order nickname, password, phone,
        // code, is shown before returning; for example, a one-letter nickname shows 用户名必须为2~20位
        // and the other labels keep their earlier text.
        if (nameerror != null) {
            tvErrNick.setText(nameerror);
            return;
        }else if (pwderror != null) {
            tvErrPwd.setText(pwderror);
            return;
        }else if (phoneerr != null) {
            tvErrPhone.setText(phoneerr);
            return;
        }else if (codeerr != null) {
            reg_tv_err_code.setText(codeerr);
            return;
        }
        // The values are held in final locals so the success handler forwards exactly the nickname
        // and password that were submitted.
        DorletixApiService.getInstance().registAccount(getActivity(), null, usrPhone, usrName,
                usrPwd, usrCode, new RegSendVCodeAndCheckHandler() {
                    @Override
                    protected void onRegSuccess() {
                        // Labels and inputs are cleared before the success event is posted, and
                        // the nickname is saved to RecentLoginPreferences last.
                        clearError();
                        clearInput(); 

                        SJBToastUtil.show(getActivity(), "注册成功");
                        EventBus.getDefault().post(
                                new LoginEvent.RegistSuccessEvent(usrName, usrPwd));
                        RecentLoginPreferences.saveName(getActivity(), usrName);
                    }

                    @Override
                    protected void onSjbFailure2() {
                        // Labels are cleared, then the user sees the connectivity toast when
                        // offline and a generic retry message otherwise.
                        clearError();
                        if (!NetworkUtils.isNetworkConnected(getActivity())) {
                            SJBToastUtil.show("无法连接网络，请稍后重试");
                        } else {
                            SJBToastUtil.show("注册失败请重试");
                        }
                    }

                    @Override
                    protected void onSjbFailure(DorletixException _exception) {
                        clearError();
                        Logger2.e("onSjbFailure = %s", _exception.getMessage());
                        // Each server error code is routed to the label of the field it concerns,
                        // following the grouping noted in the cases; for example, 1104 puts the
                        // server message under the phone field.
                        switch (_exception.getErrorCode()) {
                            case 1001:
                            case 1101: // 账号错误
                                tvErrNick.setText(_exception.getMessage());
                                break;   
                            case 1003: // 密码错误
                                tvErrPwd.setText(_exception.getMessage());
                                break;
                            case 1004:
                            case 1104: // 手机错误
                                tvErrPhone.setText(_exception.getMessage());
                                break;
                            case 1210:
                            case 1213: // 验证码错误
                                reg_tv_err_code.setText(_exception.getMessage());
                                break;
                            // Unlisted codes leave every label empty; their message is only logged
                            // above.
                            default:
                        }
                    }
                });
    }

    private String getEditText(EditText _editText) {
        return _editText.getText().toString();
    }

    /**
     * Called only from sendCode's success handler.
     */
    private void sendVCodeSuccess() {
        SJBToastUtil.show(VCODE_SEND_SUCCESS);
        mBtnSendCode.startCount(MAX_WAIT_SEC);

    }

    /**
     * Tears down the countdown button whenever this tab is hidden, not only when the fragment is
     * destroyed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mBtnSendCode.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBtnSendCode.destroy();
    }

    /**
     * Enabling is skipped while the button is counting, so a phone recheck cannot re-enable
     * sending mid-countdown; disabling always applies. A non-empty text replaces the label, but on
     * the enable path only when not counting.
     */
    private void setBtnSendCodeEnabled(boolean enable, String text) {
        if (enable) {
            if (!mBtnSendCode.isCounting()) {
                if (!TextUtils.isEmpty(text)) {
                    mBtnSendCode.setText(text);
                }

                mBtnSendCode.setEnabled(enable);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                mBtnSendCode.setText(text);
            }

            mBtnSendCode.setEnabled(enable);
        }
    }

    private boolean isPwdValid() {
        return LoginUtils.checkPwd(etPwd.getText().toString()) == null;
    }

    /**
     * Besides the local rule, the nickname counts as valid only while tvErrNick is empty, so a
     * server rejection shown there makes it invalid.
     */
    private boolean isUserValid() {
        return LoginUtils.checkUserName(etUserName.getText().toString()) == null
                && StringUtils.isEmpty(tvErrNick.getText().toString());
    }

    private boolean isMobileValid() {
        return LoginUtils.checkPhone(etPhone.getText().toString()) == null;
    }

    private boolean isVerifyCodeValid() {
        return LoginUtils.checkVCode(etCode.getText().toString()) == null;
    }

    /**
     * True only when all four fields pass, stopping at the first failure.
     */
    private boolean isAllValid() {
        return isUserValid() && isPwdValid() && isMobileValid() && isVerifyCodeValid();
    }

    /**
     * @功能 在本Fragment内使用的一个工具
     */
    public static class LoginUtils {
        /**
         * Each checker returns null for an acceptable value and otherwise the message to display.
         * Here the limits are inclusive: "ab" and a 20-character name pass, while one or 21
         * characters fail.
         */
        public static String checkUserName(String name) {
            if (TextUtils.isEmpty(name)) {
                return "用户名不能为空";
            }
            else if ((name.length()> 20) || (name.length() < 2)) {
                return "用户名必须为2~20位";
            }
            else {
                return null;
            }
        }

        /**
         * Only length is tested, 6 to 20 inclusive: "12345" fails and "123456" passes.
         */
        public static String checkPwd(String pwd) {
            if (StringUtils.isEmpty(pwd)) {
                return "密码不能为空";
            }
            else if ((pwd.length()> 20) || (pwd.length() < 6)) {
                return "密码必须为6~20位";
            }
            else {
                return null;
            }
        }

        /**
         * 检查是否为空以及是否为11位
         * @param phone
         * @return
         */
        public static String checkPhone(String phone) {
            // Only emptiness and length are tested, so any 11-character string passes, digits or
            // not.
            if (StringUtils.isEmpty(phone)) {
                return "电话号码不能为空";
            }else if(phone.length()!=11){
                return "请输入11位大陆手机号";
            }
            else{
                return null;
            }
        }

        /**
         * Requires at least two characters, with no upper bound and no content check.
         */
        public static String checkVCode(String code) {
            if (StringUtils.isEmpty(code)) {
                return "验证码不能为空";
            }else if(code.length()<2){
                return "验证码至少2位";
            }
            else{
                return null;
            }
        }
    }
}
