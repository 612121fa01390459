/*
 * Builds the text for analytics error reports; the overloads differ in which of a class name, a
 * throwable's toString() and a free detail string they join, with fixed separators between them.
 */
package com.dorletix.android.dorletix.utils;

import com.dorletix.android.common.utils.AppContext;
import com.umeng.analytics.MobclickAgent;

/**
 * Every overload hands one plain string to MobclickAgent.reportError, using the context from
 * AppContext.
 */
public class ErrorUtil {

    public static void report(String content) {
        MobclickAgent.reportError(AppContext.getContext(), content);
    }

    public static void report(Class clazz, Throwable e, String content) {
        // For example, a class whose getName() is Foo, an exception whose toString() is E and
        // content y give "Foo error---> E  content--->y"; a null clazz or e throws
        // NullPointerException before anything is reported.
        MobclickAgent.reportError(AppContext.getContext(), clazz.getName() + " error---> " + e.toString() + "  content--->" + content);
    }

    public static void report(Throwable e, String content) {
        MobclickAgent.reportError(AppContext.getContext(), " error---> " + e.toString() + "  content--->" + content);
    }

    public static void report(Class clazz, String name) {
        MobclickAgent.reportError(AppContext.getContext(), clazz.getName() + " ---> " + name);
    }

}
