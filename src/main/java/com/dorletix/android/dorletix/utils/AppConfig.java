/*
 * Fetches remote switches and contact numbers from the server, caches them in the preference file
 * named by PREFS_NAME, and serves them back through typed getters. loadConfig does all the writing
 * in one success callback, and the getters only read, so before the first successful load they
 * return their built-in defaults. Integer switches use 1 for on. Most of them default to on, but
 * the VoIP switch defaults to off both when it is written and when it is read. The
 * second-confirmation title and items are stored under SEC_CONFIRM_CONTEXT joined with TITLE or
 * ITEMS.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.im.IMConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app配置类
 * <p/>
 * 配置文件如果使用int表示的, 1为开启 , 0为关闭
 */
public class AppConfig {


    /**
     * Every read and write in this class uses this file name, so changing it makes the getters
     * stop seeing values stored under the old name.
     */
    public static final String PREFS_NAME = "congig_switcher";


    /** 顾问页是否原声跳转 */
    public static final String ADVISOR_NATIVE = "advisorNative";

    /** 产品详情页是否原生跳转 */
    public static final String PRODUCT_NATIVE = "productNative";

    /** 网络电话开关 */
    public static final String VOIP_SWITCHER = "voip_switcher";

    /** 是否开启 IM 的 http 开关 */
    public static final String OPEN_HTTP_IM = "open_http_im";

    /**国际电话 */
    public static final String INTERNATIONAL_PHONE = "international_phone";

    /** 国内电话 */
    public static final String NATIVE_PHONE = "native_phone";

    /** voip 顾问电话 */
    public static final String VOIP_AGENT_PHONE = "voip_agent_phone";

    /** 支付页是否原声跳转 */
    public static final String ALI_PAY_NATIVE = "aliPayNative";

    /** 二次确认文案使用到的参数 */
    public static final String SEC_CONFIRM_CONTEXT = "sec_confirm_context";

    /**
     * TITLE and ITEMS are appended to SEC_CONFIRM_CONTEXT to build the stored keys, for example
     * sec_confirm_contexttitle, and they also name the fields read from the nested JSON object.
     */
    public static final String TITLE = "title";

    public static final String ITEMS = "items";




    /**
     * @param context app的上下文，请使用 ApplicationContext，防止内存泄漏
     */
    public static void loadConfig(final Context context) {

        // The request is asynchronous and writes happen only in onJsonSuccess, so if the request
        // fails, the earlier cached values or the getter defaults stay in effect.
        ApiClient.getInstance().getSwitcher(context, new BaseApiHandler() {
            // Writes run in order. The opt reads fall back to defaults when a field is missing,
            // but the last two reads use getJSONObject and getString, which throw JSONException
            // when the object or field is absent. In that case the earlier writes are kept and the
            // two confirm values are left as they were.
            @Override
            protected void onJsonSuccess(JSONObject response) throws JSONException {
                //是否开启网络电话
                PrefsManager.getInstance(context, PREFS_NAME).putInt(VOIP_SWITCHER, response.optInt(VOIP_SWITCHER, 0));

                //国际电话
                PrefsManager.getInstance(context, PREFS_NAME).putString(INTERNATIONAL_PHONE, response.optString(INTERNATIONAL_PHONE, ""));
                PrefsManager.getInstance(context, PREFS_NAME).putString(NATIVE_PHONE, response.optString(NATIVE_PHONE, ""));
                PrefsManager.getInstance(context, PREFS_NAME).putString(VOIP_AGENT_PHONE, response.optString(VOIP_AGENT_PHONE, ""));
                //是否开启 IM 的 http 开关
                PrefsManager.getInstance(context, PREFS_NAME).putInt(OPEN_HTTP_IM, response.optInt(OPEN_HTTP_IM, 1));
                // Has to come after the OPEN_HTTP_IM write, because it reads that value back from
                // preferences to set the IM flag.
                IMConfig.enabled = isOpenHttpIm(context);
                //顾问页是否原声跳转
                PrefsManager.getInstance(context, PREFS_NAME).putInt(ADVISOR_NATIVE, response.optInt(ADVISOR_NATIVE, 1));
                PrefsManager.getInstance(context, PREFS_NAME).putInt(PRODUCT_NATIVE, response.optInt(PRODUCT_NATIVE, 1));
                //支付页是否原生跳转
                PrefsManager.getInstance(context, PREFS_NAME).putInt(ALI_PAY_NATIVE, response.optInt(ALI_PAY_NATIVE, 1));

                //二次确认 标题
                PrefsManager.getInstance(context, PREFS_NAME).putString(SEC_CONFIRM_CONTEXT+TITLE,
                        response.getJSONObject(SEC_CONFIRM_CONTEXT).getString(TITLE));
                //二次确认 内容
                PrefsManager.getInstance(context, PREFS_NAME).putString(SEC_CONFIRM_CONTEXT+ITEMS,
                        response.getJSONObject(SEC_CONFIRM_CONTEXT).getString(ITEMS));


            }
        });

    }

    /**
     * Returns the stored string for any key in this file, or an empty string if the key was never
     * written. The phone dialog treats an empty result as a signal to use its resource numbers.
     */
    public static String getConfigString(Context context, String key) {
        return PrefsManager.getInstance(context, PREFS_NAME).getString(key, "");
    }


    /**
     * 标题
     */
    public static String getSecConfirmTitle(Context context) {
        return PrefsManager.getInstance(context, PREFS_NAME).getString(SEC_CONFIRM_CONTEXT+TITLE, "须二次确认提示");
    }

    /**
     * 内容
     */
    public static String getSecConfirmItems(Context context) {
        return PrefsManager.getInstance(context, PREFS_NAME).getString(SEC_CONFIRM_CONTEXT+ITEMS, "");
    }


    /**
     * A missing key counts as on (default 1), and any stored value other than exactly 1, such as 0
     * or 2, reads as off.
     */
    private static boolean getSwitch(Context context, String key) {
        return PrefsManager.getInstance(context, PREFS_NAME).getInt(key, 1) == 1;
    }

    /**
     * 顾问页是否原生跳转
     */
    public static boolean isAdvisorNative(Context context) {
        return getSwitch(context, ADVISOR_NATIVE);
    }

    /**
     * 产品详情页是否原生跳转
     */
    public static boolean isProductNative(Context context) {
        return getSwitch(context, PRODUCT_NATIVE);
    }


    /**
     * 是否开启 voip
     */
    public static boolean isVoipSwitcherOn(Context context) {
        // Unlike getSwitch, a missing key reads as off here (default 0).
        return PrefsManager.getInstance(context, PREFS_NAME).getInt(VOIP_SWITCHER, 0) == 1;
    }

    /**
     * 是否开启 IM 的 http 开关
     */
    public static boolean isOpenHttpIm(Context context) {
        // Defaults to on like getSwitch but reads the preference directly; loadConfig calls it to
        // refresh IMConfig.enabled after each load.
        return PrefsManager.getInstance(context, PREFS_NAME).getInt(OPEN_HTTP_IM, 1) == 1;
    }


    /**
     * 支付页是否原生跳转
     */
    public static boolean isAliPayNative(Context context) {
        return getSwitch(context, ALI_PAY_NATIVE);
    }



}
