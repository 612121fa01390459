/*
 * Builds and sends the app's authentication and user requests on top of BaseApi's shared HTTP
 * client. Each instance keeps one access token, and the header builders and parameter helpers read
 * its bearer token and open id. Calls made before setAccessToken therefore go out with an empty
 * Authorization value and no open_id parameter. Token, password, third-party login and most
 * lookups go through send as GET, while code and ticket login, binding and device registration go
 * through sendForced as POST. The first instance constructed creates the client that every BaseApi
 * subclass then uses.
 */
package com.dorletix.android.corerest.api;

import android.content.Context;
import android.util.Base64;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.base.Header;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.corerest.client.CookieUtils;
import com.dorletix.android.corerest.client.ProdRequestClient;
import com.dorletix.android.corerest.handler.AccessTokenHandler;
import com.dorletix.android.corerest.handler.OpenIdHandler;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.corerest.util.DeviceInfo;

import java.io.File;
import java.net.URLDecoder;

/**
 * API for authentication and user manage
 */
public class AuthApi extends BaseApi{

    public static final String[] PARAM_NAMES =
            { "username", "password", "device_token", "oauth_token", "access_token",
                    "grant_type", "client_id", "refresh_token", "nick",
                    "mobile", "vcode","user_open_id" };


    /**
     * Names of the client-info and "open_id,8" headers; the legacy stack sends the same values
     * under these names.
     */
    public static final String HEADER_CLIENT_INFO = "sjb_asid";
    public static final String HEADER_OPEN_ID = "sjb_ocid";

    /**
     * Per-instance token, null until setAccessToken is called; it is the source of the bearer
     * value, the open id and the refresh token used below.
     */
    private DorletixAccessToken accessToken;

    public AuthApi() {
        // shared http client, created once
        if (client == null) {
            // Double-checked creation, so concurrent first constructions build only one
            // ProdRequestClient and later instances reuse the static BaseApi.client.
            synchronized (AuthApi.class) {
                if (client == null) {
                    client = new ProdRequestClient();
                }
            }
        }
    }

    /**
     * True only for a non-null token that is not empty by its own check; refreshAccessToken uses
     * this to decide whether to read the refresh token.
     */
    public boolean hasAccessToken(){
        return accessToken != null && !accessToken.isEmtpy();
    }

