/*
 * Places a given view on the right of a BaseActivity's support action bar, vertically centred, as
 * its custom view.
 */
package com.dorletix.android.libshijiebang.utils;

import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;

import com.dorletix.android.ui.template.base.BaseActivity;

public class ActionBarUtil {

    public static void addRightButton(BaseActivity _baseActivity, View _view) {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Custom display must be enabled, or the view set on the next line is not shown.
        _baseActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        _baseActivity.getSupportActionBar().setCustomView(_view, lp);
    }

}
