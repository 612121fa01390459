/*
 * Debug screen for switching the API server, toggling logging and the location engine, simulating
 * a login, opening test pages and adding an IM contact. onCreate restores the stored switch states
 * before attaching listeners, then routes clicks to onClick and switch changes to
 * onCheckedChanged. A server switch clears the token and cookies, stores the new flag and resets
 * ApiHolder.authApi. When ensureLogin reports either outcome, recycleBitmaps runs once per switch
 * to clear user data, notifications and IM state. The simulated login calls superLogin with a
 * typed openid and then saves the returned token into the current access token.
 */
package com.dorletix.android.dorletix.ui.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.api.ApiHolder;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.auth.TokenManager;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.client.CookieUtils;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.corerest.pojo.UserToken;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.NotificationHelper;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.ui.main.TestConfig;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletix.ui.setting.CheckNetActivity;
import com.dorletix.googlemap.util.MapSettings;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

import de.greenrobot.event.EventBus;

public class DebugListActivity extends ScreenShortBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Switch loggerSwitch;
    private Switch debugUrlSwitch;
    private Switch locationEngineSwitch;
    /**
     * Set on the first run of recycleBitmaps and cleared when switchServer starts a switch, so those
     * steps run at most once per server switch.
     */
    private boolean loggingOut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_list);
        findViewById(R.id.llLogin).setOnClickListener(this);
        findViewById(R.id.goToWeb).setOnClickListener(this);
        findViewById(R.id.llCheckNet).setOnClickListener(this);
        findViewById(R.id.chatWith).setOnClickListener(this);
        debugUrlSwitch = (Switch) findViewById(R.id.switchDebugUrl);
        loggerSwitch = (Switch) findViewById(R.id.switchLogger);
        locationEngineSwitch = (Switch) findViewById(R.id.switchLocationEngine);
        // The stored flags are applied before the two listeners below are attached, so restoring a
        // checked server switch does not call switchServer and wipe the token.
        openMenu();
        locationEngineSwitch.setOnCheckedChangeListener(this);
        debugUrlSwitch.setOnCheckedChangeListener(this);
        loggerSwitch.setOnCheckedChangeListener(this);
        // This runs after the listener is attached, so a stored true value fires onCheckedChanged,
        // which writes the same value back through MapSettings.
        locationEngineSwitch.setChecked(MapSettings.isLocationEngineEnabled(getActivityContext()));
    }

    private void openMenu() {
        // Both flags default to false when absent, so a fresh install shows both switches off.
        boolean urlState = AppPrefs.getInstance().getBooleanOrDefault("sp_debug_server_flag", false);
        debugUrlSwitch.setChecked(urlState);
        boolean logState = AppPrefs.getInstance().getBooleanOrDefault("sp_debug_logger_flag", false);
        loggerSwitch.setChecked(logState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llLogin:
                confirm();
                break;
            case R.id.goToWeb:
                TestConfig.openH5Test(this);
                break;
            case R.id.llCheckNet:
                CheckNetActivity.start(getActivityContext());
                break;
            case R.id.chatWith:
                showUserIdInputDialog();
                break;
        }
    }

    /**
     * Builds a dialog whose field is prefilled from the sjb_auto_login preferences. Confirming
     * sends the typed openid to superLogin, and the response handler applies the result.
     */
    private void confirm() {
        final View view = getLayoutInflater().inflate(R.layout.layout_autologin_dialog,
                (ViewGroup) this.findViewById(R.id.layout_autologin_dialog));
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        final EditText et_openid = (EditText) view.findViewById(R.id.et_openid);
        // Only the key auto_login_openid is read and written in this file. The empty-string
        // default leaves the field blank on first use.
        final SharedPreferences sp = CoreApp.app.getApplicationContext().getSharedPreferences(
                "sjb_auto_login", Context.MODE_PRIVATE);
        final String auto_openid = sp.getString("auto_login_openid", "");
        et_openid.setText(auto_openid);
        alertDialog.setTitle("模拟登录").setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The text is read when the button is pressed, and an empty field is sent
                        // to superLogin as an empty openid.
                        final String enteredOpenid = et_openid.getText().toString();
                        ApiClient.getInstance().superLogin(DebugListActivity.this, enteredOpenid, new TextResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, ResponseHeaders headers, String content, Throwable error) {
                                Toast.makeText(DebugListActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                                Toast.makeText(DebugListActivity.this, "登录成功！" + responseString, Toast.LENGTH_LONG).show();
                                Logger2.debug("模拟登录 = " + responseString);
                                // The toast above has already shown the raw response. An empty
                                // body or a token without data stops here, before IM, the event
                                // bus or preferences are touched.
                                if (TextUtils.isEmpty(responseString)) {
                                    return;
                                }
                                UserToken userToken = GsonProvider.getInstance().getGson().fromJson(responseString, UserToken.class);

                                if (userToken == null || userToken.getData() == null) {
                                    return;
                                }
                                IMManager.getInstance().connect();
                                EventBus.getDefault().post(new EventTypes.UserPositionEvent(null));

                                String openid = userToken.getData().getOpenId();
                                String token = userToken.getData().getToken();
                                SharedPreferences.Editor editor = sp.edit();
                                // Saves the openid the user typed, not the one in the response, so
                                // the next dialog is prefilled with the same input. commit writes
                                // synchronously.
                                editor.putString("auto_login_openid", enteredOpenid);
                                editor.commit();
                                // The existing access token object is changed in place, and each
                                // empty field in the response keeps its previous value. One token
                                // string fills both mAccessToken and mRefreshToken.
                                DorletixAccessToken accessToken = ApiClient.getInstance().getAccessToken();
                                if (!TextUtils.isEmpty(openid)) {
                                    accessToken.mOpenId = openid;
                                }
                                if (!TextUtils.isEmpty(token)) {
                                    accessToken.mAccessToken = token;
                                    accessToken.mRefreshToken = token;
                                }
                                TokenManager.getInstance().saveToken(accessToken);
                                // 刷新用户信息
                                UserInfoRefresher.refresh(DebugListActivity.this);
                                dismissPopup();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new EventTypes.UserPositionEvent(UserInfo.getUserInfo()));
                                    }
                                }, 2000);
                            }
                        });
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Starts a cookie fetch for this activity. All three callbacks return without further work, so
     * the login flow does not wait on the result.
     */
    private void dismissPopup() {
        CookieUtils.fetchCookie(this, new CookieUtils.CookieCallback() {
            @Override
            public void onCookieReady() {
            }

            @Override
            public void onCookieEmpty() {
            }

            @Override
            public void onCookieError() {
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.switchDebugUrl:
                switchServer(isChecked);
                break;
            case R.id.switchLogger:
                // The logger switch only persists its flag here; nothing else in this file reads
                // it.
                AppPrefs.getInstance().putBoolean2("sp_debug_logger_flag", isChecked);
                break;
            case R.id.switchLocationEngine:
                MapSettings.setLocationEngineEnabled(getActivityContext(), isChecked);
                break;
        }
    }


    private void switchServer(boolean useDebugServer) {
        // Without a network connection this returns before anything is cleared. The stored server
        // flag keeps its old value and the switch is moved back without firing the listener.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showShortToast(this, "退出失败，请检查网络环境");
            debugUrlSwitch.setOnCheckedChangeListener(null);
            debugUrlSwitch.setChecked(!useDebugServer);
            debugUrlSwitch.setOnCheckedChangeListener(this);
            return;
        }
        // loggingOut is reset so the single recycleBitmaps run for this switch is not skipped
        // because of an earlier switch.
        LoadingDialog.INSTANCE.show(this);
        loggingOut = false;

        TokenManager.getInstance().clearToken();
        CookieUtils.clearCookies(this);

        // The new server flag is written after the old token and cookies are cleared, and before
        // ApiHolder.authApi is reassigned and ensureLogin runs.
        AppPrefs.getInstance().putBoolean2("sp_debug_server_flag", useDebugServer);
        ApiHolder.authApi = ApiClient.getInstance();
        // 无论成功与否都执行登出
        AuthChecker.getInstance().ensureLogin(this, new AuthChecker.TokenCallback() {
            @Override
            public void onSuccess() {
                recycleBitmaps();
            }

            @Override
            public void onError(Throwable e, String errorMessage) {
                recycleBitmaps();
            }
        });
    }

    /**
     * Resets user state after a server switch. It clears UserInfo, stores an empty name and uid,
     * cancels notifications, clears cookies again and reconnects IM. It then posts a null position
     * event, dismisses the loading dialog shown by switchServer and notifies state 0.
     */
    private void recycleBitmaps() {

        if (loggingOut) {
            return;
        }
        loggingOut = true;
        UserInfo.clear();
        UserHelper.saveUserName("");
        UserHelper.saveUid("");
        shareScreenShot();
        CookieUtils.clearCookies(this);
        IMManager.getInstance().connect();
        IMManager.getInstance().initUserInfo();
        Logger2.info("hwr  Setting LogOut");
        EventBus.getDefault().post(new EventTypes.UserPositionEvent(null));
        LoadingDialog.INSTANCE.dismiss();
        resetListeners();
    }

    private void shareScreenShot() {
        // 取消通知
        NotificationHelper.cancelNotification(getActivityContext(), 512);
        NotificationHelper.cancelNotification(getActivityContext(), 257);
        NotificationHelper.cancelNotification(getActivityContext(), 259);
        NotificationHelper.cancelNotification(getActivityContext(), 260);
        NotificationHelper.cancelNotification(getActivityContext(), 261);
        NotificationHelper.cancelNotification(getActivityContext(), 258);
    }


    private void resetListeners() {
        // Reports state 0 to the shared ConnectionStateManager singleton.
        ConnectionStateManager.getInstance().notifyState(0);
    }


    /**
     * Asks for a numeric user id and passes it to IMManager.addContact.
     */
    private void showUserIdInputDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("请输入");

        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(editText);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String BBTUserId = editText.getText().toString().trim();
                try {
                    // "12345" becomes addContact(12345). An empty field, or a value beyond int
                    // range such as "99999999999", throws NumberFormatException, which is caught
                    // and shown as a toast.
                    int userId = Integer.valueOf(BBTUserId);
                    IMManager.getInstance().addContact(userId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast("NumberFormatException");
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
}
