/*
 * Stand-in for the status-bar tint library (com.statusbar.tint.StatusBarTintManager), which is not
 * served. Only the members BaseActivity calls: a coloured view the height of the status bar is laid
 * over the top of the window's decor view; it shows when tinting is enabled.
 */
package com.statusbar.tint;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StatusBarTintManager {

    private final SystemBarConfig config;
    private final View statusBarTintView;

    public StatusBarTintManager(Activity activity) {
        config = new SystemBarConfig(activity.getResources());
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }

    public void setTintAlpha(float alpha) {
        statusBarTintView.setAlpha(alpha);
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    /** The system bar sizes of the current configuration. */
    public static class SystemBarConfig {
        private final int statusBarHeight;

        SystemBarConfig(Resources res) {
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
