/*
 * Static helpers that start a payment with the WeChat or Alipay SDKs. WeChat pay builds a PayReq
 * from a server JSON order and sends it through the caller's IWXAPI. Alipay app pay runs
 * PayTask.pay on a new thread without reporting back. The H5 path turns an Alipay page URL into
 * order info and pays on a background executor, then reports the outcome as an H5PayResult event.
 */
package com.dorletix.android.libshijiebang.pay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.dorletix.android.share.ShareConfig;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付工具类
 */
public class PayHelper {

    /** 注册微信 */
    private static void registerWeChat(Context context) {
        // A separate IWXAPI, created without an app id, registers ShareConfig's app id before the
        // caller's msgApi sends the request.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(ShareConfig.WeixinKeys.appId);
    }

    /**
     * 调起微信支付
     */
    public static void startWeChatPay(Context context, IWXAPI msgApi, JSONObject json) throws JSONException {
        //获取注册的微信APPID---然后进行绑定
        registerWeChat(context);
        // A null JSON or one with a retcode field is treated as a server error and only produces a
        // toast.
        if (json == null || json.has("retcode")) {
            // Per org.json, getString throws JSONException when retmsg is absent, and that
            // exception propagates to the caller.
            String retmsg = json == null ? "" : json.getString("retmsg");
            Log.d("PAY_GET", "返回错误" + retmsg);
            Toast.makeText(context, "返回错误" + retmsg, Toast.LENGTH_SHORT).show();
        } else {
            PayReq req = new PayReq();
            // All seven fields are required; a missing one throws JSONException before sendReq, so
            // no request is sent.
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            req.extData = "app data"; // optional
            Toast.makeText(context, "正常调起支付", Toast.LENGTH_SHORT).show();
            // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
            msgApi.sendReq(req);
        }
    }

    /** 支付宝 */
    public static void startAlipay(final Activity activity, final String orderInfo) {
        // The result of pay is not used, so callers get no outcome from this method.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口
                alipay.pay(orderInfo, true);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /** 支付宝H5 **/
    public static boolean payH5Url(Activity activity, final String url) {
        final PayTask payTask = new PayTask(activity);

        // 对链接进一步处理
        final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);

        if (!TextUtils.isEmpty(orderInfo)) {
            // The serial executor runs submitted tasks one at a time, off the main thread.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    H5PayResultModel payResult = payTask.h5Pay(orderInfo, true);

                    H5PayResult result = new H5PayResult();
                    result.payResult = payResult;
                    result.payUrl = url;
                    // success is true only when payResult.getReturnUrl() returns a non-empty string.
                    result.success = !TextUtils.isEmpty(payResult.getReturnUrl());
                    EventBus.getDefault().post(result);
                }
            });
            // Returns true once the payment is queued, before it finishes; the outcome arrives
            // later as the posted H5PayResult.
            return true;
        }

        // False means no order info was found and no event will be posted.
        return false;
    }
}
