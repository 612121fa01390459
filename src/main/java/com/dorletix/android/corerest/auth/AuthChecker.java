/*
 * Makes sure a usable access token exists and obtains one when it does not, reporting the outcome
 * through TokenCallback. An expired token with API permission is refreshed; a missing token, or
 * one without permission, leads to a client-token request. Every loaded token goes to
 * RefreshCallback, which saves it through TokenManager, calls verifyAccessToken to fetch the open
 * id, saves again and then notifies the caller. The singleton's refreshing flag is shared by all
 * callers: it is set when a client-token request starts and cleared in RefreshCallback, and while
 * it is set any further client-token request is rejected with an IllegalStateException.
 */
package com.dorletix.android.corerest.auth;

import android.content.Context;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.api.ApiHolder;
import com.dorletix.android.corerest.event.TokenAuthorFailureEvent;
import com.dorletix.android.corerest.handler.AccessTokenHandler;
import com.dorletix.android.corerest.handler.OpenIdHandler;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 检查并刷新访问令牌
 */
public class AuthChecker {

	/**
	 * A string literal is interned, so this constant is one shared object; onAccessTokenLoaded
	 * locks on it, and any code that synchronizes on the same constant shares that lock.
	 */
	public static final String LOCK_TAG = "OauthCheckService";

	private AuthChecker() {
	}

	public static AuthChecker getInstance() {
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {
		private static AuthChecker instance = new AuthChecker();
	}

	/**
	 * Set to true when a client-token request starts (or through setRefreshing) and cleared by
	 * RefreshCallback's success and failure paths.
	 */
	private boolean refreshing;

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	//Check token is valid
	public void ensureLogin(Context context, TokenCallback callback) {
		// A token is accepted without a network call only if it exists, has API permission and is
		// still valid.
		DorletixAccessToken token = TokenManager.getInstance().getToken();
		if (token != null && token.hasApiPermission()) {
			if (token.isTokenValid()) {
				callback.onSuccess();
			} else {
				RefreshCallback refreshCallback = new RefreshCallback(callback);
				ApiHolder.authApi.refreshAccessToken(context, refreshCallback);
			}
		} else if (!refreshing) {
			// 没有token或者API Permission为false
			//所以可以直接发送client token请求
			RefreshCallback refreshCallback = new RefreshCallback(callback);
			ApiHolder.authApi.requestClientToken(refreshCallback);
			refreshing = true;
		} else {
			callback.onError(new IllegalStateException("Client token request in progress"),
					"Client token request in progress");
		}
	}

	//Refresh token
	public void refreshToken(Context context, TokenCallback callback) {
		// Unlike ensureLogin, any stored token is refreshed whatever its validity or permission,
		// and this refresh does not check or set refreshing.
		DorletixAccessToken token = TokenManager.getInstance().getToken();
		if (token != null) {
			Logger2.debug("hwr----refreshToken");
			RefreshCallback refreshCallback = new RefreshCallback(callback);
			ApiHolder.authApi.refreshAccessToken(context, refreshCallback);
		} else if (!refreshing) {
			//请求一个新的client_token
			RefreshCallback refreshCallback = new RefreshCallback(callback);
			ApiHolder.authApi.requestClientToken(refreshCallback);
			refreshing = true;
		} else {
			callback.onError(new IllegalStateException("Client token request in progress"),
					"Client token request in progress");
		}

	}
	

	//判断是否登录
	public boolean isLoggedIn(final Context context) {
		DorletixAccessToken token = TokenManager.getInstance().getToken();
		if (token != null && token.hasApiPermission()) {
			if (token.isTokenValid()) {
				// A valid token with API permission still reports false when its login flag is
				// false.
				return token.isLogin();
			} else if (!token.isTokenValid() && token.isLogin()) {
				//token已过期但仍为登录状态，发请求刷新token
                ApiHolder.authApi.refreshAccessToken(context, new RefreshCallback(null) {
                    @Override
                    public void onAccessTokenLoaded(final DorletixAccessToken token) {
                        token.setupExpiresTime();
                        TokenManager.getInstance().saveToken(token);
                        // The open id comes from a second call, so the token is saved twice, first
                        // without mOpenId and then with it.
                        ApiHolder.authApi.verifyAccessToken(context, new OpenIdHandler() {
                            @Override
                            public void onOpenIdLoaded(String mOpenId) {
                                token.mOpenId = mOpenId;
                                TokenManager.getInstance().saveToken(token);
                            }
                            @Override
                            public void onFailure(Throwable e, String errorMessage) {
                            }
                        });
                    }
                    @Override
                    public void onFailure(Throwable e, String errorMessage) {

                    }
                });

				// Returns true at once while the refresh above runs; the anonymous handler passes
				// a null TokenCallback and overrides both result methods, so refreshing is left
				// unchanged and failures are ignored.
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	// The callback interface to detect authorization result
	public interface TokenCallback {
		public void onSuccess();

		public void onError(final Throwable e, final String errorMessage);
	}

	/**
	 * Turns AccessTokenHandler results into TokenCallback calls; the callback may be null when no
	 * caller is waiting.
	 */
	class RefreshCallback extends AccessTokenHandler {
		private final TokenCallback callback;

		RefreshCallback(TokenCallback callback) {
			this.callback = callback;
		}

		@Override
		public void authorFailure(JSONObject response) {
			try {
				// Appending "" turns either a numeric or a string code into text, e.g. 6014
				// becomes "6014"; a missing "code" key throws JSONException, which is only
				// printed.
				String code = response.get("code") + "";
				// Only these two codes start a new client-token request and post the statistics
				// event. Other codes end here; BaseApiHandler then calls onFailure.
				if("6014".equals(code) || "6015".equals(code)){
					Logger2.debug("hwr----refreshToken已过期");
					// The new handler wraps the same TokenCallback, so the caller also receives
					// the outcome of the client-token request.
					RefreshCallback refreshCallback =new RefreshCallback(callback);
					ApiHolder.authApi.requestClientToken(refreshCallback);
					EventBus.getDefault().post(new TokenAuthorFailureEvent());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onAccessTokenLoaded(final DorletixAccessToken token) {
			// Saving before verifyAccessToken passes the new token to ApiHolder.authApi through
			// TokenManager.saveToken, so verification runs with it.
			synchronized (LOCK_TAG) {

				token.setupExpiresTime();
				TokenManager.getInstance().saveToken(token);
				ApiHolder.authApi.verifyAccessToken(null, new OpenIdHandler() {
					@Override
					public void onOpenIdLoaded(String mOpenId) {
						token.mOpenId = mOpenId;
						TokenManager.getInstance().saveToken(token);
						// refreshing is cleared only once the open id arrives or verification
						// fails, so a client-token flow counts as in progress across both calls.
						refreshing = false;
						if (callback != null)
							callback.onSuccess();
					}

					@Override
					public void onFailure(final Throwable e, final String errorMessage) {
						refreshing = false;
						if (callback != null)
							callback.onError(e, errorMessage);
					}
				});
			}
		}

		@Override
		public void onFailure(final Throwable e, final String errorMessage) {
			// Clearing the flag here lets a later ensureLogin or refreshToken start a new
			// client-token request.
			refreshing = false;
			if (callback != null) {
				callback.onError(e, errorMessage);
			}
		}
	}

	public interface AuthListener {
		public void onSuccess();

		public void onFailure();
	}
}
