/*
 * Stand-in for the Huawei HMS push SDK's PushReceiver (not served by Maven Central). It is the
 * receiver the push service broadcasts to: onReceive hands the pass-through payload (the byte[]
 * extra "msg_data") and the device token (extra "device_token") to onPushMsg. Nothing is fetched.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
    public static final String EXTRA_MSG_DATA = "msg_data";
    public static final String EXTRA_DEVICE_TOKEN = "device_token";

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] msg = intent.getByteArrayExtra(EXTRA_MSG_DATA);
        if (msg != null) {
            onPushMsg(context, msg, intent.getStringExtra(EXTRA_DEVICE_TOKEN));
        }
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }
}
