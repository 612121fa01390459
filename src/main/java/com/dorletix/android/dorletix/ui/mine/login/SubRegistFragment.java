/*
 * Runs a registration form with username, password, phone and verification code fields. Focus
 * listeners check each field as the user leaves it; the username is also checked against the
 * server. A text watcher on the phone field turns the send-code button on once the number passes
 * the format check, and starts a server availability check. Sending a code starts a 120-second
 * countdown on the button. Submitting validates the four fields and calls register with a freshly
 * built callback. On success it clears the form, posts a RegisterSuccessEvent and saves the user
 * name. The visibleToUser flag gates the listeners, and hintEnabled, set by ConfigChangedEvent,
 * gates only the username check.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.callback.RequestCallback;
import com.dorletix.android.corerest.callback.UserInfoCallback;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.handler.SimpleResponseHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.prefs.UserPrefs;
import com.dorletix.android.libshijiebang.utils.VerifyCodeSender;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.events.ConfigEvents;
import com.dorletix.android.dorletix.events.LoginEvents;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import de.greenrobot.event.EventBus;

/**
 * Handles clicks for the send-code and submit buttons and receives ConfigChangedEvent through
 * EventBus, which isEventBusEnabled switches on.
 */
public class SubRegistFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * These strings are read once, when the class is first loaded, through AppContext. Its
	 * context must be set before anything touches this class, and a later locale change is not
	 * picked up.
	 */
	public static final String SEND_CODE_SUCCESS_TEXT = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code_success);
	public static final String SEND_CODE_TEXT = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code);
	public static final String SEND_CODE_AGAIN_TEXT = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code_again);
	/**
	 * These view fields stay null until initView runs, so the listeners and helpers below must not
	 * be used before then.
	 */
	public EditText usernameEdit;
	public EditText phoneEdit;
	public EditText verifyCodeEdit;
	public CountDownButton sendCodeButton;
	public EditText passwordEdit;
	
	/**
	 * Replaced on every submit that passes validation, so each register request gets its own
	 * callback object.
	 */
	private RequestCallback registerCallback;
	/**
	 * False by default. The listeners ignore input until setUserVisibleHint reports the fragment
	 * as visible.
	 */
	private boolean visibleToUser;
	private Button submitButton;
	/**
	 * 验证码发送间隔时间(秒)
	 */
	private static final int COUNTDOWN_SECONDS = 2 * 60;
	
	/**
	 * 用户名输入框失去焦点时是否校验用户名，由事件控制，默认为是
	 */
	private boolean hintEnabled = true;
	
	public static SubRegistFragment newInstance() {
		SubRegistFragment fragment = new SubRegistFragment();
		return fragment;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_sub_regist;
	}
	
	@Override
	protected void initView(View view) {
		// The EditText fields must be bound before resetSendCodeButton, because that method
		// installs listeners on them.
		super.initView(view);
		usernameEdit = (EditText) findById(view, R.id.reg_username_edit);
		passwordEdit = (EditText) findById(view, R.id.reg_password_edit);
		phoneEdit = (EditText) findById(view, R.id.reg_phone_edit);
		verifyCodeEdit = (EditText) findById(view, R.id.reg_edit_verify_code);
		sendCodeButton = (CountDownButton) findById(view, R.id.reg_btn_send_verify_code);
		submitButton = (Button) findById(view, R.id.reg_btn_submit);
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		resetSendCodeButton();
	}
	
	@Override
	public boolean isEventBusEnabled() {
		return true;
	}
	
	/**
	 * Each call sets the focus listeners again, replacing the old ones. It also adds one more
	 * TextWatcher to the phone field, because addTextChangedListener adds to the list rather than
	 * replacing. The button starts disabled until a phone number passes checkPhoneAndRequestCode.
	 */
	public void resetSendCodeButton() {
		bindListeners();//绑定事件
		sendCodeButton.setEnabled(false);
		sendCodeButton.setHintTexts(SEND_CODE_TEXT, SEND_CODE_AGAIN_TEXT);
	}
	
	/**
	 * EventBus callback.
	 */
	public void onEvent(ConfigEvents.ConfigChangedEvent event) {
		// Only the username focus listener reads this flag. The other fields are checked whatever
		// its value.
		hintEnabled = event.enabled;
	}
	
	private void bindListeners() {
		// 用户名
		View.OnFocusChangeListener usernameFocusListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Both conditions must hold. With hints switched off, focusing the username no
				// longer posts InputFocusEvent or toggles the keyboard either.
				if (!hintEnabled || !visibleToUser) {
					return;
				}
				// On gaining focus the field announces itself with InputFocusEvent and toggles the
				// soft keyboard. On losing focus it validates.
				if (hasFocus) {
					postInputEvent();
					SoftKeyboardHelper.toggleKeyboard(getHostContext(), v);
				} else {
					// A local format error shows as a toast and skips the server. Only a
					// well-formed name is sent to checkAvailable, with type argument 1; the phone
					// check passes 0.
					String msg = VerifyCodeSender.checkUserName(usernameEdit.getText().toString());
					if (!TextUtils.isEmpty(msg)) {
						ToastUtils.showToast(msg);
					} else {
						ApiClient.getInstance().checkAvailable(getActivity(), 1, usernameEdit.getText().toString(), new SimpleResponseHandler() {
							@Override
							protected void onError(DorletixException e) {
								ToastUtils.showToast(e.getMessage());
							}
							
							@Override
							protected void onNetworkError() {
								//处理网络错误
								if (NetworkUtils.isConnected(getActivity())) {
									return;
								}
								ToastUtil.showToast("无法连接网络，请稍后重试");
							}
							
							@Override
							protected void onComplete() {
							}
						});
					}
				}
			}
		};
		// 密码
		View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!visibleToUser) {
					return;
				}
				if (hasFocus) {
					postInputEvent();
					SoftKeyboardHelper.toggleKeyboard(getHostContext(), v);
				} else {
					// Here a null result means valid. The username check above treats an empty
					// string as valid too.
					String pwdError = VerifyCodeSender.checkPassword(passwordEdit.getText().toString());
					if (pwdError != null) {
						ToastUtils.showToast(pwdError);
					}
				}
			}
		};
		// 手机号（未设置到输入框上）
		new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!visibleToUser) {
					return;
				}
				if (hasFocus) {
					postInputEvent();
					SoftKeyboardHelper.toggleKeyboard(getHostContext(), v);
				} else {
					checkPhoneAndRequestCode();
				}
			}
		};
		// 验证码
		View.OnFocusChangeListener verifyCodeFocusListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!visibleToUser) {
					return;
				}
				if (hasFocus) {
					postInputEvent();
					SoftKeyboardHelper.toggleKeyboard(getHostContext(), v);
				}
			}
		};
		usernameEdit.setOnFocusChangeListener(usernameFocusListener);
		passwordEdit.setOnFocusChangeListener(passwordFocusListener);
		verifyCodeEdit.setOnFocusChangeListener(verifyCodeFocusListener);
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher stays in place while the fragment is not visible, but it does
				// nothing then. Text set programmatically in that state does not change the
				// button.
				if (!visibleToUser) {
					return;
				}
				// Below 11 characters the button is only disabled, so a half-typed number raises no toast.
				// Each keystroke at 11 or more characters runs the format check and, when it
				// passes, a new availability request.
				int length = s.length();
				if (length < 11) {
					updateSendCodeButton(false, null);
					return;
				}
				checkPhoneAndRequestCode();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private void checkPhoneAndRequestCode() {
		// A null message means the number passed the local format check.
		String verifyCodeMsg = VerifyCodeSender.checkPhone(phoneEdit.getText().toString());
		if (verifyCodeMsg == null) {
			// The button is turned on before the server answers. A server error turns it off
			// again, but a network error leaves it on. While a countdown runs, the enable request
			// is ignored.
			updateSendCodeButton(true, null);
			ApiClient.getInstance().checkAvailable(getActivity(), 0, phoneEdit.getText().toString(), new SimpleResponseHandler() {
				@Override
				protected void onError(DorletixException e) {
					updateSendCodeButton(false, null);
					ToastUtils.showToast(e.getMessage());
				}
				
				@Override
				protected void onNetworkError() {
					if (NetworkUtils.isConnected(getActivity())) {
						return;
					}
					ToastUtil.showToast("无法连接网络，请稍后重试");
				}
				
				@Override
				protected void onComplete() {
				}
			});
		} else {
			ToastUtils.showToast(verifyCodeMsg);
			updateSendCodeButton(false, null);
		}
	}
	
	private void postInputEvent() {
		EventBus.getDefault().post(new LoginEvents.InputFocusEvent());
	}
	
	/**
	 * The flag is stored before super runs, so listeners that fire during the superclass update
	 * already see the new value.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Logger2.debug("%s", " isVisibleToUser " + isVisibleToUser);
		this.visibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	private void sendVerifyCode() {
		// The failed flag exists because onComplete is checked only after the error callbacks. The
		// countdown starts only when neither onError nor onNetworkError ran for this request.
		ApiClient.getInstance().sendVerifyCode(getActivity(), phoneEdit.getText().toString(), new SimpleResponseHandler() {
			private boolean failed;
			
			@Override
			protected void onError(DorletixException e) {
				failed = true;
				ToastUtil.showToast(e.getMessage());
			}
			
			@Override
			protected void onNetworkError() {
				failed = true;
				if (NetworkUtils.isConnected(getActivity())) {
					return;
				}
				ToastUtil.showToast("无法连接网络，请稍后重试");
			}
			
			@Override
			protected void onComplete() {
				if (!failed) {
					onCodeSent();
				}
			}
		});
	}
	
	private void clearInputs() {
		// Clearing the phone field fires the phone TextWatcher. With the fragment visible and a
		// length of 0 (under 11), this disables the send-code button.
		usernameEdit.setText("");
		passwordEdit.setText("");
		phoneEdit.setText("");
		verifyCodeEdit.setText("");
	}
	
	@Override
	public void onClick(View v) {
		// initView registers this listener only on the send-code and submit buttons.
		switch (v.getId()) {
			case R.id.reg_username_edit:
			case R.id.reg_password_edit:
			case R.id.reg_phone_edit:
			case R.id.reg_edit_verify_code:
				EventBus.getDefault().post(new LoginEvents.InputFocusEvent());
				break;
			case R.id.reg_btn_send_verify_code:
				sendVerifyCode();
				break;
			case R.id.reg_btn_submit:
				submitRegistration();
				break;
		}
	}
	
	private void dismissLoading() {
	}
	
	/**
	 * 提交注册信息
	 */
	void submitRegistration() {
		//校验输入内容，有错误则提示
		final String username = readText(usernameEdit);
		final String password = readText(passwordEdit);
		final String phone = readText(phoneEdit);
		final String verifyCode = readText(verifyCodeEdit);
		
		String userNameErrorMsg = VerifyCodeSender.checkUserName(username);
		String passwordErrorMsg = VerifyCodeSender.checkPassword(password);
		String phoneErrorMsg = VerifyCodeSender.checkPhone(phone);
		String verifyCodeErrorMg = VerifyCodeSender.checkVerifyCode(verifyCode);
		
		if (userNameErrorMsg != null) {
			ToastUtils.showToast(userNameErrorMsg);
			return;
		}
		
		if (passwordErrorMsg != null) {
			ToastUtils.showToast(passwordErrorMsg);
			return;
		}
		
		if (phoneErrorMsg != null) {
			ToastUtils.showToast(phoneErrorMsg);
			return;
		}
		
		if (verifyCodeErrorMg != null) {
			ToastUtils.showToast(verifyCodeErrorMg);
			return;
		}
		
		// The callback is built before the request is sent, so the register call below always
		// receives a non-null callback.
		createRegisterCallback();
		final String errMsg = VerifyCodeSender.checkPassword(password);
		if (!TextUtils.isEmpty(errMsg)) {
			ToastUtils.showToast(errMsg);
			return;
		}
		ApiClient.getInstance().register(getActivity(), null, phone, username, password, verifyCode, registerCallback);
	}
	
	private void createRegisterCallback() {
		registerCallback = new UserInfoCallback(true) {
			@Override
			public void onFailure(Throwable throwable, String s) {
				// The error code and message are read only for DorletixException. Any other
				// throwable shows the generic server-error text.
				if (throwable instanceof DorletixException) {
					int errorCode = ((DorletixException) throwable).getErrorCode();
					String errorMsg = ((DorletixException) throwable).getMessage();
					dismissLoading();
					Logger2.error("dev_____regist___onSjbFailure");
					// For the listed codes the server's own message is shown. Other codes get a
					// generic text, and any non-DorletixException throwable gets a server-error
					// text. The loading dialog is dismissed on every failure path.
					switch (errorCode) {
						case 1001:
						case 1101:
							ToastUtils.showToast(errorMsg);
							break;
						case 1003:
							ToastUtils.showToast(errorMsg);
							break;
						case 1004:
						case 1104:
							ToastUtils.showToast(errorMsg);
							break;
						case 1210:
						case 1211:
						case 1212:
						case 1213:
							ToastUtils.showToast(errorMsg);
							break;
						default:
							ToastUtils.showToast("注册失败请稍后重试");
							break;
					}
				} else {
					ToastUtils.showToast("服务器异常，请稍后重试");
				}
				// Runs after the toast on both the DorletixException branch and the other branch.
				LoadingDialog.INSTANCE.dismiss();
			}
			
			@Override
			public void onSuccess(UserInfo userInfo) {
				dismissLoading();
				// Inputs are cleared before RegisterSuccessEvent is posted, so subscribers see an
				// empty form. The user name is read from the returned UserInfo, not from the
				// field.
				clearInputs();
				ToastUtil.showToast("注册成功");
				EventBus.getDefault().post(new LoginEvents.RegisterSuccessEvent(userInfo));
				UserPrefs.saveUserName(getActivity(), userInfo.getUserName());
				TalkingDataAppCpa.onRegister(UserInfo.getUid());
			}
		};
	}
	
	private String readText(EditText edit) {
		// No trimming is done. Leading or trailing spaces reach the validators and the server
		// exactly as typed.
		return edit.getText().toString();
	}
	
	/**
	 * 验证码发送成功后开始倒计时
	 */
	private void onCodeSent() {
		ToastUtil.showToast(SEND_CODE_SUCCESS_TEXT);
		// While this countdown runs, updateSendCodeButton refuses to re-enable the button, so a
		// valid phone number cannot trigger a second send.
		sendCodeButton.startCountDown(COUNTDOWN_SECONDS);
	}
	
	/**
	 * Fragment内容已经被添加或者移除
	 *
	 * @param hidden true 内容已经被移除(可见/隐藏->隐藏)<br>false: 内容已经被添加(可见/隐藏->可见)
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Stopping the countdown when the fragment is hidden means it does not keep running off
		// screen.
		super.onHiddenChanged(hidden);
		if (hidden) {
			// 内容被移除时
			sendCodeButton.stopCountDown();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a fragment destroyed before initView bound the button.
		if (sendCodeButton != null) {
			sendCodeButton.stopCountDown();
		}
	}
	
	/**
	 * Enabling is ignored while the countdown runs; disabling always applies. Example: during a
	 * countdown, a valid number leaves the button disabled, and an invalid one also disables it.
	 * The text changes only when a non-empty string is passed.
	 */
	private void updateSendCodeButton(boolean enabled, String text) {
		if (enabled && sendCodeButton.isCounting()) {
			return;
		}
		if (!TextUtils.isEmpty(text)) {
			sendCodeButton.setText(text);
		}
		sendCodeButton.setEnabled(enabled);
	}
	
	private boolean isPasswordValid() {
		String password = passwordEdit.getText().toString();
		return VerifyCodeSender.checkPassword(password) == null;
	}
	
	private boolean isUsernameValid() {
		return VerifyCodeSender.checkUserName(usernameEdit.getText().toString()) == null;
	}
	
	private boolean isPhoneValid() {
		return VerifyCodeSender.checkPhone(phoneEdit.getText().toString()) == null;
	}
	
	private boolean isVerifyCodeValid() {
		return VerifyCodeSender.checkVerifyCode(verifyCodeEdit.getText().toString()) == null;
	}
	
	/**
	 * Short-circuits in the same order that submitRegistration reports errors: username, password,
	 * phone, code.
	 */
	private boolean isFormValid() {
		return isUsernameValid() && isPasswordValid() && isPhoneValid() && isVerifyCodeValid();
	}
	
}
