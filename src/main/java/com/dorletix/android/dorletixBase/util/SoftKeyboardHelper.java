/*
 * Shows and hides the soft keyboard through the system InputMethodManager. Instance methods use
 * the context given to the constructor and cast it to Activity to find the focused view, so that
 * context must be an Activity. The static methods take the context and target view on each call.
 * Showing is either immediate or postponed, on a one-shot Timer or on a view's message queue.
 */
package com.dorletix.android.dorletixBase.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class SoftKeyboardHelper {

    private Context context;
    public SoftKeyboardHelper(Context context) {
        this.context = context;
    }

    public void showKeyboard(int delay) {
        // A delay of 0 schedules the show 1000 ms later. Any other value shows the keyboard at
        // once, with no wait.
        if (0 == delay) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Runs on the Timer's thread, and reads the view that has focus at that
                        // moment, one second after the call.
                        inputManager.showSoftInput(((Activity) context).getCurrentFocus(), 0);
                    } finally {
                        // Cancelling in finally ends the Timer's thread after its single run, even
                        // when showing throws.
                        timer.cancel();
                    }
                }
            },1000);
        } else {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(((Activity) context).getCurrentFocus(), 0);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            // With no focused view there is no window token to pass, so nothing is hidden.
            if (((Activity) context).getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            // A null view makes this a no-op.
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * 切换显示输入框和键盘
     */
    public static void toggleKeyboard(Context context, View edittext){
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The forced toggle flips keyboard visibility, then showSoftInput requests it for edittext
        // with SHOW_IMPLICIT.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        imm.showSoftInput(edittext,
                InputMethodManager.SHOW_IMPLICIT);
    }

    /** 隐藏软键盘 */
    public static boolean hideKeyboardFor(Context context, View edittext){
        InputMethodManager  imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean result = false;
        if (imm != null){
            // Returns hideSoftInputFromWindow's result, or false when there is no
            // InputMethodManager.
            result = imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        }
        return result;
    }
    public static boolean hideSoftInput(Context context, View edittext) { return hideKeyboardFor(context, edittext); }

    /** 软键盘当前是否在接收输入 */
    public static boolean isSoftInputActive(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether any view is currently active in the input
        // method.
        return imm != null && imm.isActive();
    }

    /** 延迟delay毫秒后给edittext焦点并弹出软键盘 */
    public static void showSoftInputDelayed(final Context context, final View edittext, long delay) {
        edittext.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus is requested first, so the keyboard is requested for a view that already
                // holds focus. Both steps run on edittext's thread after delay ms.
                edittext.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delay);
    }
}
