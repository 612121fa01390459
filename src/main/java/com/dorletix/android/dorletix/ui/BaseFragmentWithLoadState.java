/*
 * Fragment counterpart of the load-state activity base. Once the host activity exists, it attaches
 * a LoadStateFragment to fl_nonetwork through the child fragment manager and shows the no-network
 * prompt if offline. loadingFlag is set by showNoNetwork and showLoadStateWithFlag, cleared by
 * clearNoNetworkFlag, and read by the fragment through isRetryable. Unlike the activity, a
 * connected start and a retry only clear the flag and call no loading hook, so subclasses must
 * override to load.
 */
package com.dorletix.android.dorletix.ui;

import android.os.Bundle;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 带加载状态（无网络、加载失败）提示的fragment封装
 */
public class BaseFragmentWithLoadState extends BaseFragment implements LoadStateFragment.RetryListener {
    /**
     * Assigned once by initLoadStateFragment. The show and dismiss methods dereference it, so it
     * must exist before they are called.
     */
    LoadStateView loadStateView = null;

    /**
     * True while the no-network message is shown; isRetryable returns it.
     */
    private boolean loadingFlag = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view is attached before the network check, because the offline branch writes to it.
        initLoadStateView();
        checkNetworkAndLoad();
    }

    public void clearNoNetworkFlag() {
        loadingFlag = false;
    }

    private void checkNetworkAndLoad() {
        // getActivity is available here because this runs from onActivityCreated.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showNoNetwork();
        } else {
            clearNoNetworkFlag();
        }
    }

    protected void initLoadStateView() {
        initLoadStateFragment(R.id.fl_nonetwork);
    }

    private void initLoadStateFragment(int resId) {
        Logger2.debug("loadSateCallback ==null  " + (loadStateView == null));
        try {
            // Keeps repeated calls from attaching a second load-state fragment.
            if (loadStateView == null)
                loadStateView = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), resId);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure only a toast is shown, and loadStateView stays null.
            ToastUtil.showToast("Please config fl_nonetwork in your layout");
        }
    }


    /**
     * 无网络时提示
     */
    public void showNoNetwork() {
        // Unlike the activity, this uses the view's own showNoNetwork rather than a failure text.
        loadingFlag = true;
        loadStateView.showNoNetwork();
    }

    /**
     * 关闭加载状态提示
     */
    protected void registerLoadStateListener() {
        // dismiss takes the host activity rather than this fragment.
        loadStateView.dismiss(getActivity());
    }

    /**
     * 网络请求失败提示
     */
    protected void showLoadStateMessage(String message) {
        // Passes 0 as the image resource and leaves loadingFlag unchanged.
        loadStateView.showLoadFailed(message, 0);
    }

    /**
     * 网络请求失败提示
     */
    public void showLoadState(String error_message, int retId) {
        // Always passes false, so plain failures are not retryable.
        showLoadStateWithFlag(error_message, retId, false);
    }

    /**
     * 网络请求失败提示
     */
    public void showLoadStateWithFlag(String error_message, int retId, boolean isNoNetwork) {
        loadingFlag = isNoNetwork;
        loadStateView.showLoadFailed(error_message, retId);
    }

    /**
     * 设置当前是否是无网络状态
     */
    public void setNoNetworkFlag(boolean flag) {
        loadingFlag = flag;
    }

    /**
     * 当前状态是无网络为true
     */
    @Override
    public boolean isRetryable() {
        return loadingFlag;
    }

    /**
     * 点击重试时调用
     */
    @Override
    public void onRetry() {
        // Retry only resets the flag; subclasses override this to reload.
        clearNoNetworkFlag();
    }

}
