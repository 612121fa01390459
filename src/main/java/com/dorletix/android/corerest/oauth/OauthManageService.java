/*
 * Holds the current token in memory and keeps that copy, persistent storage through
 * DorletixAccessTokenKeeper, and DorletixServiceProxy.APIService in step. Each set or clear
 * updates all three in the same order.
 */
package com.dorletix.android.corerest.oauth;

import android.content.Context;

import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.service.DorletixServiceProxy;

public class OauthManageService {

    private Context mContext;
    private DorletixAccessToken mDorleTixAccessToken;

    private DorletixAccessToken mDorletixAccessToken;

    private OauthManageService() {
    }

    private static class SingletonHolder {
        private static OauthManageService INSTANCE = new OauthManageService();
    }

    public static OauthManageService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Must be called before setDorletixAccessToken or clearDorletixAccessToken. While mContext
     * is null, those change only memory and the proxy, and nothing is persisted.
     */
    public void initialOauthInfo(Context _context) {
        // Keeps the application context rather than the one passed in, so the singleton does not
        // hold on to an Activity.
        mContext = _context.getApplicationContext();
        // read may return null, in which case the proxy is also given null.
        mDorleTixAccessToken = DorletixAccessTokenKeeper.read(mContext);
        DorletixServiceProxy.APIService.setAccessToken(mDorleTixAccessToken);
    }

    public DorletixAccessToken getDorleTixAccessToken() {
        return mDorleTixAccessToken;
    }

    public void setDorletixAccessToken(DorletixAccessToken token) {
        mDorleTixAccessToken = token;
        // save ignores a null token, so setting null leaves the old token on disk; use
        // clearDorletixAccessToken to remove it.
        DorletixAccessTokenKeeper.save(mContext, token);
        DorletixServiceProxy.APIService.setAccessToken(token);
    }

    public void clearDorletixAccessToken() {
        mDorleTixAccessToken = null;
        DorletixAccessTokenKeeper.clear(mContext);
        DorletixServiceProxy.APIService.setAccessToken(null);
    }


}
