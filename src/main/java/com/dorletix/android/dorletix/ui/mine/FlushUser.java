/*
 * Refreshes the locally saved user profile. If an access token exists and the login-token check
 * passes, it requests user info for the token's open id, saves the result and posts
 * LoginEvent.NotiAQNumEvent. Otherwise nothing is requested and no event is posted.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.content.Context;

import com.dorletix.android.corerest.handler.DorletixUserInfoHandler;
import com.dorletix.android.corerest.oauth.OauthCheckService;
import com.dorletix.android.corerest.oauth.OauthManageService;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.corerest.service.DorletixServiceProxy;
import com.dorletix.android.dorletix.event.LoginEvent;

import de.greenrobot.event.EventBus;

/**
 * 刷新本地保存的用户信息
 * 
 */
public class FlushUser{
    
    public static void updateInfo(Context context){
        DorletixAccessToken token = OauthManageService.getInstance().getDorleTixAccessToken();
        if (token != null
                && OauthCheckService.getInstance().checkLoginAccessToken(context)
                ) {
            String openUserId = token.mOpenId;
            DorletixServiceProxy.APIService.getUserInfo(context, openUserId, new DorletixUserInfoHandler() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    // Saved before the event is posted, so subscribers reading stored user info
                    // see the new values.
                    userInfo.save();
                    EventBus.getDefault().post(new LoginEvent.NotiAQNumEvent());
                }
            
            });
        }
    }
    
    
}
