package com.dorletix.android.dorletix.utils;

import com.dorletix.android.common.utils.SJBGlobalContext;
import com.umeng.analytics.MobclickAgent;

/**
 * Every overload hands one plain string to MobclickAgent.reportError, using the context from
 * SJBGlobalContext.
 */
public class ErrorUtil {

    public static void report(String content) {
        MobclickAgent.reportError(SJBGlobalContext.getContext(), content);
    }

    /**
     * A null clazz or e throws NullPointerException while the message string is built, before
     * anything is reported.
     */
    public static void report(Class clazz, Throwable e, String content) {
        MobclickAgent.reportError(SJBGlobalContext.getContext(), clazz.getName() + " error---> " + e.toString() + "  content--->" + content);
    }

    public static void report(Throwable e, String content) {
        MobclickAgent.reportError(SJBGlobalContext.getContext(), " error---> " + e.toString() + "  content--->" + content);
    }

    public static void report(Class clazz, String name) {
        MobclickAgent.reportError(SJBGlobalContext.getContext(), clazz.getName() + " ---> " + name);
    }

}
