/*
 * Wraps a remote REST API for token requests, login, registration, user info and push
 * registration. Each method fills request parameters and headers and hands them to the inherited
 * baseGetRequest or basePostRequest, with results delivered to the handler passed in rather than
 * returned. One access token per instance drives the common headers and the open_id parameter, so
 * setAccessToken decides whether later calls carry credentials. Token endpoints authenticate with
 * a basic header built from the client id and secret.
 */
package com.dorletix.android.corerest.service;

import android.content.Context;
import android.util.Base64;

import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.client.DorletixApiImpl;
import com.dorletix.android.corerest.handler.DorletixAccessTokenHandler;
import com.dorletix.android.corerest.handler.DorletixOpenIdHandler;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.util.DeviceInfo;

import java.net.URLDecoder;

import com.dorletix.android.corerest.base.Header;

public class BaseDorletixApiService extends BaseApiService {

	/**
	 * Null until setAccessToken is called; getCommonHeaders, getOpenId, getOpenId(Context) and
	 * refreshToken all read it.
	 */
	private DorletixAccessToken mAccessToken;

	/**
	 * The client implementation is created only when the inherited sAPI is still null, so
	 * constructing another service keeps an existing one.
	 */
	public BaseDorletixApiService() {
		if (sAPI == null)
			sAPI = new DorletixApiImpl();
	}

	public void setAccessToken(DorletixAccessToken token) {
		mAccessToken = token;
	}

	public boolean hasAccessToken() {
		// True only when a token is set and its own isEmtpy check reports it non-empty.
		return mAccessToken != null && !mAccessToken.isEmtpy();
	}

	public DorletixAccessToken getAccessToken() {
		return mAccessToken;
	}

	/**
	 * Without a token, Authorization is an empty string and sjb_ocid becomes just "," followed by
	 * the client id, because getOpenId returns "".
	 */
	protected Header getCommonHeaders() {
		Header headers = new Header();
		headers.put("Authorization",
				(mAccessToken == null) ? "" : getAccessTokenStr(mAccessToken));
		headers.put("sjb_asid",
				CommonUtils.getDeviceId(AppContext.getContext()));
		headers.put("sjb_ocid", getOpenId() + "," +

		"YOUR_CLIENT_ID");
		return headers;
	}

	protected Header getWeiboHeaders() {
		return getHeaderWithAuthor();
	}

	private String getAccessTokenStr(DorletixAccessToken token) {
		return "bearer " + token.mAccessToken;
	}

	/**
	 * open_id is added only when an open id is non-empty, so requests made without a token carry
	 * no open_id at all.
	 */
	protected void putOpenIdToRequestParams(RequestParams params) {
		if (params == null)
			params = new RequestParams();
		if (!StringUtils.isEmpty(getOpenId()))

			params.put("open_id", getOpenId());
	}

	/**
	 * Returns "" when no token is set, otherwise the token's own open id field.
	 */
	protected String getOpenId() {
		return getAccessToken() == null ? "" : getAccessToken().mOpenId;
	}

	/**
	 * Client-credentials grant on oauth/token, authenticated by the basic header rather than a
	 * bearer token, and sent without a Context.
	 */
	public void getAccessToken(DorletixAccessTokenHandler responseHandler) {
		Header header1 = getHeaderWithAuthor();
		RequestParams params = new RequestParams();
		params.put("grant_type",
				"client_credentials");
		params.put("client_id",
				"YOUR_CLIENT_ID");

		baseGetRequest(null, mergeParamsUrl("oauth", "token"), params,
				header1, responseHandler);
	}

