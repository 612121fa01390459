/*
 * Activity base that, at creation, puts a small spinner at the right end of the support ActionBar
 * as its custom view and lets subclasses show or hide it. openMenu separately clears a private
 * ViewConfiguration field by reflection so the ActionBar offers its overflow menu button.
 */
package com.dorletix.android.dorletix.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;

import java.lang.reflect.Field;

public class BaseActivityWithProgressBar extends ScreenShortBaseActivity {

    /**
     * Set once in confirm during onCreate; setProgressVisible checks it for null before use.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so by then the activity must have a support ActionBar;
        // getSupportActionBar is dereferenced without a check.
        confirm();
    }

    /**
     * 在ActionBar右侧添加进度条
     */
    private void confirm() {
        // WRAP_CONTENT with CENTER_VERTICAL|RIGHT keeps the spinner at its own size, at the bar's
        // right end, vertically centered.
        ActionBar.LayoutParams params=new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Inflated with no parent because setCustomView attaches it below with these params.
        View layout= LayoutInflater.from(this).inflate(R.layout.action_bar_progress, null);
        this.progressBar=(ProgressBar)layout.findViewById(R.id.progress_spinner);
        // The custom view is drawn only when this display option is on.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(layout, params);
    }

    /**
     * 设置进度条显示或隐藏
     */
    public void setProgressVisible(boolean enable){
        // Without a spinner the call only logs and returns.
        if (progressBar==null){
            Logger2.e("Please Call requestProgressBar() first");
            return;
        }
        if (enable){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so the hidden spinner takes no space in the bar.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 通过反射关闭sHasPermanentMenuKey，使ActionBar显示溢出菜单按钮
     */
    protected void openMenu() {
        try {
            ViewConfiguration mconf = ViewConfiguration.get(this);
            Field menuKey = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKey != null) {
                menuKey.setAccessible(true);
                menuKey.setBoolean(mconf, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
