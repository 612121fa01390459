/*
 * Shows short or long Android toasts from text or string resources, at the default position,
 * centered or near the top. Methods without a Context parameter use the static appContext and
 * throw NullPointerException if it is unset, so it must be assigned before their first call. Each
 * toast is built with the application context of the Context used. The many alias methods only
 * forward to these with Toast.LENGTH_SHORT.
 */
package com.dorletix.android.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {
    /**
     * 全局上下文对象
     */
    public static Context appContext;


    /**
     * 带时长的toast
     *
     * @param msg
     * @param duration
     */
    public static void showToast(String msg, int duration) {

        // duration goes straight to Toast.makeText, normally Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        if (appContext == null)
            throw new NullPointerException("context is null ，plealse init the toast");

        showToast(appContext, msg, duration);
    }

    public static void showShortToast(String msg) {

        if (appContext == null)
            throw new NullPointerException("context is null ，plealse init the toast");
        showToast(appContext, msg, Toast.LENGTH_SHORT);
    }

    public static void showCenteredToast(String msg) {

        if (appContext == null)
            throw new NullPointerException("context is null ，plealse init the toast");
        showCenteredToast(appContext, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastResource(int resourceId, int duration) {
        if (appContext == null)
            throw new NullPointerException("context is null ，plealse init the toast");
        showToastResource(appContext, resourceId, duration);
    }

    public static void showShortToastResource(int resourceId) {
        if (appContext == null)
            throw new NullPointerException("context is null ，plealse init the toast");
        showToastResource(appContext, resourceId, Toast.LENGTH_SHORT);
    }


    /**
     * 方便弹出在界面的顶部
     *
     * @param context
     * @param msg
     */
    public static void showTopToast(Context context, String msg) {
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // Gravity.TOP with a y offset of 200 places the toast 200 pixels below the top edge.
        toast.setGravity(Gravity.TOP, 0, 200);
        toast.show();
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }

    public static void showCenteredToast(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        // Zero offsets keep the toast exactly centered.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastResource(Context context, int resourceId, int duration) {
        // resourceId must name a string resource; makeText looks it up and throws
        // Resources.NotFoundException if it does not exist.
        Toast.makeText(context.getApplicationContext(), resourceId, duration).show();
    }

    public static void showShortToastResource(Context context, int resourceId) {
        Toast.makeText(context.getApplicationContext(), resourceId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The forms without a Context all depend on appContext having been set.
     */
    public static void show(String msg) {
        showShortToast(msg);
    }

    public static void show(int resourceId) {
        showShortToastResource(resourceId);
    }

    public static void show(Context context, String msg) {
        showShortToast(context, msg);
    }

    public static void show(Context context, int resourceId) {
        showShortToastResource(context, resourceId);
    }

    public static void showGlobal(int resourceId) {
        showShortToastResource(resourceId);
    }

    public static void showShortToastRes(int resourceId) {
        showShortToastResource(resourceId);
    }

    public static void showInContext(Context context, String msg) {
        showShortToast(context, msg);
    }

    public static void showShort(Context context, String msg) {
        showShortToast(context, msg);
    }

    public static void showText(Context context, String msg) {
        showShortToast(context, msg);
    }

    public static void showToast(String msg) {
        showShortToast(msg);
    }

    public static void showCenteredToast(Context context, String msg) {
        showCenteredToast(context, msg, Toast.LENGTH_SHORT);
    }
}
