package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the UMeng update SDK's UmengUpdateAgent (the SDK is not served). Update checks
 * against that service are not part of this build, so update() finds no update.
 */
public class UmengUpdateAgent {
    public static void update(Context context) {
    }
}
