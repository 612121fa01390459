package com.dorletix.android.dorletixBase.ui.loadstate;

import android.app.Activity;
import android.view.View;

public interface ILoadSate {
    /**
     * Superseded by loadSuccess(View, Activity), which also takes the layout's top view.
     */
    @Deprecated
    public void loadSuccess(Activity inst);

    public void loading(String msg, int type);

    /**
     * Superseded by loadFailed(View, String, int).
     */
    @Deprecated
    public void loadFailed(String msg, int type);

    /**
     * 内容加载成功时调用
     *
     * @param view    布局最顶部的view
     * @param inst    当前调用loadstate的主体
     */
    void loadSuccess(View view, Activity inst);

    /**
     * 内容加载失败时调用
     *
     * @param view    布局最顶部的view
     * @param msg     显示的提示信息, 外部不需要刷新按钮时为空
     * @param type    显示的图片ID, 外部不需要刷新按钮时为空
     */
    void loadFailed(View view, String msg, int type);

    /**
     * 设置空布局点击重新加载的处理
     */
    void setOnReloadClick(boolean b);
}
