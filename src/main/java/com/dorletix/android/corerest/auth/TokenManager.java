/*
 * Keeps the current access token in memory and keeps three things in step with it: the persisted
 * copy in TokenStorage and the token held by ApiHolder.authApi, AnalysisRequest and ErrorApi. init
 * must run first, because it sets appContext, which saveToken and clearToken hand to TokenStorage;
 * with a null context, TokenStorage's save and clear return without writing. getToken, saveToken
 * and clearToken are synchronized on the singleton.
 */
package com.dorletix.android.corerest.auth;

import android.content.Context;

import com.dorletix.android.corerest.analysis.AnalysisRequest;
import com.dorletix.android.corerest.api.ApiHolder;
import com.dorletix.android.corerest.client.CookieUtils;
import com.dorletix.android.corerest.error.ErrorApi;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;

public class TokenManager {
	private DorletixAccessToken token;
	private volatile DorletixAccessToken cachedToken;
	private Context appContext;

	private TokenManager() {
	}

	public static TokenManager getInstance() {
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {
		private static TokenManager instance = new TokenManager();
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
		// loadToken returns null when nothing usable is stored, in which case getToken returns
		// null until a token is saved.
		cachedToken =TokenStorage.loadToken(appContext);
		ApiHolder.authApi.setAccessToken(cachedToken);
		AnalysisRequest.getInstance().setAccessToken(cachedToken);
		ErrorApi.getInstance().setAccessToken(cachedToken);
	}

	public synchronized DorletixAccessToken getToken() {
		return cachedToken;
	}

	public synchronized void saveToken(DorletixAccessToken token) {
		this.cachedToken =token;
		TokenStorage.saveToken(appContext, token);
		ApiHolder.authApi.setAccessToken(token);
		AnalysisRequest.getInstance().setAccessToken(cachedToken);
		ErrorApi.getInstance().setAccessToken(cachedToken);
	}

	public synchronized void clearToken() {
		cachedToken = null;
		TokenStorage.clearToken(appContext);
		ApiHolder.authApi.setAccessToken(null);
		AnalysisRequest.getInstance().setAccessToken(null);
		ErrorApi.getInstance().setAccessToken(null);
		CookieUtils.clearCookies(appContext);
	}


}
