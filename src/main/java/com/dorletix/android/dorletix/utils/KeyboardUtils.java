/*
 * Detects the soft keyboard showing or hiding by watching how much of the window stays visible
 * after each layout pass, and can toggle the keyboard through InputMethodManager.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Height change, in pixels, that the visible frame must exceed before it counts as a keyboard
     * change; smaller shifts are ignored.
     */
    private static final int DELTA_THRESHOLD = 150;

    public static void addKeyboardListener(final View layout, final SoftKeyboardListener listener) {
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            private int previousHeight = 0;

            @Override
            public void onGlobalLayout() {

                // 内容布局显示区域
                layout.getWindowVisibleDisplayFrame(visibleFrame);
                final int currentHeight = visibleFrame.height();

                // The first pass only records a baseline. Example: a height of 1800 followed by
                // 1000 differs by more than 150, so visible is true; going from 1000 back to 1800
                // gives false.
                if (previousHeight != 0) {
                    if (previousHeight > currentHeight + DELTA_THRESHOLD) {
                        final int rootViewBottom = layout.getHeight();
                        final int keyboardTop = visibleFrame.bottom;
                        if (listener != null) listener.onVisibilityChanged(true);

                    } else if (previousHeight + DELTA_THRESHOLD < currentHeight) {
                        if (listener != null) listener.onVisibilityChanged(false);
                    }
                }

                previousHeight = currentHeight;
            }
        });
    }

    public interface SoftKeyboardListener {
        void onVisibilityChanged(boolean visible);
    }



    public static void toggleSoftKeyboard(final Context context) {
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is shown; HIDE_NOT_ALWAYS skips
        // hiding when the keyboard was forced open.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
