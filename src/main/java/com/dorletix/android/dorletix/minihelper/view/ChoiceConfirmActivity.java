/*
 * Confirmation screen for an advisor trip request: it shows the summary held in AdvisorRequest
 * (dates, days, countries and cities, travellers), takes a phone number and SMS code, and submits
 * the request. Sending a code starts a resend countdown and saves the send time, phone and
 * interval in AppPrefs. startCodeCheck and checkPhoneCountDown read those values back to resume
 * the countdown when the screen reopens or the same number is typed. The next button submits
 * directly when the user is logged in. Otherwise it logs in with the SMS code first, and
 * requestCallback.onUserInfoLoaded then submits.
 */
package com.dorletix.android.dorletix.minihelper.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.handler.LoginHandler;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.BehaviorEvent;
import com.dorletix.android.dorletix.minihelper.model.Advisor;
import com.dorletix.android.dorletix.minihelper.model.AdvisorRequest;
import com.dorletix.android.dorletix.minihelper.model.EventTracker;
import com.dorletix.android.dorletix.ui.mine.login.ThirdPartyLogin;
import com.dorletix.android.dorletix.utils.dialog.MiniHelperDialogs;
import com.dorletix.android.dorletix.widget.TextWatcherAdapter;
import com.zejian.emotionkeyboard.utils.ScreenUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceConfirmActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    /**
     * Window after a send during which the stored countdown may be resumed: 120000 ms is two
     * minutes. The countdown length itself comes from the stored interval, not from this constant.
     */
    private static final long codeValidMillis = 120000L;

    private TextView getCodeButton;
    private CountDownTimer countDownTimer;
    /**
     * Built in onCreate by initLoginCallback and passed to loginWithSmsCode when a logged-out user
     * taps next.
     */
    public LoginHandler requestCallback;

    /**
     * AppPrefs keys: send time in epoch milliseconds, the phone the code went to, and the resend
     * interval in seconds. An empty stored phone means no countdown to resume.
     */
    private final String verifyCodeTimeKey = "verify_code_time";
    private final String verifyCodePhoneKey = "verify_code_phone";
    private final String verifyCodeIntervalKey = "verify_code_interval";
    /**
     * Shared scratch value. The resume checks store milliseconds since the last send here, but the
     * send-code success handler stores the resend interval in seconds.
     */
    private long elapsedMillis;

    private CheckBox expandCheck;
    private EditText phoneInput;
    private EditText smsCodeInput;
    private TextView infoText;
    private TextView dateText;
    private TextView daysText;
    private TextView areaText;
    private TextView personText;
    private TextView knownMoreText;

    /**
     * Launches with no extras; all summary data comes from AdvisorRequest's static state.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChoiceConfirmActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system action bar is hidden, so the layout's toolbar_left view acts as back and
        // finishes the activity in onClick.
        getSupportActionBar().hide();
        initLoginCallback();
        findView(R.id.toolbar_left).setOnClickListener(this);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fragment_minihelper_bindphone);
    }

    @Override
    protected void initViews() {
        super.initViews();
        dateText = (TextView) findView(R.id.tvDate);
        daysText = (TextView) findView(R.id.tvDays);
        areaText = (TextView) findView(R.id.tvArea);
        personText = (TextView) findView(R.id.tvPerson);
        phoneInput = (EditText) findView(R.id.phoneNum);
        smsCodeInput = (EditText) findView(R.id.smsCode);

        infoText = (TextView) findView(R.id.tvInfo);
        // Rendered as HTML so the two-hour promise is bold; showExtraInfo and hideExtraInfo toggle
        // this text's visibility.
        infoText.setText(Html.fromHtml("为了定制更有针对性的旅行方案，一些必要信息可能需要和你再次确认。" + "<br/>" + "旅行顾问会在<b>2小时内</b>（节假日顺延）联系你。"));

        getCodeButton = (TextView) findView(R.id.getCode);
        getCodeButton.setOnClickListener(this);
        expandCheck = (CheckBox) findView(R.id.ivArrawBottom);
        expandCheck.setOnClickListener(this);
        knownMoreText = (TextView) findView(R.id.knownmore);
        knownMoreText.setOnClickListener(this);
        findView(R.id.next).setOnClickListener(this);

        // The checked state shows or hides the info text and the know-more link; onEvent also sets
        // it from BehaviorEvent.
        expandCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showExtraInfo();
                } else {
                    hideExtraInfo();
                }
            }
        });

        // Each edit re-runs the resume check, including the setText calls made by startCodeCheck.
        phoneInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPhoneCountDown();
            }
        });

        fitScrollViewAboveBottomBar();
        showSummary();
    }

    // Sizes the scroll view to fill the screen above the bottom bar
    private void fitScrollViewAboveBottomBar() {
        final NestedScrollView scrollView = (NestedScrollView) findView(R.id.scrollView);
        final LinearLayout bottomLayout = (LinearLayout) findView(R.id.llBottom);
        // Waits for the first layout pass so bottomLayout has a real height, then removes itself
        // so the resize runs once. Example: screen 1920 px and bar 160 px give a 1760 px scroll
        // view. The cast requires the scroll view's parent to be a CoordinatorLayout.
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int allHeight = ScreenUtils.getScreenHeight(ChoiceConfirmActivity.this);
                int bottomHeight = bottomLayout.getHeight();
                int scrollHeight = allHeight - bottomHeight;
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) scrollView.getLayoutParams();
                layoutParams.height = scrollHeight;
                scrollView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Fills the summary from AdvisorRequest. If there is no advisor the fields keep their layout
     * text, but startCodeCheck still runs to set up the phone field.
     */
    private void showSummary() {
        Advisor advisor = AdvisorRequest.getAdvisor();
        if (advisor != null) {
            String year = advisor.getYear();
            String month = advisor.getMonth();
            String day = advisor.getDay();
            dateText.setText(year + "年" + month + "月" + day + "日");
            daysText.setText(advisor.getDays());

            // Builds one HTML line per country: the name in bold, then its cities joined by "、".
            // Example: {A:[x,y], B:[]} becomes "<b>A</b>：x、y<br/><b>B</b>". Lines follow HashMap
            // key order, not the order of selection.
            StringBuilder areaList = new StringBuilder();
            HashMap<String, List<String>> countryMap = AdvisorRequest.getCountryCityMap();
            if (countryMap != null) {
                for (String keyCountry : countryMap.keySet()) {
                    List<String> valueList = countryMap.get(keyCountry);
                    areaList.append("<b>").append(keyCountry).append("</b>");
                    if (valueList != null && valueList.size() > 0) {
                        areaList.append("：");
                        for (String region : valueList) {
                            areaList.append(region).append("、");
                        }
                        // Drops the "、" left after the last city.
                        areaList.delete(areaList.length() - 1, areaList.length());
                    }
                    areaList.append("<br/>");
                }
                // Strips the final "<br/>"; an empty map shows the "不确定" placeholder instead. A
                // null map leaves the area text empty.
                if (areaList.length() > 0) {
                    areaList.delete(areaList.length() - "<br/>".length(), areaList.length());
                } else {
                    areaList.append("不确定");
                }
            }
            areaText.setText(Html.fromHtml(areaList.toString()));
            String totalPerson = advisor.getTotalPerson();
            String adult = advisor.getAdult();
            String children = advisor.getChildren();
            String old = advisor.getOld();
            // Shows the bold total, then the adult, child and elderly counts exactly as the
            // strings come from Advisor.
            personText.setText(Html.fromHtml("<b>共" + totalPerson + "人 - </b>" + adult + "成人，" + children + "儿童，" + old + "老人"));
        }
        startCodeCheck();
    }

    // Resumes a running resend countdown if the saved phone is the user's mobile
    private void startCodeCheck() {
        // Resumes only when the stored phone equals the account mobile and less than 120 s have
        // passed. Otherwise it pre-fills the account mobile and clears the stored phone, so typing
        // that number later does not resume a stale countdown.
        String mobileForVerify = AppPrefs.getInstance().getString(verifyCodePhoneKey);
        if (!TextUtils.isEmpty(mobileForVerify)) {
            long timeForVerify = AppPrefs.getInstance().getLong(verifyCodeTimeKey);
            long intervalForVerify = AppPrefs.getInstance().getLong(verifyCodeIntervalKey);
            elapsedMillis = System.currentTimeMillis() - timeForVerify;
            if (mobileForVerify.equals(UserInfo.getMobile()) && elapsedMillis < codeValidMillis) {
                getCodeButton.setBackgroundColor(Color.parseColor("#dddddd"));
                getCodeButton.setTextColor(getResources().getColor(R.color.gray));
                // Remaining time is the stored interval in ms minus elapsed. Example: interval 60
                // s, elapsed 25 000 ms gives a 35 000 ms countdown.
                startCountDown(intervalForVerify * 1000 - elapsedMillis);
                // This setText fires the text watcher, which can start the countdown again with a
                // fresh elapsed value; startCountDown cancels the earlier timer first.
                phoneInput.setText(mobileForVerify);
            } else {
                phoneInput.setText(UserInfo.getMobile());
                AppPrefs.getInstance().put(verifyCodePhoneKey, "");
            }
        } else {
            phoneInput.setText(UserInfo.getMobile());
        }
    }

    // Resumes a running resend countdown when the typed phone matches the saved one
    private void checkPhoneCountDown() {
        String phoneMobile = phoneInput.getText().toString().trim();
        // Only a full 11-character number is checked. There is no else branch, so editing away
        // from the number leaves a running countdown going.
        if (phoneMobile.length() == 11) {
            String mobileForVerify = AppPrefs.getInstance().getString(verifyCodePhoneKey);
            long timeForVerify = AppPrefs.getInstance().getLong(verifyCodeTimeKey);
            long intervalForVerify = AppPrefs.getInstance().getLong(verifyCodeIntervalKey);
            elapsedMillis = System.currentTimeMillis() - timeForVerify;
            if (phoneMobile.equals(mobileForVerify) && elapsedMillis < codeValidMillis) {
                getCodeButton.setBackgroundColor(Color.parseColor("#dddddd"));
                getCodeButton.setTextColor(getResources().getColor(R.color.gray));
                startCountDown(intervalForVerify * 1000 - elapsedMillis);
            }
        }
    }

    private void startCountDown(long timeMillis) {
        // Cancels any previous timer so a single countdown drives the button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(timeMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated: 59 999 ms shows "59秒". Each tick also keeps
                // the button unclickable.
                getCodeButton.setText(millisUntilFinished / 1000 + "秒");
                setCodeButtonState(true);
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("获取验证码");
                setCodeButtonState(false);
                // Clearing the stored phone stops later screens from resuming this countdown.
                AppPrefs.getInstance().put(verifyCodePhoneKey, "");
            }
        };
        countDownTimer.start();
    }

    private void initLoginCallback() {
        // onLoginFailed picks the toast from the error and dismisses the shared LoadingDialog.
        // onUserInfoLoaded submits the request and then saves the login.
        requestCallback = new LoginHandler(true) {
            @Override
            public void onLoginFailed(Throwable e, String errorMsg) {
                super.onLoginFailed(e, errorMsg);
                if (e instanceof DorletixException) {
                    DorletixException dorletixException = (DorletixException) e;
                    int errorcode = dorletixException.getErrorCode();
                    String errMsg = dorletixException.getMessage();
                    // Error code 502 gets a fixed toast, other codes show the server message, and
                    // non-DorletixException failures get a generic one.
                    if (errorcode == 502) {
                        ToastUtils.showShortToast("登录出错");
                    } else {
                        ToastUtils.showCenteredToast(errMsg);
                    }
                } else {
                    ToastUtils.showCenteredToast("服务器异常，请稍后重试");
                }
                LoadingDialog.INSTANCE.dismiss();
            }

            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                // Reads both fields when login completes, so any edits made while the request was
                // pending are what get submitted.
                submitAdvisor(phoneInput.getText().toString(),smsCodeInput.getText().toString());
                ThirdPartyLogin.saveLoginInfo(ChoiceConfirmActivity.this, userInfo);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks do not update views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.getCode:
                final String mobile = phoneInput.getText().toString();
                // Checks only that the number is present and exactly 11 characters long, not that
                // it is all digits.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    ToastUtils.showShortToast("请填写正确的手机号");
                    return;
                }
                // Disables the button while the request is pending so repeat taps cannot send
                // twice. Both success and failure re-enable it.
                setCodeButtonState(true);
                EventTracker.track(this, "app_sy_advisor_step5.1");

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard so the toast and countdown stay visible.
                imm.hideSoftInputFromWindow(getCodeButton.getWindowToken(), 0);

                ApiClient.getInstance().sendVerificationCode(ChoiceConfirmActivity.this, mobile,
                        new BaseApiHandler() {
                            @Override
                            protected void onJsonSuccess(JSONObject result) throws JSONException {
                                super.onJsonSuccess(result);
                                // Re-enables the button briefly; the countdown's first tick
                                // disables it again.
                                setCodeButtonState(false);
                                ToastUtils.showShortToast("发送成功");
                                // Resend interval in seconds, 120 when the server sends none
                                elapsedMillis = result.optInt("resendSecond");
                                if (elapsedMillis <= 0) {
                                    elapsedMillis = 120L;
                                }
                                // The response can arrive after the activity is closed, so the
                                // timer starts only on a live activity. The prefs below are still
                                // written, letting a reopened screen resume the countdown.
                                if (!isDestroyed()) {
                                    startCountDown(elapsedMillis * 1000);
                                }
                                // Time is stored in ms and the interval in seconds; the resume
                                // checks multiply the interval by 1000. Example: resendSecond 60
                                // gives a 60 000 ms countdown and stores 60.
                                AppPrefs.getInstance().put(verifyCodeTimeKey, Long.valueOf(System.currentTimeMillis()));
                                AppPrefs.getInstance().put(verifyCodePhoneKey, mobile);
                                AppPrefs.getInstance().put(verifyCodeIntervalKey, Long.valueOf(elapsedMillis));
                            }

                            @Override
                            public void onFailure(Throwable e, String info) {
                                super.onFailure(e, info);
                                setCodeButtonState(false);
                                ToastUtils.showCenteredToast(ChoiceConfirmActivity.this, e.getMessage());
                                Logger2.log("morgan  sendVerification onFailure!" + info);
                            }
                        }
                );
                break;
            case R.id.knownmore:
                MiniHelperDialogs.showPromoteDialog(this);
                break;
            case R.id.next:
                String phoneMobile = phoneInput.getText().toString();
                String verifyCode = smsCodeInput.getText().toString();
                // Validates the phone first and then the code, so only one toast shows per tap.
                if (TextUtils.isEmpty(phoneMobile) || phoneMobile.length() != 11) {
                    ToastUtils.showShortToast("请填写正确的手机号");
                } else {
                    if (TextUtils.isEmpty(verifyCode)) {
                        ToastUtils.showShortToast("请填写验证码");
                    } else {
                        // A logged-in user submits at once. Otherwise loginWithSmsCode verifies
                        // the code, and requestCallback.onUserInfoLoaded performs the submission.
                        if (UserHelper.isLoggedIn(this)) {
                            submitAdvisor(phoneMobile, verifyCode);
                        } else {
                            ApiClient.getInstance().loginWithSmsCode(this, phoneMobile, verifyCode, requestCallback);
                        }
                    }
                }
                break;
        }
    }

    private void submitAdvisor(String phoneMobile, String verifyCode) {
        // Phone and code must be stored on AdvisorRequest before toJson so they are included in
        // the request body.
        AdvisorRequest.setLogin(phoneMobile, verifyCode);
        String params = AdvisorRequest.toJson();
        Logger2.log("morgan miniheler " + AdvisorRequest.toJson());
        // A success with no data tracks step 5.2 and opens the success screen without finishing
        // this one. Failures are only logged, with no message to the user.
        ApiClient.getInstance().submitAdvisorRequest(ChoiceConfirmActivity.this, params, new BaseApiHandler() {

            @Override
            protected void onNoDataSuccess() {
                super.onNoDataSuccess();
                EventTracker.track(ChoiceConfirmActivity.this, "app_sy_advisor_step5.2");
                HelperSuccessActivity.start(ChoiceConfirmActivity.this);
            }

            @Override
            public void onFailure(Throwable e, String s) {
                super.onFailure(e, s);
                Logger2.log("morgan  getHelperCountrys onFailure!" + s);
            }
        });
    }

    /**
     * true shows the grey unclickable style and false the orange clickable one; the text colour is
     * white in both states.
     */
    private void setCodeButtonState(boolean sending) {
        if (sending) {
            getCodeButton.setBackgroundResource(R.drawable.shape_rect_gray_today_traffic);
            getCodeButton.setTextColor(getResources().getColor(R.color.white));
            getCodeButton.setClickable(false);
        } else {
            getCodeButton.setBackgroundResource(R.drawable.shape_rect_orange);
            getCodeButton.setTextColor(getResources().getColor(R.color.white));
            getCodeButton.setClickable(true);
        }
    }

    @Override
    public boolean useEventBus() {
        // Registers the activity on the event bus so onEvent receives BehaviorEvent.
        return true;
    }

    public void onEvent(BehaviorEvent event) {
        // Setting the check fires its change listener when the state actually changes, which shows
        // or hides the extra info.
        expandCheck.setChecked(event.isUp);
    }

    private void showExtraInfo() {
        infoText.setVisibility(View.VISIBLE);
        knownMoreText.setVisibility(View.VISIBLE);
    }

    private void hideExtraInfo() {
        infoText.setVisibility(View.GONE);
        knownMoreText.setVisibility(View.GONE);
    }

    @Override
    public boolean isScreenShotEnabled() {
        // Returns true to the base activity's screenshot check.
        return true;
    }
}