	/**
	 * Builds "basic " plus Base64 of "clientId:secret" using the URL-safe alphabet, where '-' and
	 * '_' replace '+' and '/'.
	 */
	protected Header getHeaderWithAuthor() {
		String strHeader = String.format("%s:%s",
				"YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
		byte[] strByet = strHeader.getBytes();
		Header header1 = new Header();
		header1.put("Authorization", "basic "
				+ new String(Base64.encode(strByet, 0, strByet.length,
						Base64.URL_SAFE)));
		return header1;
	}

	/**
	 * Expects a token to be set first, since mAccessToken is read without a null check; its access
	 * token goes to oauth/me as access_token.
	 */
	public void getOpenId(Context _context,
			DorletixOpenIdHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("access_token",
				mAccessToken.mAccessToken);
		baseGetRequest(_context, mergeParamsUrl("oauth", "me"), params,
				getCommonHeaders(), responseHandler);
	}

	/**
	 * Refresh grant on oauth/token; when hasAccessToken is false, refresh_token is sent as an
	 * empty string.
	 */
	public void refreshToken(Context _context,
			DorletixAccessTokenHandler responseHandler) {
		Header header1 = getHeaderWithAuthor();
		RequestParams params = new RequestParams();
		params.put("grant_type",
				"refresh_token");
		params.put("client_id",
				"YOUR_CLIENT_ID");
		params.put("refresh_token",
				hasAccessToken() ? getAccessToken().mRefreshToken : "");
		baseGetRequest(_context, mergeParamsUrl("oauth", "token"), params,
				header1, responseHandler);
	}

	/**
	 * Password grant on oauth/token, signed with the basic header since the user has no token yet.
	 */
	public void login(Context _context, String username, String password,
			ResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("client_id",
				"YOUR_CLIENT_ID");
		params.put("grant_type",
				"password");
		params.put("username", username);
		params.put("password", password);

		baseGetRequest(_context, mergeParamsUrl("oauth", "token"), params,
				getHeaderWithAuthor(), responseHandler);
	}

	/**
	 * app_version joins name and code with an underscore, for example versionName "2.1.3" and code
	 * 213 give "2.1.3_213". The request is a POST to a fixed path instead of going through
	 * mergeParamsUrl.
	 */
	public void addNotification(Context ctx, String device_token,
			ResponseHandler responseHandler) {
		RequestParams params = getParamsWithOpenID();
		params.put("app_id", CommonUtils.getPackageName(ctx));
		params.put("app_version", DeviceInfo.getVersionName(ctx) + "_"
				+ DeviceInfo.getVersionCode(ctx));
		params.put("device_token", device_token);
		params.put("device_type", "android");
		basePostRequest(ctx, "/notify/installation/add/", params,
				getCommonHeaders(), responseHandler);
	}

	/**
	 * open_id is put unconditionally here, so it is sent even as an empty string, unlike in
	 * getParamsWithOpenID.
	 */
	public void loginOut(Context _context,
			ResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("open_id", getOpenId());
		baseGetRequest(_context, mergeParamsUrl("oauth", "logout"), params,
				getCommonHeaders(), responseHandler);
	}

	/**
	 * Third-party login: a password grant carrying the other site's token, open id, nickname and
	 * expiry, signed with the basic header through getWeiboHeaders.
	 */
	public void oauthLogin(Context _context, String siteType,
			String accessToken, String openId, String nickName, String expireIn,
			ResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("grant_type",
				"password");
		params.put("client_id",
				"YOUR_CLIENT_ID");
		params.put("oauth_nick", nickName);
		params.put("oauth_token", accessToken);
		params.put("oauth_openId", openId);
		params.put("expire_in", expireIn);
		params.put("site_type", siteType);
		baseGetRequest(_context, mergeParamsUrl("oauth", "token"), params,
				getWeiboHeaders(), responseHandler);

	}

	/**
	 * Sends the target user's open id as user_open_id and the caller's own open id as open_id.
	 */
	public void getUserInfo(Context _context, String user_open_id,
			ResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("user_open_id", user_open_id);
		putOpenIdToRequestParams(params);
		baseGetRequest(_context, mergeParamsUrl("user", "info"), params,
				getCommonHeaders(), responseHandler);
	}

	public void getSelfInfo(Context _context,
			ResponseHandler responseHandler) {
		RequestParams params = getParamsWithOpenID();
		baseGetRequest(_context, mergeParamsUrl("user", "self"), params,
				getCommonHeaders(), responseHandler);
	}

	public void regCheckNick(Context _context, String name,
			ResponseHandler responseHandler) {
		RequestParams params = getParamsWithOpenID();
		params.put("nick", name);
		baseGetRequest(_context, "/register/nick/check/", params,
				getCommonHeaders(), responseHandler);
	}

	public void regCheckPhone(Context _context, String phoneNo,
			ResponseHandler responseHandler) {
		RequestParams params = getParamsWithOpenID();
		params.put("mobile", phoneNo);
		baseGetRequest(_context, "/register/mobile/check/", params,
				getCommonHeaders(), responseHandler);
	}

	public void regSendCode(Context _context, String phoneNo,
			ResponseHandler responseHandler) {
		RequestParams params = getParamsWithOpenID();
		params.put("mobile", phoneNo);
		basePostRequest(_context, "/register/vcode/send/", params,
				getCommonHeaders(), responseHandler);
	}

	/**
	 * Passes no header object, so neither the common headers nor the basic header are supplied by
	 * this method.
	 */
	public void regNewUser(Context _context, String phoneNo, String nick,
			String pwd, String code, ResponseHandler responseHandler) {
		RequestParams params = getParamsWithOpenID();
		params.put("mobile", phoneNo);
		params.put("nick", nick);
		params.put("password", pwd);
		params.put("vcode", code);
		params.put("client_id", "YOUR_CLIENT_ID");
		basePostRequest(_context, "/register/create/", params, null,
				responseHandler);
	}

	/**
	 * Overload that adds a code parameter to the same mobile check endpoint as the two-argument
	 * version.
	 */
	public void regCheckPhone(Context _context, String phoneNo, String code,
			ResponseHandler responseHandler) {
		RequestParams params = getParamsWithOpenID();
		params.put("mobile", phoneNo);
		params.put("code", code);
		baseGetRequest(_context, "/register/mobile/check/", params,
				getCommonHeaders(), responseHandler);
	}

	private static String getDecodeUrl(String url) {

		return URLDecoder.decode(url);
	}

	public void freshZTicket(Context _context,
			ResponseHandler responseHandler) {
		RequestParams params = getParamsWithOpenID();
		baseGetRequest(_context, "/user/ticket/", params, getCommonHeaders(),
				responseHandler);
	}

	/**
	 * Base for most calls: a new parameter set that holds open_id only when one is available.
	 */
	protected RequestParams getParamsWithOpenID() {
		RequestParams params = new RequestParams();
		putOpenIdToRequestParams(params);
		return params;

	}
}
