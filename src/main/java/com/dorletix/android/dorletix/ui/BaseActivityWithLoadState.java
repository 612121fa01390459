/*
 * Activity base that hosts a LoadStateFragment in the layout's fl_nonetwork container and uses it
 * for no-network and load-failure messages. onCreate first attaches the fragment through confirm
 * and then checks connectivity. When offline it shows the no-network prompt, and when online it
 * calls openMenu, which subclasses override to load. noNetworkFlag records whether the current
 * message is the no-network one; the fragment reads it through isRetryable, and a retry tap calls
 * openMenu again.
 */
package com.dorletix.android.dorletix.ui;

import android.os.Bundle;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.dorletixBase.util.ToastUtil;

/**
 * 带加载状态（无网络、加载失败）提示的activity封装
 */
public class BaseActivityWithLoadState extends ScreenShortBaseActivity implements LoadStateFragment.RetryListener {

    /**
     * Assigned once by initLoadStateFragment. Every show and dismiss method below dereferences it,
     * so it must be set before they run.
     */
    LoadStateView loadStateView = null;

    /**
     * True while the shown message is the no-network one; isRetryable returns it.
     */
    private boolean noNetworkFlag = false;

    @Override
    protected void onInitData() {
        super.onInitData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the load-state view must exist before shareScreenShot, because its
        // offline branch writes to it.
        confirm();
        shareScreenShot();
    }

    private void shareScreenShot() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            dismissPopup();
        } else {
            openMenu();
        }
    }

    /**
     * 初始化加载状态视图，子类可覆盖
     */
    protected void confirm() {
        initLoadStateFragment(R.id.fl_nonetwork);
    }

    private void initLoadStateFragment(int resId) {
        Logger2.debug("loadSateCallback ==null  " + (loadStateView == null));
        try {
            // The null check keeps a repeated call from attaching a second fragment.
            if (loadStateView == null) {
                loadStateView = (LoadStateView) LoadStateFragment.show(this, getSupportFragmentManager(), resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while attaching is only reported by a toast, and loadStateView is left
            // null.
            ToastUtil.showToast("Please config fl_nonetwork in your layout");
        }
    }


    /**
     * 无网络时弹出提示
     */
    public void dismissPopup() {
        // Sets the flag first so the message counts as retryable, then shows the no-network text
        // with the retry image.
        noNetworkFlag = true;
        loadStateView.showLoadFailed(ResourceUtil.getString2(R.string.loading_no_net), R.drawable.error_retry);
    }

    /**
     * 关闭加载状态提示
     */
    protected void recycleBitmaps() {
        loadStateView.dismiss(this);
    }

    /**
     * 网络请求失败提示
     */
    protected void onPlayStart(String message) {
        // Passes 0 as the image resource and leaves noNetworkFlag unchanged.
        loadStateView.showLoadFailed(message, 0);
    }

    /**
     * 网络请求失败提示
     */
    public void showLoadState(String error_message, int retId) {
        // Always passes false, so a plain failure message is never retryable.
        showLoadStateWithFlag(error_message, retId, false);
    }

    /**
     * 网络请求失败提示
     */
    public void showLoadStateWithFlag(String error_message, int retId, boolean isNoNetwork) {
        noNetworkFlag = isNoNetwork;
        loadStateView.showLoadFailed(error_message, retId);
    }

    /**
     * 设置当前是否是无网络状态
     */
    public void setNoNetworkFlag(boolean noNetworkFlag) {
        this.noNetworkFlag = noNetworkFlag;
    }

    /**
     * 当前状态是无网络为true
     */
    @Override
    public boolean isRetryable() {
        // LoadStateFragment reads this through RetryListener, so only the no-network state reports
        // itself as retryable.
        return noNetworkFlag;
    }

    /**
     * 点击重试时重新加载
     */
    @Override
    public void onRetry() {
        // A retry runs the same load as a connected start. It neither clears noNetworkFlag nor
        // dismisses the view; subclasses do that in openMenu.
        openMenu();
    }

    /**
     * 有网络或重试时调用，由子类实现加载
     */
    public void openMenu() {

    }
}
