/*
 * Keeps the Application in a static field so chat code can get a Context without passing one
 * around.
 */
package com.dorletix.android.dorletix.im;

import android.app.Application;
import android.content.Context;

/**
 * 聊天模块的上下文
 */
public class ImContext {
    private static Application application = null;

    /**
     * setApplication must run first; passing it null returns to the unset state, and this throws
     * again.
     */
    public static Context getContext() {
        if (application == null) {
            throw new NullPointerException("MGlobalContext == null. Please init first");
        }
        return application;
    }

    public static void setApplication(Application applicationParam) {
        application = applicationParam;
    }
}
