/*
 * Runs the settings screen: close and title controls, a login/logout button, link rows, and a
 * settings list whose children get titles from a string array, with the first three showing a
 * version line or switches. onClick dispatches on view id, and rows that need the network check
 * connectivity first. Logout goes from the confirm dialog to recycleBitmaps, which clears the
 * token, calls AuthChecker.ensureLogin and also schedules a 3-second timer. Whichever of these
 * reaches shareScreenShot first does the one-time cleanup of user data, cookies, notifications and
 * the IM connection, then posts UserPositionEvent and finishes. confirm keeps the button label in
 * step with login state at setup and on each ClearEvent or UserPositionEvent.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.auth.TokenManager;
import com.dorletix.android.corerest.client.CookieUtils;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.NotificationHelper;
import com.dorletix.android.libshijiebang.analytics.AppUpdater;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.ui.FeedBackActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.ui.debug.DebugListActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletix.utils.MultiClickChecker;
import com.dorletix.googlemap.util.MapSettings;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

public class SettingActivity extends ScreenShortBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Opens this screen with a scale-up animation that starts from the bounds of the tapped view,
     * using its left, top, width and height.
     */
    public static void start(View v, Activity mActivity) {
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeScaleUpAnimation(v,
                        v.getLeft(), v.getTop(), v.getWidth(), v.getHeight());
        Intent intent = new Intent();
        intent.setClass(mActivity, SettingActivity.class);
        ActivityCompat.startActivity(mActivity, intent, options.toBundle());
    }

    @Override
    protected void initLayout() {
        // The window is set up before the content view is attached.
        initWindow();
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initViews() {
        logOutButton = (Button) findView(R.id.btnLogOut);
        logOutButton.setOnClickListener(this);
        logOutButton.setOnClickListener(this);
        findView(R.id.ivCancel).setOnClickListener(this);
        findView(R.id.tvTitle).setOnClickListener(this);
        // The rows below the settings group: about, licence, rate us, check the network.
        for (int row : new int[]{R.id.rl_about_us, R.id.rl_business_licence, R.id.rl_commend, R.id.rl_check_net}) {
            findView(row).setOnClickListener(this);
        }

        TextView version = (TextView) findView(R.id.tvVersion);
        String appVersion = CommonUtils.getVersionName(getApplicationContext());
        // A missing version name falls back to "1.0.0", so both version labels always show a
        // value.
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = "1.0.0";
        }
        version.setText(String.format("版本号 %s", appVersion));

        //init item
        ViewGroup root = (ViewGroup) findView(R.id.view_setting);
        // Child i of the settings group takes title i from the string array, so the group must
        // have at least as many children as the array has entries.
        String items[] = getResources().getStringArray(R.array.setting_items);
        View itemView;
        for (int i = 0; i < items.length; i++) {
            itemView = root.getChildAt(i);
            itemView.setOnClickListener(this);
            ((TextView) ViewUtils.findView(itemView, R.id.user_item_title)).setText(items[i]);
            TextView itemCount = (TextView) ViewUtils.findView(itemView, R.id.user_item_count);
            ImageView v_arrow = (ImageView) ViewUtils.findView(itemView, R.id.arrow_icon);
            // Rows 0 to 2 hide the arrow because they are not navigation rows. Row 0 shows the
            // version, and rows 1 and 2 hold switches. Any later row hides its count text.
            if (i == 0) {
                itemCount.setText(String.format("当前版本 %s", appVersion)
                        + "_9907bb89d");
                v_arrow.setVisibility(View.INVISIBLE);
            } else if (i == 1) {
                SwitchCompat itemSwitch = (SwitchCompat) itemView.findViewById(R.id.item_switch);
                itemSwitch.setOnCheckedChangeListener(this);
                // The tag is the key that onCheckedChanged matches to decide which preference to
                // write.
                itemSwitch.setTag("shake");
                // The listener is attached before the initial state is set. If the stored value
                // differs from the layout's default, onCheckedChanged fires and writes that same
                // value back.
                itemSwitch.setChecked(isShakeEnabled());
                v_arrow.setVisibility(View.INVISIBLE);
            } else if (i == 2) {
                SwitchCompat itemSwitch = (SwitchCompat) itemView.findViewById(R.id.item_switch);
                itemSwitch.setOnCheckedChangeListener(this);
                itemSwitch.setTag("position_mode");
                itemSwitch.setChecked(MapSettings.isHighAccuracy(getContext()));
                v_arrow.setVisibility(View.INVISIBLE);
            } else {
                itemCount.setVisibility(View.GONE);
            }
        }
        // Sets the initial label of the login/logout button.
        confirm();
    }

    /**
     * EventBus handlers: each refreshes the button label when the clear or position events arrive.
     */
    public void onEvent(EventTypes.ClearEvent clearEvent) {
        confirm();
    }

    public void onEvent(EventTypes.UserPositionEvent userPositionEvent) {
        confirm();
    }

    /**
     * True when UserHelper reports a logged-in user; it drives both the button label and the
     * button's action.
     */
    private boolean openMenu() {
        return UserHelper.isLoggedIn(getContext());
    }

    /**
     * Labels the button "log out" when logged in and "log in / register" otherwise.
     */
    private void confirm() {
        if (openMenu()) {
            logOutButton.setText("退出登录");
        } else {
            logOutButton.setText("登录 / 注册");
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Logged-in users get a confirmation dialog that starts logout, while logged-out users are
        // sent to login.
        if (id == R.id.btnLogOut) {
            if (openMenu()) {
                DialogUtils.showLogoutDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        recycleBitmaps();
                    }
                });
            } else {
                LoginActivity.startLogin(this);
            }
        } else if (id == R.id.ivCancel) {
            finish();
        } else if (id == R.id.tvTitle) {
            if (UserHelper.isLoggedIn(this)) {
                UserInfo userInfo = UserInfo.getUserInfo();
                // Opens the debug list only for a logged-in user whose name or id matches one of
                // two string resources, and only when debugGate.check(6) returns true.
                if (userInfo.getUserName()
                        .equals(getResources().getString(R.string.super_man))
                        || userInfo.userId.equals(getResources().getString(R.string.super_man_v2))) {
                    if (debugGate.check(6)) {
                        Intent intent = new Intent(this, DebugListActivity.class);
                        startActivity(intent);
                    }
                }
            }
        } else if (id == R.id.rl_about_us) {
            HelperH5Activity.openUrlWithMenu(getContext(),
                    "https://www.app.example/topic/mobile/about/", false);
        } else if (id == R.id.rl_commend) {
            // Opens this app's store listing through a market URI built from the package name.
            String url = "market://details?id=" + getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.rl_business_licence) {
            HelperH5Activity.openUrl(getContext(),
                    "https://www.app.example/topic/mobile/yyzz_h5/");
        } else if (id == R.id.rl_check_net) {
            CheckNetActivity.start(getContext());
        } else {
            // Any id not handled above needs the network. When offline, a "cannot connect, try
            // later" toast is shown and nothing else runs.
            if (!NetworkUtils.isConnected(SettingActivity.this)) {
                ToastUtils.showShortToast(this,
                        "无法连接网络，请稍后重试");
                return;
            }
            if (id == R.id.rl_check_update) {
                // Repeated taps that TimeUtils flags as a double click are ignored, so only one
                // update check starts.
                if (TimeUtils.isDoubleClick()) {
                    return;
                }
                AppUpdater.checkUpdate(getContext(), false);
            } else if (id == R.id.rl_feed_back) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, FeedBackActivity.class);
                startActivity(intent);
            } else if (id == R.id.rl_clear_im_data) {
                // Clears the IM data first, then confirms with a short "chat cache cleared" toast.
                dismissPopup();
                Toast.makeText(SettingActivity.this, "聊天缓存已清空", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clears IM local data and storage, reports connection state 0, then disconnects.
     */
    private void dismissPopup() {
        IMManager.getInstance().clearLocalData();
        IMManager.getInstance().clearStorage();
        clearImSession();
        IMManager.getInstance().disconnect();
    }

    /**
     * Starts logout. When offline it shows a "logout failed, check network" toast and changes
     * nothing, leaving the user logged in.
     */
    private void recycleBitmaps() {
        if (!NetworkUtils.isConnected(SettingActivity.this)) {
            ToastUtils.showShortToast(this, "退出失败，请检查网络环境");
            return;
        }
        // This loading dialog is dismissed in shareScreenShot.
        LoadingDialog.INSTANCE.show(this);
        TokenManager.getInstance().clearToken();
        // Both callbacks continue to shareScreenShot, so local logout proceeds whether ensureLogin
        // succeeds or fails.
        AuthChecker.getInstance().ensureLogin(this, new AuthChecker.TokenCallback() {
            @Override
            public void onSuccess() {
                shareScreenShot();
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                shareScreenShot();
            }
        });
        // Fallback after 3 × 1000 = 3000 ms, so cleanup still runs if neither callback arrives. A
        // later call is a no-op because of the isLoggingOut guard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shareScreenShot();
            }
        }, 3 * 1000);
    }

    /**
     * One-shot guard for shareScreenShot. It is never reset, so one instance of this screen logs
     * out at most once.
     */
    private boolean isLoggingOut = false;

    /**
     * Finishes logout: clears stored user data, cookies and notifications, drops the IM
     * connection, refreshes the label, notifies subscribers, and closes the screen.
     */
    private void shareScreenShot() {
        if (isLoggingOut) {
            return;
        }
        isLoggingOut = true;
        AppPrefs.getInstance().putBoolean("sp_is_tour", false);
        UserInfo.clear();
        UserHelper.saveUserName("");
        UserHelper.saveUid("");
        clearPreferences();
        CookieUtils.clearCookies(this);
        IMManager.getInstance().disconnect();
        confirm();
        Logger2.debug("dev  Setting LogOut");
        // Posted with a null payload; subscribers such as this class's own
        // onEvent(UserPositionEvent) use it to refresh.
        de.greenrobot.event.EventBus.getDefault().post(new EventTypes.UserPositionEvent(null));
        LoadingDialog.INSTANCE.dismiss();
        clearImSession();
        finish();
    }

    /**
     * Cancels six notifications by their fixed ids.
     */
    private void clearPreferences() {
        NotificationHelper.cancelNotification(getContext(), 512);
        NotificationHelper.cancelNotification(getContext(), 257);
        NotificationHelper.cancelNotification(getContext(), 259);
        NotificationHelper.cancelNotification(getContext(), 260);
        NotificationHelper.cancelNotification(getContext(), 261);
        NotificationHelper.cancelNotification(getContext(), 258);
    }

    /**
     * Reports connection state 0 to ConnectionStateManager; used both by the IM-data clear and by
     * logout.
     */
    private void clearImSession() {
        ConnectionStateManager.getInstance().notifyState(0);
    }

    private void setNewPdfEnabled(final boolean _enabled) {
        // The preference store and the entry inside it are both named by the same key.
        PrefsManager.getInstance(getContext(), KEY_OPEN_NEW_PDF).putBoolean(
                KEY_OPEN_NEW_PDF, _enabled);
    }

    private void setMapboxEnabled(final boolean _enabled) {
        PrefsManager.getInstance(getContext(), KEY_OPEN_MAPBOX).putBoolean(
                KEY_OPEN_MAPBOX, _enabled);
    }

    public static boolean isMapboxEnabled(final Context context) {
        // Returns true when the key was never written.
        return PrefsManager.getInstance(context, KEY_OPEN_MAPBOX).getBoolean(
                KEY_OPEN_MAPBOX, true /** as default */);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switch tags set in initViews choose the preference to write, and unknown tags are
        // ignored.
        String tag = (String) buttonView.getTag();
        if ("newpdf".equals(tag)) {
            setNewPdfEnabled(isChecked);
        } else if ("shake".equals(tag)) {
            setShakeEnabled(isChecked);
        } else if ("position_mode".equals(tag)) {
            MapSettings.setHighAccuracy(getContext(), isChecked);
        }
    }


    private Button logOutButton;
    /**
     * Kept as a field so its state lasts across separate title clicks.
     */
    MultiClickChecker debugGate = new MultiClickChecker();
    public static final String KEY_OPEN_NEW_PDF = "key_open_new_pdf";
    public static final String KEY_OPEN_MAPBOX = "key_open_mapbox";

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
