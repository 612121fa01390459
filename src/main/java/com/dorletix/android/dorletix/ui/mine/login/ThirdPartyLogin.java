/*
 * Static entry points for signing in. authorizeThirdParty asks the Umeng SDK for the WeChat or
 * Weibo profile, then saveThirdPartyAccount either binds it to the current account or logs in with
 * it through ApiClient. Login responses go to the LoginHandler kept in loginHandler, which
 * authorizeThirdParty and loginWithCallback each rebuild and pair with bindSource. A loaded user
 * with a mobile number is announced as a UserPositionEvent that LoginActivity handles, while one
 * without a mobile number opens BindPhoneActivity. The rest covers salted password login, verify
 * codes, avatar upload, token upkeep and storing a successful login.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.FileNameUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.client.CookieUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.handler.LoginHandler;
import com.dorletix.android.corerest.pojo.MyHeadPic;
import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.api.RequestParamFactory;
import com.dorletix.android.libshijiebang.callback.LoadingCallback;
import com.dorletix.android.libshijiebang.callback.ResultCallback;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.BindThreePlatformEvent;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.im.IMManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLogin {


    public static final String PLATFORM_WEIBO = "Weibo";
    public static final String PLATFORM_WEIXIN_UNION = "WeixinUnion";

    /**
     * Read by saveThirdPartyAccount when authorization completes, and used by loginWithCallback.
     * It must be set before either sends a login request, and each new flow replaces it.
     */
    private static LoginHandler loginHandler;

    /**
     * 第三方登陆的注册来源
     */
    public static int bindSource;

    public static void authorizeThirdParty(final Activity activity, final SHARE_MEDIA platform,
                                           final boolean bind) {
        // Set to 3 here and to 4 in loginWithCallback; onUserInfoLoaded passes the current value
        // along in its UserPositionEvent.
        bindSource=3;
        loginHandler = createLoginCallback(activity);
        // Each of the three Umeng callbacks below dismisses this dialog.
        LoadingDialog.INSTANCE.show(activity);
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int endpoint, Map<String, String> data) {
                LoadingDialog.INSTANCE.dismiss();
                // A null profile map counts as a failed authorization, and no request is sent.
                if (data != null) {
                    saveThirdPartyAccount(activity, platform, data, bind);
                    ToastUtils.showCenteredToast("授权成功.");
                    // Only sets the calling activity's result; LoginActivity.finish still sets
                    // RESULT_OK itself when a user is logged in.
                    activity.setResult(Activity.RESULT_OK);
                } else {
                    ToastUtils.showCenteredToast("授权失败");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int error, Throwable throwable) {
                ToastUtils.showCenteredToast("授权失败");
                LoadingDialog.INSTANCE.dismiss();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int error) {
                ToastUtils.showCenteredToast("取消授权.");
                LoadingDialog.INSTANCE.dismiss();
            }
        });

    }

    /**
     * 保存头像，并用第三方授权信息绑定或登录
     */
    private static void saveThirdPartyAccount(Activity activity, SHARE_MEDIA platform,
                                              Map<String, String> platformData, boolean bind) {
        // Only SINA and WEIXIN fill loginType and openid; for any other platform these and
        // union_id stay empty. WEIXIN also sends its unionid, while Weibo uses its uid as the
        // openid.
        String openid = "";
        String loginType = "";
        String union_id = "";
        if (platform == SHARE_MEDIA.SINA) {
            loginType = PLATFORM_WEIBO;
            openid = platformData.get("uid");

        } else if (platform == SHARE_MEDIA.WEIXIN) {
            loginType = PLATFORM_WEIXIN_UNION;
            union_id = platformData.get("unionid");
            openid = platformData.get("openid");
        }

        String nickname = platformData.get("name");// 昵称
        String access_token = platformData.get("access_token");
        String photo = platformData.get("iconurl");
        String expiresIn = platformData.get("expires_in");
        // The avatar URL is stored before the server call, whether or not the bind or login later
        // succeeds.
        UserInfo.saveAvaUrl(photo);
        // Binding builds a new callback that carries the nickname; login reuses the handler stored
        // by authorizeThirdParty.
        if (bind) {
            ApiClient.getInstance().bindThirdParty(activity, loginType, access_token, openid,
                    nickname, expiresIn, union_id, createBindCallback(nickname));
        } else {
            ApiClient.getInstance().loginWithThirdParty(activity, loginType, access_token, openid,
                    nickname, expiresIn, union_id, loginHandler);
        }
    }

    // ==============================================================================================

    /**
     * 上传头像
     */
    public static void uploadAvatar(Activity activity, File file) {
        // Posts the file to the avatar endpoint. On success, the returned pic URL replaces the
        // stored avatar and a ClearEvent is posted.
        ApiClient.getInstance().getTyped(activity, MyHeadPic.class, "/setting/avatar/",
                RequestParamFactory.buildFileParams(file), new ResultCallback<MyHeadPic>() {


                    @Override
                    public void onDataError(ResultModel resultModel) {

                    }

                    @Override
                    public void handleErrorCode(int errorCode) {
                        super.handleErrorCode(errorCode);
                    }

                    @Override
                    public void onDataSuccess(MyHeadPic data) {
                        UserInfo.saveAvaUrl(data.data.pic);
                        EventBus.getDefault().post(new EventTypes.ClearEvent());
                    }
                });
    }


    /**
     * Builds the handler for login requests; the context is kept for clearing cookies and for
     * starting BindPhoneActivity.
     */
    private static LoginHandler createLoginCallback(final Context context) {
        return new LoginHandler(true) {
            @Override
            public void onLoginFailed(Throwable error, String content) {
                super.onLoginFailed(error, content);
                Log.d("qtm", "qtm_login"+error.toString()+"\ncontent:"+content);
                // Only a DorletixException carries a status. 999 clears cookies without a toast,
                // 1221 and 1222 show the server's message, 502 shows nothing, and any other status
                // shows a retry message. Any other error shows a server-error message. Every path
                // ends by dismissing the loading dialog.
                if (error instanceof DorletixException) {
                    int status = ((DorletixException) error).getErrorCode();
                    String message = ((DorletixException) error).getMessage();
                    if (status == 999) {
                        CookieUtils.clearCookies(context);
                    } else if (status == 1222 || status == 1221) {
                        ToastUtils.showCenteredToast(message);
                    } else if(status!=502){
                        ToastUtils.showCenteredToast("请求超时，请稍后重试");
                    }
                } else {
                    ToastUtils.showCenteredToast("服务器异常，请稍后重试");
                }
                LoadingDialog.INSTANCE.dismiss();
            }

            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                // With a mobile number, the user is posted to listeners such as LoginActivity
                // along with bindSource. Without one, the dialog is closed and BindPhoneActivity
                // opens, and no UserPositionEvent is posted.
                if (!TextUtils.isEmpty(userInfo.mobile)) {
                    EventBus.getDefault().post(new EventTypes.UserPositionEvent(userInfo, bindSource));
                } else {
                    LoadingDialog.INSTANCE.dismiss();
                    BindPhoneActivity.start(context);
                }
            }
        };
    }

    /**
     * Bind requests report both outcomes as a BindThreePlatformEvent carrying the nickname and a
     * success flag, and both paths dismiss the loading dialog.
     */
    private static ResponseHandler createBindCallback(final String nickname) {
        return new BaseApiHandler() {
            @Override
            protected void onNoDataSuccess() {
                super.onNoDataSuccess();
                ToastUtils.showCenteredToast("绑定微信成功");
                EventBus.getDefault().post(new BindThreePlatformEvent(nickname, true));
                LoadingDialog.INSTANCE.dismiss();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                EventBus.getDefault().post(new BindThreePlatformEvent(nickname, false));
                // Error codes 8, 6114, 6115 and 6118 each get their own message. Any other
                // DorletixException gets a retry message, and other errors get a server-error
                // message.
                if (error instanceof DorletixException) {
                    int errorCode= ((DorletixException) error).getErrorCode();
                    if (errorCode==8) {
                        ToastUtils.showCenteredToast("第三方账户昵称格式错误");
                    } else if (errorCode==6115) {
                        ToastUtils.showCenteredToast("操作失败");
                    } else if (errorCode==6114) {
                        ToastUtils.showCenteredToast("已经绑定过别的第三方账户（同平台）");
                    } else if (errorCode==6118){
                        ToastUtils.showCenteredToast("第三方账户已绑定到其它账号");
                    } else {
                        ToastUtils.showCenteredToast("请求超时，请稍后重试");
                    }
                } else {
                    ToastUtils.showCenteredToast("服务器异常，请稍后重试");
                }
                LoadingDialog.INSTANCE.dismiss();
            }

        };
    }

    public static void sendVerifyCode(final Context context, String phone,
                                      final CountDownButton btnVerifySend) {

        final String msg = AppContext.getContext().getResources().getString(R.string.reg_fragment_send_code_success);
        ApiClient.getInstance().requestWithCallback(context, phone, new LoadingCallback() {
            @Override
            protected void onRequestStart() {
                // The success message and a 120 count-down start as soon as the request begins,
                // before any reply arrives. btnVerifySend may be null, in which case only the
                // toast is shown.
                ToastUtil.showCenteredToast(msg);
                if (btnVerifySend != null) {
                    btnVerifySend.startCountDown(120);
                }
            }

            @Override
            protected void onRequestEnd() {
                // Once the request ends, a missing network adds a connection toast; server errors
                // show their own message through onServiceError.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showCenteredToast("无法连接网络，请稍后重试");
                }
            }

            @Override
            protected void onServiceError(DorletixException error) {
                ToastUtil.showCenteredToast(error.getMessage());
            }

        });
    }

    // ==============================================================================================

    public static void initApiClient(Context context) {
        // Starts a cookie fetch; saveLoginInfo calls this after storing each login.
        CookieUtils.fetchCookie(context, new CookieUtils.CookieCallback() {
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

    /**
     * Fetches the current user's info through a freshly built login handler. The result ends
     * either in a UserPositionEvent with bindSource 4 or in BindPhoneActivity.
     */
    public static void loginWithCallback(Context context) {
        bindSource = 4;
        loginHandler = createLoginCallback(context);
        ApiClient.getInstance().fetchUserInfo(context, (ResponseHandler) loginHandler);
    }

    // ==============================================================================================

    public static void refreshAccessToken() {//AccessToken
        // Refreshes the token in the background; both outcomes are only logged.
        AuthChecker.getInstance().refreshToken(AppContext.getContext(), new AuthChecker.TokenCallback() {
            @Override
            public void onSuccess() {
                Logger2.debug("SJBApplication refreshAccessToken Success");
            }

            @Override
            public void onError(Throwable error, String content) {
                Logger2.debug("SJBApplication refreshAccessToken onCheckError  " + content);
            }
        });
    }

    public static void ensureAccessToken() {
        // Requests a token only when AuthChecker reports no login; otherwise nothing happens.
        if (!AuthChecker.getInstance().isLoggedIn(AppContext.getContext())) {

            AuthChecker.getInstance().ensureLogin(AppContext.getContext(), new AuthChecker.TokenCallback() {

                @Override
                public void onSuccess() {
                    Logger2.debug("robin fetch token Success");
                }

                @Override
                public void onError(Throwable error, String content) {
                    Logger2.debug("robin fetch token Error!");
                }
            });
        }
    }


    // ==============================================================================================

    public static void loginWithSaltedPassword(final Context context, final String username,
                                               final String password, final ResponseHandler callback) {
        // Makes two requests. The first returns salt and salt2; the second sends md5(md5(password
        // + salt) + salt2) and reports to the caller's callback. For password "abc", salt "x" and
        // salt2 "y", the first hash is taken over "abcx" and the second over that hash followed by
        // "y". If the first request fails, the loading dialog is dismissed and the error message
        // is shown.
        ApiClient.getInstance().loginByLogin(context, username, true, new BaseApiHandler() {
                    @Override
                    protected void onJsonSuccess(JSONObject bodyJson) throws JSONException {
                        super.onJsonSuccess(bodyJson);
                        String salt = bodyJson.optString("salt", "");
                        String salt2 = bodyJson.optString("salt2", "");
                        String md5Salt1 = FileNameUtils.md5(password + salt);
                        final String pwd = FileNameUtils.md5(md5Salt1 + salt2);
                        ApiClient.getInstance().loginWithPassword2(context, username, pwd, callback);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        LoadingDialog.INSTANCE.dismiss();
                        ToastUtil.showCenteredToast(error.getMessage());
                    }

                }
        );
    }

    /**
     * 保存登录成功的信息
     */
    public static void saveLoginInfo(Context context, UserInfo info) {
        // Stores the user, name and uid before posting, so LoginActivity's onEvent, which first
        // asks UserHelper.isLoggedIn, runs after the new account is saved. The IM connection is
        // closed here too, and the cookie fetch follows the event.
        info.save();
        UserHelper.saveUserName(info.getUserName());
        UserHelper.saveUid(UserInfo.getUid());
        IMManager.getInstance().disconnect();
        EventBus.getDefault().post(new EventTypes.UserPositionEvent(info));
        initApiClient(context);
    }


}
