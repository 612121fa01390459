/*
 * Static helpers that show toasts using the application context from AppContext, unless a context
 * is passed in. They are short toasts unless a duration is given. showToast(int) resolves the text
 * through ResourceUtil first, while showToast(Context, int) hands the id to Toast to resolve.
 */
package com.dorletix.android.dorletixBase.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.dorletix.android.common.utils.AppContext;

/**
 * 带有内容的Toast显示工具类
 */
public class ToastUtil {


    public static void showToast(String msg) {
        Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) { showToast(msg); }

    public static void showCenteredToast(String msg) {
        Toast toast = Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT);
        // The toast is placed at the screen centre with zero x and y offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(int msgId) {
        Toast.makeText(AppContext.getContext(), ResourceUtil.getString2(msgId), Toast.LENGTH_SHORT)
                .show();
    }


    public static void showToast(String msg, int duration) {
        // The duration is passed straight to Toast, so it should be LENGTH_SHORT or LENGTH_LONG.
        Toast.makeText(AppContext.getContext(), msg, duration).show();
    }

    public static void showToast(Context con, String msg) {
        Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context con, int msgId) {
        Toast.makeText(con, msgId, Toast.LENGTH_SHORT).show();
    }

}
