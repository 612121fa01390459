/*
 * Builds an Intent that carries only an action, with no extras or target component, broadcasts it
 * through the given Context and hands that Intent back.
 */
package com.dorletix.im.config;

import android.content.Context;
import android.content.Intent;

/**
 * 以指定 action 发送广播，并返回该 Intent
 */
public class IntentSender {

    public static Intent broadcastAction(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
        return intent;
    }


}
