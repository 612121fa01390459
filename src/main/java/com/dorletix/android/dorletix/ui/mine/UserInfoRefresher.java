/*
 * Refetches the current user's info using the stored token's openId, saves it and tells
 * subscribers through EventBus; it does nothing without a token or when the user is not logged in.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.content.Context;

import com.dorletix.android.corerest.api.ApiHolder;
import com.dorletix.android.corerest.auth.TokenManager;
import com.dorletix.android.corerest.handler.UserInfoHandler;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.analytics.AccountValidator;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.event.EventTypes;

import de.greenrobot.event.EventBus;

public class UserInfoRefresher {

    public static void refresh(final Context context) {
        DorletixAccessToken token = TokenManager.getInstance().getToken();
        if (token == null || !UserHelper.isLoggedIn(context)) {
            return;
        }

        String openId = token.mOpenId;
        ApiHolder.authApi.getUserInfo(context, openId, new UserInfoHandler() {
            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                // Saved before posting, because PersonalFragment_.refreshBadges, run on SyncEvent,
                // reads UserInfo.getUserInfo(). UserEvent carries the object itself for
                // PersonalDetailActivity.showBindStatus.
                userInfo.save();
                EventBus.getDefault().post(new EventTypes.SyncEvent());
                EventBus.getDefault().post(new EventTypes.UserEvent(userInfo));
                AccountValidator.registerInstallation(context);
            }
        });
    }
}
