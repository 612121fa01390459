/*
 * Logs the user out. With a network available, it drops the stored token and asks AuthChecker for
 * a fresh one. On success or error alike, it then wipes local account state and announces the
 * change with a UserPositionEvent carrying no user. Without a network it only shows a toast and
 * changes nothing.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.content.Context;
import android.text.TextUtils;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.auth.TokenManager;
import com.dorletix.android.corerest.client.CookieUtils;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.NotificationHelper;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

import de.greenrobot.event.EventBus;

/**
 * 注销管理器
 */
public class LogoutManager {

    /***
     * 注销：清除token后重新获取token，无论成功失败都清除本地用户数据
     *
     * @param context
     */
    public static void logout(final Context context) {
        // Offline, no token is cleared, so the session stays intact.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showShortToast(context, "退出失败，请检查网络环境");
            return;
        }
        //清除token
        TokenManager.getInstance().clearToken();
        // Both callbacks clear local data, so a failed token request still ends the session on the
        // device.
        AuthChecker.getInstance().ensureLogin(context, new AuthChecker.TokenCallback() {
            @Override
            public void onSuccess() {
                clearLocalUserData(context);
            }
            @Override
            public void onError(Throwable error, String content) {
                clearLocalUserData(context);
            }
        });
    }


    private static void clearLocalUserData(Context context) {
        // The IM connection is closed only when a uid is stored.
        String useid = UserInfo.getUserInfo().getUid();
        if (!TextUtils.isEmpty(useid)) {
            //退出SDK
            IMManager.getInstance().disconnect();
        }
        UserInfo.clear();
        UserHelper.saveUserName("");
        UserHelper.saveUid("");
        NotificationHelper.cancelNotification(context, 512);
        CookieUtils.clearCookies(context);
        //清除本地时该值为NULL
        EventBus.getDefault().post(new EventTypes.UserPositionEvent(null));
        // Closes the loading dialog that LoginActivity.recycleBitmaps shows before it calls
        // logout.
        LoadingDialog.INSTANCE.dismiss();
        ConnectionStateManager.getInstance().notifyState(0);
    }
}
