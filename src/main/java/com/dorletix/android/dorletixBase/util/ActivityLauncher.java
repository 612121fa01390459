/*
 * Static helpers that start activities, building an explicit Intent for the given class when no
 * intent is supplied. Some variants copy a Bundle's entries into the intent as extras. The
 * ForResult forms need an Activity, which receives the result in onActivityResult under
 * requestCode.
 */
package com.dorletix.android.dorletixBase.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 跳转到某个Activity
 */
public class ActivityLauncher {

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // putExtras copies the bundle's entries into the intent's own extras.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void start(Context context, Class cls, Bundle bundle) { startActivity(context, cls, bundle); }

    public static void startActivityForResult(Activity context, Class cls, int requestCode) {
        Intent intent = new Intent(context, cls);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity context, Class cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

}
