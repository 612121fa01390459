/*
 * Checks account form input and reports the result as a message for the user. Every validator
 * returns null when the input passes, and otherwise returns the message for the first rule it
 * breaks. Each validator checks emptiness first and then length, so callers can show the returned
 * text directly. registerInstallation saves the device's push installation in the background and,
 * once that succeeds, sends its installation ID and the current user ID to the server.
 * getErrorMessage turns numeric server error codes into messages for display.
 */
package com.dorletix.android.libshijiebang.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.helper.UserHelper;

import java.util.regex.Pattern;

public class AccountValidator {


    /**
     * Length is counted in UTF-16 chars, so "a" fails with the 2–20 message and so does a 21-char
     * name.
     */
    public static String validateUsername(final String username) {

        if (TextUtils.isEmpty(username)) {
            return "用户名不能为空";
        }
        if (username.length() > 20 || username.length() < 2) {
            return "用户名必须为2~20位";
        }

        return null;
    }

    /**
     * The checks run in order: blank input, then length outside 8–20, then missing character
     * classes. The first rule that fails decides the message, so "abc" stops at the length rule.
     */
    public static String validatePassword(final String password) {
        if (StringUtils.isBlank(password)) {
            return "密码不能为空";
        }
        if (password.length() > 20 || password.length() < 8) {
            return "密码必须包含至少8位字符";
        }
        return checkPasswordStrength(password);
    }

    /**
     * Each pattern pairs a lookahead with .{8,20} under matches(), so the whole string must be
     * 8–20 chars and contain the class somewhere. The order is digit, lowercase, uppercase:
     * "abcdefgh1" passes the first two and returns the shared uppercase-and-lowercase message from
     * the third.
     */
    private static String checkPasswordStrength(String password) {
        Pattern number = Pattern.compile("(?=.*\\d).{8,20}");
        if (!number.matcher(password).matches()) {
            return "密码必须包含至少一个数字";
        }

        Pattern lower = Pattern.compile("(?=.*[a-z]).{8,20}");
        if (!lower.matcher(password).matches()) {
            return "密码必须包含大写与小写字母";
        }

        Pattern upper = Pattern.compile("(?=.*[A-Z]).{8,20}");
        if (!upper.matcher(password).matches()) {
            return "密码必须包含大写与小写字母";
        }

        return null;
    }
    
    /**
     * Counts which of four classes appear (the listed special characters, digits, lowercase,
     * uppercase) and requires at least three. It then limits the string to letters, digits and
     * those specials, and finally rejects '&'.
     */
    @Deprecated
    private static String checkPasswordComplexity(String password) {
        int count = 0;
        Pattern special = Pattern.compile("(?=.*[-._/!@#$%^*]).{8,20}");
        if (special.matcher(password).matches()) {
            count++;
        }
        Pattern number = Pattern.compile("(?=.*\\d).{8,20}");
        if (number.matcher(password).matches()) {
            count++;
        }
        Pattern lower = Pattern.compile("(?=.*[a-z]).{8,20}");
        if (lower.matcher(password).matches()) {
            count++;
        }
        Pattern upper = Pattern.compile("(?=.*[A-Z]).{8,20}");
        if (upper.matcher(password).matches()) {
            count++;
        }
        if (count < 3) {
            return "密码应至少包含大写字母、小写字母、数字、特殊字符的三种";
        }
        if (!password.matches("^[0-9a-zA-Z-._/!@#$%^*]{8,}$")) {
            return "输入错误，特殊字符只能包含-._/!@#$%^*等半角特殊字符";
        }
        if (password.contains("&")) {
            return "密码输入不能包含'&'符号";
        }
        return null;
    }

    public static String validatePhone(String phone) {
        if (StringUtils.isBlank(phone)) {
            return "电话号码不能为空";
        }
        // Only the length is checked: any 11-character string passes, digits or not.
        if (phone.length() != 11) {
            return "请输入11位大陆手机号";
        }
        return null;
    }

    public static String validateCode(String code) {
        if (StringUtils.isBlank(code)) {
            return "验证码不能为空";
        }
        // A one-character code fails; there is no upper bound.
        if (code.length() < 2) {
            return "验证码至少2位";
        }
        return null;
    }

    public static void registerInstallation(final Context context) {
        // Server registration happens only inside this callback, after the installation has been
        // saved, so the installation ID sent is the saved one.
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // Stays -1 when no user info uid is present; otherwise getUserId must be a
                    // decimal string or Long.valueOf throws inside the callback.
                    long uid = -1;
                    if (!TextUtils.isEmpty(UserHelper.getUidFromUserInfo())) {
                        String userId = UserHelper.getUserId();
                        uid = Long.valueOf(userId);
                    }
                    String id = AVInstallation.getCurrentInstallation().getInstallationId();
                    Log.i("AccountValidator", "uid = " + uid + ",id = " + id);
                    // An empty installation ID skips the server call entirely.
                    if (!TextUtils.isEmpty(id)) {
                        ApiClient.getInstance().addNotification(context, id, uid, new BaseApiHandler() {
                            @Override
                            protected void onNoDataSuccess() {
                                Logger2.info("addNotification Success");
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                super.onFailure(error, content);
                            }
                        });
                    }
                } else {
                    Logger2.error("bind installationId failure");
                }
            }
        });
    }

    /**
     * Codes not listed, including 0, fall through to the generic failure message.
     */
    public static String getErrorMessage(int code) {
        String msg;
        switch (code) {
            case 1001:
                msg = "用户名无效，格式错误";
                break;
            case 1002:
                msg = "邮箱无效，格式错误";
                break;
            case 1003:
                msg = "密码无效，格式错误";
                break;
            case 1004:
                msg = "手机号无效，格式错误";
                break;
            case 1101:
                msg = "用户名已注册";
                break;
            case 1102:
                msg = "邮箱已注册";
                break;
            case 1104:
                msg = "手机号已注册";
                break;
            case 9:
                msg = "该昵称已存在";
                break;
            case 6101:
                msg = "用户名为空";
                break;
            case 1201:
                msg = "手机号和邮箱必填一项";
                break;
            case 1211:
                msg = "验证码请求太频繁";
                break;
            case 1210:
                msg = "验证码无效";
                break;
            case 1213:
                msg = "验证码过期";
                break;
            case 1212:
                msg = "验证码验证太频繁";
                break;
            case 6703:
                msg = "修改密码失败";
                break;
            case 1221:
                msg = "用户名不存在";
                break;
            case 1222:
                msg = "密码错误";
                break;
            case 6702:
                msg = "更新基本资料失败";
                break;
            case 6704:
                msg = "绑定的手机号与接受验证码的手机号不一致";
                break;
            case 6701:
                msg = "文件上传失败或者非法操作";
                break;
            case 6117:
                msg = "三方登录时openID或者siteType错误";
                break;
            default:
                msg = "失败";
                break;
        }
        return msg;
    }
}
