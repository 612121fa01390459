package com.dorletix.android.dorletixBase.ui.loadstate;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * <p>自定义 状态layout</p>
 */
public interface LoadStateView {

    /**
     * 没有网络 文字和图片
     */
    void showNoNetwork();

    /**
     * 网络请求失败 文字和图片
     */
    void showNetworkError();

    /**
     * 自定义 错误自定义图片
     *
     * @param textTips       自定义 文字提示
     * @param loadFailImagId 自定义 图片
     */
    void showError(String textTips, int loadFailImagId);



    /**
     * 加载中。。。
     *
     * @param tittle     提示文字
     * @param loadImagId loading 图片
     */
    void showLoading(String tittle, int loadImagId);

    /**
     * 加载失败，相应的处理
     *
     * @param errorTittle 错误提示
     * @param errorImg    错误图 没图传 0
     */
    @Deprecated
    void loadFailed(String errorTittle, int errorImg);

    /**
     * 加载完成，移除状态界面
     *
     * @param activity 所在的activity
     */
    @Deprecated
    void loadSuccess(Activity activity);

    /**
     * 加载完成，移除状态界面
     *
     * @param loadingViewLayout 包含loadingView布局
     * @param activity          所在的activity
     */
    void loadSuccess(View loadingViewLayout, Activity activity);

    /**
     * 加载失败，相应的处理
     *
     * @param loadingViewLayout 包含loadingView布局
     * @param errorTittle       错误提示
     * @param errorImg          错误图 没图传 0
     */
    void loadFailed(View loadingViewLayout, String errorTittle, int errorImg);


    /**
     * 是否可以 触发 重试回调
     *
     * @param isRetry
     */
    void setRetryable(boolean isRetry);

    /**
     * 设置自定义布局
     *
     * @param customLoadStateView 自定义布局View
     */
    void setCustomView(View customLoadStateView);

    // Names the screens call.
    default void dismiss(Context activity) { loadSuccess((Activity) activity); }
    default void hide(Context activity) { loadSuccess((Activity) activity); }
    default void dismissView(View layout, Context activity) { loadSuccess(layout, (Activity) activity); }
    default void showContent(View layout, Context activity) { loadSuccess(layout, (Activity) activity); }
    default void showLoadFailed(String tips, int img) { loadFailed(tips, img); }
    default void showLoadError(String tips, int img) { loadFailed(tips, img); }
    default void showLoadFailed() { loadFailed(null, 0); }
    default void showFailure() { loadFailed(null, 0); }
    default void showFailure(View layout, String tips, int img) { loadFailed(layout, tips, img); }
    default void showMessage(View layout, String tips, int img) { loadFailed(layout, tips, img); }
    default void showEmpty(View layout, String tips, int img) { loadFailed(layout, tips, img); }
    default void showState(View layout, String tips, int img) { loadFailed(layout, tips, img); }
    default void showLoading() { showLoading(null, 0); }
    default void showError() { loadFailed(null, 0); }
    default void setReloadEnabled(boolean enabled) { setRetryable(enabled); }
}