    public DorletixAccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(DorletixAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Headers for signed-in calls: Authorization is bearer plus the token, or an empty value when
     * no token is set, and the client-info header is always added.
     */
    public Header buildAuthHeader() {
        Header header = new Header();
        header.put("Authorization",
                accessToken == null ? "" : buildBearerToken(accessToken));
        header.put(HEADER_CLIENT_INFO, CommonUtils.getClientInfo(AppContext.getContext()));
        // Open id with a ,8 suffix, so open id abc gives abc,8 and no token gives just ,8.
        header.put(HEADER_OPEN_ID, getOpenId() + ",8");
        return header;
    }

    /**
     * Adds the same three headers as buildAuthHeader plus the file's bare name, so
     * /sdcard/a/pic.jpg gives filename pic.jpg; file must be non-null.
     */
    public Header buildUploadHeader(File file) {
        Header header = new Header();
        header.put("Authorization",
                accessToken == null ? "" : buildBearerToken(accessToken));
        header.put(HEADER_CLIENT_INFO, CommonUtils.getClientInfo(AppContext.getContext()));
        header.put(HEADER_OPEN_ID, getOpenId() + ",8");
        header.put("filename", file.getName());
        return header;
    }

    /**
     * Callers asking for the default header get the basic-auth one, not the bearer one.
     */
    public Header buildDefaultHeader() {
        return buildBasicAuthHeader();
    }

    /**
     * The header builders call this only after a null check on the token, since it reads the token
     * field directly.
     */
    public String buildBearerToken(DorletixAccessToken sjbAccessToken) {
        return "bearer " + sjbAccessToken.mAccessToken;
    }

    /**
     * Uses the single-argument URLDecoder.decode, which decodes with the platform default charset.
     */
    public static String urlDecode(String s) {
        return URLDecoder.decode(s);
    }

    protected void addOpenId(RequestParams requestParams) {
        if(requestParams == null){
            requestParams = new RequestParams();
        }
        // open_id is added only when non-blank, so a request built without a token carries no
        // open_id parameter.
        if (!StringUtils.isBlank(getOpenId())) {
            requestParams.put("open_id", getOpenId());
        }
    }

    /**
     * Returns an empty string rather than null when no token is set, so header code can
     * concatenate it in that case.
     */
    public String getOpenId() {
        return getAccessToken() == null ? "" : getAccessToken().mOpenId;
    }

    /**
     * [匿名]请求客户端Token
     * */
    public void requestClientToken(final AccessTokenHandler handler) {
        // Anonymous client-credentials grant, sent as GET to /oauth/token/v2/ with the basic-auth
        // header, so it needs no user token.
        RequestParams params = new RequestParams();
        params.put("grant_type", "client_credentials");
        params.put("client_id", "");
        send(null, formatUrl("oauth", "token/v2"), params,
                buildBasicAuthHeader(), handler);
    }

    public Header buildBasicAuthHeader() {
        final String p = String.format("",
                "", "");
        byte[] t = p.getBytes();
        String encoded = new String(Base64.encode(t, 0, t.length,
                Base64.URL_SAFE));
        // Android Base64 with only URL_SAFE wraps its output with line breaks, which cannot appear
        // in a header value, so every newline is removed.
        if (encoded.contains("\n")) encoded = encoded.replace("\n", "");
        Header hr = new Header();
        hr.put("Authorization", "basic " + encoded);
        // Unlike the bearer builders, this header set has no open-id entry.
        hr.put(HEADER_CLIENT_INFO, CommonUtils.getClientInfo(AppContext.getContext()));
        return hr;
    }



    /**
     * Bearer headers plus a Cookie value taken from CookieUtils; loginWithTicket relies on this
     * cookie for identity.
     */
    public Header buildCookieHeader() {
        Header header = new Header();
        header.put("Authorization",
                accessToken == null ? "" : buildBearerToken(accessToken));
        header.put(HEADER_CLIENT_INFO, CommonUtils.getClientInfo(AppContext.getContext()));
        header.put(HEADER_OPEN_ID, getOpenId() + ",8");
        header.put("Cookie", CookieUtils.checkCookie());
        return header;
    }

    /**
     * 校验指定的accessToken是否有效
     */
    public void verifyAccessToken(Context context, OpenIdHandler responseHandler) {
        RequestParams params = new RequestParams();
        // Reads accessToken directly, so a token must be set before calling; the same token also
        // goes out in the Authorization header.
        params.put("access_token", accessToken.mAccessToken);
        send(context, formatUrl("oauth", ApiPaths.ME), params,
                buildAuthHeader(), responseHandler);
    }


    public void refreshAccessToken(Context context, AccessTokenHandler rh) {
        RequestParams param = new RequestParams();
        param.put("grant_type", "refresh_token");
        param.put("client_id", "");
        // With no usable token the refresh_token parameter is sent as an empty value rather than
        // left out.
        String refToken = hasAccessToken() ? getAccessToken().mRefreshToken
                :"";
        param.put("refresh_token", refToken);

        // Like requestClientToken, this goes to /oauth/token/v2/ with the basic-auth header rather
        // than the bearer one.
        send(context,
                formatUrl("oauth", "token/v2"),
                param, buildBasicAuthHeader(), rh);
    }

    @Deprecated
    public void loginWithPassword(Context context, String username,
                                  String password, ResponseHandler responseHandler) {
        RequestParams param = new RequestParams();
        param.put("client_id", "");
        param.put("grant_type", "password");
        param.put("username", username);
        param.put("password", password);
        send(context, formatUrl("oauth", "client_login/v2"), param,
                buildAuthHeader(), responseHandler);
    }


    /**
     * Same request as loginWithPassword, except the password travels under the password2 key.
     */
    public void loginWithPassword2(Context context, String username,
                                   String password, ResponseHandler responseHandler) {
        RequestParams param = new RequestParams();
        param.put("client_id", "");
        param.put("grant_type", "password");
        param.put("username", username);
        param.put("password2", password);
        send(context, formatUrl("oauth", "client_login/v2"), param,
                buildAuthHeader(), responseHandler);
    }
    public void loginWithVcode(Context context, String mobile,
                               String vcode, ResponseHandler responseHandler) {
        // newParams already adds open_id; access_token is added only when a token object exists,
        // and the request is sent as POST.
        RequestParams param = newParams();
        if(getAccessToken() != null){
            param.put("access_token", getAccessToken().mAccessToken);
        }
        param.put("mobile", mobile);
        param.put("vcode", vcode);
        sendForced(context, formatUrl("oauth", "vcode_login"), param,
                buildAuthHeader(), responseHandler);
    }

    public void loginWithTicket(Context context, ResponseHandler responseHandler) {
        // No parameters beyond open_id; identity comes from the Cookie header built by
        // buildCookieHeader.
        RequestParams param = newParams();
        sendForced(context, formatUrl("oauth", "ticket_login"), param,
                buildCookieHeader(), responseHandler);
    }

    public void bindMobile(Context context, String mobile,
                           String vcode, ResponseHandler responseHandler) {
        RequestParams param = newParams();
        param.put("mobile", mobile);
        param.put("vcode", vcode);
        // Raw path rather than one built by formatUrl, so no prefix segment is added.
        sendForced(context, "/setting/mobile/", param, buildAuthHeader(),
                responseHandler);
    }

    public void registerInstallation(Context context, String deviceToken,long uid,
                                     ResponseHandler responseHandler) {
        RequestParams param = newParams();
        param.put("app_id", CommonUtils.getAppId(context));
        // Joins version name and code with an underscore, so name 2.1 and code 21 give 2.1_21.
        param.put("app_version", DeviceInfo.getVersionName(context) + "_" + DeviceInfo.getVersionCode(context));
        param.put("device_token", deviceToken);
        param.put("device_type", "android");
        // A uid of 0 is treated as no user, and the field is left out.
        if(uid != 0){
            param.put("uid",uid);
        }
        sendForced(context, "/notify/installation/add/", param,
                buildAuthHeader(), responseHandler);
    }


    public void loginWithThirdParty(Context context, String type, String token,
                                    String openid, String nickname, String expire,String unionID, ResponseHandler rh) {
        RequestParams param = new RequestParams();
        param.put("client_id", "");
        param.put("oauth_nick", nickname);
        param.put("oauth_token", token);
        param.put("oauth_openId", openid);
        param.put("oauth_unionid",unionID);
        // expire is parsed as a long and divided by 1000 with integer division, so 7200500 gives
        // 7200; a null or non-numeric string throws NumberFormatException before any request is
        // sent.
        param.put("expire_in", (Long.valueOf(expire)) / 1000);
        param.put("site_type", type);
        send(context, formatUrl("oauth", "client_login/v2"), param,
                buildAuthHeader(), rh);
    }

    /**
     * 绑定第三方
     */
    public void bindThirdParty(Context context, String type, String token,
                               String openid, String nick, String expiresIn, String unionId, ResponseHandler rh) {
        // Same oauth fields and expire_in conversion as loginWithThirdParty, but posted to
        // /user/bind/ with the caller's open_id from newParams.
        RequestParams params = newParams();
        params.put("oauth_nick", nick);
        params.put("oauth_token", token);
        params.put("oauth_openid", openid);
        params.put("expire_in", (Long.valueOf(expiresIn)) / 1000);
        params.put("site_type", type);
        params.put("oauth_unionid",unionId);
        sendForced(context, "/user/bind/", params, buildAuthHeader(), rh);
    }

    public void getUserInfo(Context context, String openId, ResponseHandler rh) {
        RequestParams param = new RequestParams();
        // user_open_id names the user being looked up, while addOpenId adds the caller's own
        // open_id.
        param.put("user_open_id", openId);
        addOpenId(param);
        send(context,
               formatUrl("user", "info"),
                param, buildAuthHeader(), rh);
    }


    public void fetchTicket(Context context, ResponseHandler rh) {
        RequestParams param = newParams();
        // GET to /user/ticket/; getCookies delegates here.
        send(context, "/user/ticket/", param,
                buildAuthHeader(), rh);
    }

    public void getCookies(Context context, ResponseHandler rh) {
        fetchTicket(context, rh);
    }

    /**
     * Starting point for most requests in this class: a fresh parameter set that already carries
     * the caller's open_id when one is known.
     */
    public RequestParams newParams() {
        RequestParams params = new RequestParams();
        addOpenId(params);
        return params;
    }

    public void loginByLogin(Context context,String login,boolean rsa,ResponseHandler rh) {
        RequestParams param = newParams();
        param.put("login",login);
        // The rsa flag is sent under the indent key.
        param.put("indent",rsa);
        send(context, ApiPaths.PY_PLOGIN,param,buildAuthHeader(),rh);
    }

    public void fetchTours(Context context,ResponseHandler rh){
        RequestParams param = newParams();
        send(context,"/user/tour/",param,buildAuthHeader(),rh);
    }

    /**
     * Sends the same GET to /user/tour/ as fetchTours.
     */
    public void fetchTourInfo(Context context,ResponseHandler rh){
        RequestParams param = newParams();
        send(context,"/user/tour/",param,buildAuthHeader(),rh);
    }


    public void fetchUnfinishedOrder(Context context, ResponseHandler rh){
        RequestParams param = newParams();
        // uid comes from the global UserInfo rather than from this instance's token.
        param.put("uid", UserInfo.getUserInfo().uid);
        send(context,"/trip/unfinishedOrder/",param,buildAuthHeader(),rh);

    }
}
