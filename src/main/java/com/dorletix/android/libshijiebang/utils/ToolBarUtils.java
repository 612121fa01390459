/*
 * Finds the toolbar view in an activity's layout by R.id.toolbar and fills in its title text or
 * its back-button click handler. Each setter looks the toolbar up again and returns it, so callers
 * can keep working with it.
 */
package com.dorletix.android.libshijiebang.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.ui.template.base.BaseActivity;

public class ToolBarUtils {

    /**
     * 获取ToolBar
     *
     * @param _activity
     * @return
     */
    public static View getToolbar(BaseActivity _activity) {
        View mTooBarContainerView = ViewUtils.findView(_activity, R.id.toolbar);
        return mTooBarContainerView;
    }

    /**
     * 设置
     *
     * @param _activity
     * @param title
     * @return
     */
    public static View setTiltle(BaseActivity _activity, String title) {
        View tooBar = getToolbar(_activity);
        // The title view is searched only inside the toolbar, not the whole activity.
        TextView tvTitle = (TextView) ViewUtils.findView(tooBar, R.id.topTitle);
        tvTitle.setText(title);
        return tooBar;
    }

    /**
     * 返回
     *
     * @param _activity
     * @return
     */
    public static View setFinish(BaseActivity _activity, View.OnClickListener _onClickListener) {
        View tooBar = getToolbar(_activity);
        ImageView mImageView = (ImageView) ViewUtils.findView(tooBar, R.id.back);
        // The listener decides what back does; nothing here finishes the activity itself.
        mImageView.setOnClickListener(_onClickListener);
        return tooBar;

    }
}
