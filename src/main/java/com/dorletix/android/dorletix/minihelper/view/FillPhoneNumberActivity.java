/*
 * Collects and verifies the traveler's phone number as a step of the advisor flow, then submits
 * the whole request. The number field is prefilled from the number a code was last sent to, or
 * else from UserInfo. Sending a code stores the send time, the number and the resend interval in
 * AppPrefs. restoreCountdown reads them back on start and on every edit, so the resend countdown
 * survives leaving and reopening the screen. Next logs in with the code when needed; submitCode
 * then caches the number and code in SelectionCache, posts the built request and opens
 * DialogPromote.
 */
package com.dorletix.android.dorletix.minihelper.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.callback.JsonResponseCallback;
import com.dorletix.android.corerest.callback.RequestCallback;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.account.AccountHelper;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.AdvisorStepTracker;
import com.dorletix.android.dorletix.minihelper.model.SelectionCache;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.utils.PhoneUtils;
import com.dorletix.android.ui.template.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FillPhoneNumberActivity extends BaseActivity {
    private Button getCodeButton;
    private LinearLayout verifyCodeLayout;
    private TextView knownMoreView;
    private EditText phoneEdit;
    private Button nextButton;
    /**
     * At most one timer exists at a time: startCountdown cancels the old one, and onDestroy
     * cancels and drops it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set in onDestroy so that a send-code reply arriving after the screen is gone does not start
     * a new timer.
     */
    private boolean destroyed;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FillPhoneNumberActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tab_custombook);
        toolbar.inflateMenu(R.menu.menu_main_common);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (R.id.action_phone == item.getItemId()) {
                    PhoneUtils.callHotline(FillPhoneNumberActivity.this);
                } else if (R.id.action_chat == item.getItemId()) {
                    MsgCenterActivity.start(FillPhoneNumberActivity.this);
                }
                return true;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The prefs written on a successful send are kept, so a reopened screen can still resume
        // the countdown.
        destroyed = true;
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.fragment_minihelper_bindphone);
    }

    /**
     * True while a resend countdown runs. It blocks further send-code taps and is cleared in the
     * timer's onFinish.
     */
    boolean isCounting;
    /**
     * Holds different units depending on the caller: the resend interval in seconds after a
     * successful send, and milliseconds since the last send inside restoreCountdown.
     */
    private long elapsedMillis;
    /**
     * AppPrefs keys for the last send: the wall-clock time in milliseconds, the number used, and
     * the interval in seconds.
     */
    private final String timeKey = "verify_code_time";
    private final String phoneKey = "verify_code_phone";
    private final String intervalKey = "verify_code_interval";

    @Override
    protected void initViews() {
        super.initViews();
        nextButton = findView(R.id.next);
        phoneEdit = findView(R.id.teltxt);
        final EditText codeEdit = findView(R.id.vcodetxt);
        getCodeButton = findView(R.id.getvcode);
        verifyCodeLayout = findView(R.id.ll_verify_code);
        // Prefers the number a code was last sent to, so the restoreCountdown call below can match
        // it against the cache.
        String mobile = AppPrefs.getInstance().getString(phoneKey);
        if (!TextUtils.isEmpty(mobile)) {
            phoneEdit.setText(mobile);
        } else {
            phoneEdit.setText(UserInfo.getMobile());
        }
        // Called before the text watcher is added, so the prefilled number is checked once here.
        restoreCountdown();
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit. Once the field holds 11 characters it reveals the code input
                // and, if the text matches the cached number within its interval, restarts the
                // countdown.
                restoreCountdown();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps during a countdown do nothing, whether the countdown was started here or
                // resumed by restoreCountdown.
                if (isCounting) {
                    return;
                }
                final String phoneNumber = phoneEdit.getText().toString();
                // Only the length is checked, so any 11 characters are sent to the server.
                if (!"".equals(phoneNumber) && phoneNumber.length() == 11) {
                    AdvisorStepTracker.trackStep(FillPhoneNumberActivity.this,"app_sy_advisor_step5.1");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCodeButton.getWindowToken(), 0);
                    ApiClient.getInstance().sendVerifyCode(FillPhoneNumberActivity.this, phoneNumber, new JsonResponseCallback() {
                        @Override
                        protected void onJsonSuccess(JSONObject data) throws JSONException {
                            super.onJsonSuccess(data);
                            Logger2.debug("jordan  sendVerification Success!" + data.toString());
                            // The gray look set here is undone only in the timer's onFinish.
                            getCodeButton.setBackgroundColor(Color.parseColor("#dddddd"));
                            getCodeButton.setTextColor(getResources().getColor(R.color.gray));
                            ToastUtils.show("发送成功");
                            // resendsecond is in seconds. A missing or non-positive value falls
                            // back to 120, and isCounting is set in either case.
                            elapsedMillis = data.optInt("resendsecond");
                            if(elapsedMillis<=0){
                                elapsedMillis=120;
                            }
                            isCounting=true;
                            // Saved before the destroyed check so the interval still applies if
                            // the screen is reopened.
                            AppPrefs.getInstance().put(timeKey, System.currentTimeMillis());
                           AppPrefs.getInstance().put(phoneKey, phoneNumber);
                            AppPrefs.getInstance().put(intervalKey, elapsedMillis);
                            if (!destroyed) {
                                // The interval arrives in seconds and CountDownTimer takes
                                // milliseconds, so a 60-second reply becomes 60000.
                                startCountdown(elapsedMillis*1000);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // Shows the error's message in this activity. isCounting stays false,
                            // so the user can tap again at once.
                            ToastUtils.showInContext(FillPhoneNumberActivity.this, error.getMessage());
                            Logger2.debug("jordan  sendVerification onFailure!" + content);
                        }
                    });
                } else {
                    ToastUtils.show("请填写正确的手机号");
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String mobile = phoneEdit.getText().toString();
                final String cCode = codeEdit.getText().toString();
                // Both fields must be non-empty. Unlike the send-code path, the number's length is
                // not checked here.
                if ("".equals(mobile)) {
                    ToastUtils.show("请填写手机号");
                } else if ("".equals(cCode)) {
                    ToastUtils.show("请填写验证码");
                } else {
                    // A logged-in user submits directly. Otherwise the code is first used to log
                    // in, and the submit runs only from the login success callback.
                    if (AccountHelper.isLoggedIn(FillPhoneNumberActivity.this)) {
                        submitCode(mobile, cCode);
                    } else {
                        ApiClient.getInstance().loginWithVerifyCode(FillPhoneNumberActivity.this, mobile, cCode, new RequestCallback(true) {
                            @Override
                            public void onSuccess() {
                                submitCode(mobile, cCode);
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                super.onFailure(error, content);
                                ToastUtils.show("登录出错");
                            }
                        });
                    }

                }

            }
        });
        knownMoreView = findView(R.id.knownmore);
        knownMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtils.showKnownMore(FillPhoneNumberActivity.this);
            }
        });

    }

    // Resumes the resend countdown when a code was recently sent to the entered number.
    private void restoreCountdown() {
        // The trimmed length decides whether to act, but the untrimmed text is what is compared
        // with the cached number below.
        if (phoneEdit.getText().toString().trim().length() == 11) {
            verifyCodeLayout.setVisibility(View.VISIBLE);
            String cachedMobile = AppPrefs.getInstance().getString(phoneKey);
            long time = AppPrefs.getInstance().getLong(timeKey);
            long interval =AppPrefs.getInstance().getLong(intervalKey);
            // Here elapsedMillis becomes milliseconds since the last send. For a code sent 15000
            // ms ago with a 60-second interval, 15000 < 60000, so the countdown restarts at 45000
            // ms.
            elapsedMillis = System.currentTimeMillis() - time;
            if (phoneEdit.getText().toString().equals(cachedMobile) && elapsedMillis < interval*1000) {
                getCodeButton.setBackgroundColor(Color.parseColor("#dddddd"));
                getCodeButton.setTextColor(getResources().getColor(R.color.gray));
                startCountdown(interval*1000 - elapsedMillis);
                // Set after the timer starts. A repeated call while counting restarts the timer
                // from the recomputed remaining time.
                isCounting = true;
            }
        }
    }

    private void submitCode(String mobile, String cCode) {
        // The number and code go into SelectionCache first, and only then is the request content
        // built from the cache.
        SelectionCache.savePhoneAndCode(mobile, cCode);
        final String phoneContent = SelectionCache.buildRequestContent();
        Logger2.debug("jordan miniheler submit");
        ApiClient.getInstance().submitHelperRequest(this, phoneContent, new JsonResponseCallback() {
            @Override
            protected void onJsonSuccess(JSONObject data) throws JSONException {
                super.onJsonSuccess(data);
                Logger2.debug("jordan  getHelperCountrys Success!" + data.toString());
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                AdvisorStepTracker.trackStep(FillPhoneNumberActivity.this,"app_sy_advisor_step5.2");
                DialogPromote.launch(FillPhoneNumberActivity.this);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Logger2.debug("jordan  getHelperCountrys onFailure!" + content);
            }
        });
    }

    /**
     * Takes the remaining time in milliseconds and ticks each second. Any earlier timer is
     * cancelled first, so only the newest timer updates the button.
     */
    private void startCountdown(long interval) {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer(interval, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 44500 ms remaining shows 44 followed by
                // the seconds unit.
                getCodeButton.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the button to its send state and clears isCounting so a new code can be
                // requested.
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
                isCounting = false;
                getCodeButton.setBackgroundColor(getResources().getColor(R.color.orange));
                getCodeButton.setTextColor(getResources().getColor(R.color.white));
            }
        };

        countDownTimer.start();

    }


}
