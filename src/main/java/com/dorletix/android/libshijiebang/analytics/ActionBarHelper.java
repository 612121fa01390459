/*
 * Puts a caller's view into the support action bar as its custom view, sized to its content and
 * placed at the right, vertically centred.
 */
package com.dorletix.android.libshijiebang.analytics;

import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;

import com.dorletix.android.ui.template.base.BaseActivity;

public class ActionBarHelper  {

    public static void showCustomActionBar(BaseActivity baseActivity, View customView){
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.WRAP_CONTENT,
                        ActionBar.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // The custom view only shows once display-custom is enabled, so this runs before
        // setCustomView.
        baseActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        baseActivity.getSupportActionBar().setCustomView(customView, layoutParams);
    }
}
