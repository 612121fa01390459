/*
 * Shows a loading, failed or retry overlay as a Fragment placed over a host container. A static
 * bind overload, or one of its aliases, creates the fragment and puts the icon and background
 * flags in its arguments. The same call keeps the host FragmentManager, container id and retry
 * listener in fields, then replaces the container's content with the fragment. After onCreateView
 * inflates the layout and onActivityCreated applies the arguments, callers switch state with
 * showLoading, loadFailed (and its wrappers) or loadSuccess. loadFailed arms the retryable flag so
 * a tap on the overlay calls the listener's onRetry, and loadSuccess removes the fragment after a
 * delay that keeps it visible for at least MIN_LOADING_TIME ms.
 */
package com.dorletix.android.dorletixBase.ui.loadstate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.dorletixBase.R;

/**
 * <p>状态View Fragment封装</p>
 */
public class LoadStateFragment extends Fragment implements View.OnClickListener, LoadStateView, ILoadSate {

    public static final String TAG = "LoadStateFragment";
    private static final String KEY_STATE_LOADING = "key_state_loading";//参数key
    private static final String KEY_BG_TRANSCENT = "bg_transcent";//底部透明Key
    private static final String KEY_PROGRESS_BG_TRANSCENT = "progress_bg_transcent";//loading背景Key
    private static final int MIN_LOADING_TIME = 1500;//最短显示时间 ms
    private RelativeLayout waitLayout;//容器View
    private LinearLayout loadContainer;//内部容器View
    private View progressView;//loading View
    private ImageView loadingImage;//loading图
    private ImageView stateImage;//失败 重试图
    private TextView stateText;//失败 重试文字
    private RetryListener retryListener;
    /**
     * Armed by loadFailed and setRetryable(true), cleared by onClick before it calls onRetry; a
     * tap retries only while this flag and the listener's isRetryable() are both true.
     */
    private boolean retryable = false;
    /**
     * Set in onActivityCreated, not when the fragment is constructed; loadSuccess measures the
     * minimum display time from this moment.
     */
    private long startTime = 0;//视图创建开始时间
    private View rootView;//整个界面
    private View customView;//自定义 失败重试布局
    /**
     * Read only in onActivityCreated and only when above zero, so it must be set before that
     * callback, as the top-margin bind overload does before committing.
     */
    private int topMargin;//距离顶部距离

    private FragmentManager hostFragmentManager;
    /**
     * Stored by bind and returned by getContainerViewId; the transaction itself uses the bind
     * argument directly.
     */
    private int containerViewId;// containerViewId

    public interface RetryListener {
        /**
         * Default chain: isRetryable() returns canRetry(), which returns true, so a plain
         * RetryListener only has to implement onRetry; the sub-interfaces below reroute
         * isRetryable and onRetry to their own method names.
         */
        default boolean isRetryable() { return canRetry(); }

        // Names some screens override for the same switch (canRetry) or their own flags.
        default boolean canRetry() { return true; }

        default boolean canRefresh() { return true; }

        default boolean isLoadable() { return true; }

        void onRetry();
    }

    // Listener names the screens implement; each one is a RetryListener.
    public interface LoadStateListener extends RetryListener {
        /**
         * onRetry forwards to onLoadRetry, whose default does nothing, so an implementation
         * overriding neither accepts taps but reloads nothing.
         */
        default void onRetry() { onLoadRetry(); }
        default void onLoadRetry() { }
    }

    public interface OnRetryListener extends RetryListener {
        boolean isRetryEnabled();
        /**
         * The retry gate here comes from the abstract isRetryEnabled instead of canRetry.
         */
        default boolean isRetryable() { return isRetryEnabled(); }
    }

    public interface OnReloadClickListener extends RetryListener {
        boolean isReloadClick();
        void onReloadClick();
        /**
         * Both gate and action are remapped: isRetryable to isReloadClick, onRetry to
         * onReloadClick.
         */
        default boolean isRetryable() { return isReloadClick(); }
        default void onRetry() { onReloadClick(); }
    }

    public interface ReloadListener extends RetryListener {
        boolean isReloadable();
        void onReload();
        default boolean isRetryable() { return isReloadable(); }
        default void onRetry() { onReload(); }
    }

    public interface OnReloadListener extends RetryListener {
        default boolean isReloadEnabled() { return true; }
        void onReload();
        /**
         * isReloadEnabled defaults to true, so only onReload is required and every accepted tap
         * goes to it.
         */
        default boolean isRetryable() { return isReloadEnabled(); }
        default void onRetry() { onReload(); }
    }

    /**
     * show, attach and getInstanceAndCommit equal the three-argument bind, which passes icon 0
     * (spinner) and an opaque background.
     */
    public static Fragment show(RetryListener l, FragmentManager m, int id) { return bind(l, m, id); }
    public static Fragment attach(RetryListener l, FragmentManager m, int id) { return bind(l, m, id); }
    public static Fragment getInstanceAndCommit(RetryListener l, FragmentManager m, int id) { return bind(l, m, id); }
    /**
     * These aliases pick the bind overload by their last argument's type: a boolean progressBg
     * selects the progress-background overload, an int margin the top-margin overload.
     */
    public static Fragment showWithBg(RetryListener l, FragmentManager m, int id, int icon, boolean bg) { return bind(l, m, id, icon, bg); }
    public static Fragment showWithProgressBg(RetryListener l, FragmentManager m, int id, int icon, boolean bg, boolean progressBg) { return bind(l, m, id, icon, bg, progressBg); }
    public static Fragment showWithStateAndMargin(RetryListener l, FragmentManager m, int id, int icon, boolean bg, int margin) { return bind(l, m, id, icon, bg, margin); }

    /**
     * 绑定全局loadFragment
     *
     * @param listener 重试 listener
     */
    public static Fragment bind(RetryListener listener, FragmentManager manager, int containerViewId){
        return bind(listener, manager, containerViewId, 0);
    }

    public static Fragment bind(RetryListener listener, FragmentManager manager, int containerViewId, int icon){
        return bind(listener, manager, containerViewId, icon, false);
    }


    public static Fragment bind(RetryListener listener, FragmentManager manager, int containerViewId, int icon, boolean isTransparent){
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STATE_LOADING, icon);
        bundle.putBoolean(KEY_BG_TRANSCENT, isTransparent);
        LoadStateFragment mLoadStateFragment = new LoadStateFragment();
        mLoadStateFragment.setHostFragmentManager(manager);
        mLoadStateFragment.setRetryListener(listener);
        mLoadStateFragment.setContainerViewId(containerViewId);
        mLoadStateFragment.setArguments(bundle);

        // replace drops whatever is in the container, and commitAllowingStateLoss lets this run
        // after the host saved its state, with the transaction not surviving a restore; the commit
        // is asynchronous, so the returned fragment has no views yet.
        manager.beginTransaction().replace(containerViewId, mLoadStateFragment, TAG).commitAllowingStateLoss();
        return mLoadStateFragment;
    }

    /**
     * 绑定全局loadFragment
     *
     * @param retry 重试 listener
     * @param icon  状态 图片
     * @return Fragment
     */
    public static Fragment bind(RetryListener retry, FragmentManager manager, int
            containerViewId, int icon, boolean isTransparent, int topMargin) {
        Bundle arg = new Bundle();
        arg.putInt(KEY_STATE_LOADING, icon);
        arg.putBoolean(KEY_BG_TRANSCENT, isTransparent);
        LoadStateFragment loadFragment = new LoadStateFragment();
        loadFragment.setHostFragmentManager(manager);
        loadFragment.setRetryListener(retry);
        loadFragment.setContainerViewId(containerViewId);

        loadFragment.setArguments(arg);
        // Set before the commit so that onActivityCreated, which applies the margin, already sees
        // it.
        loadFragment.setTopMargin(topMargin);
        manager.beginTransaction().replace(containerViewId, loadFragment, TAG)
                .commitAllowingStateLoss();
        return loadFragment;
    }

    /**
     * 绑定全局loadFragment
     *
     * @param retry 重试 listener
     * @param icon  状态 图片
     * @return Fragment
     */
    public static Fragment bind(RetryListener retry, FragmentManager manager, int
            containerViewId, int icon, boolean isTransparent, boolean isProgressBgTransparent) {
        Bundle arg = new Bundle();
        arg.putInt(KEY_STATE_LOADING, icon);
        arg.putBoolean(KEY_BG_TRANSCENT, isTransparent);
        // Only this overload writes the progress-background flag; for the others the key is absent
        // and getBoolean yields false.
        arg.putBoolean(KEY_PROGRESS_BG_TRANSCENT, isProgressBgTransparent);
        LoadStateFragment loadFragment = new LoadStateFragment();
        loadFragment.setHostFragmentManager(manager);
        loadFragment.setRetryListener(retry);
        loadFragment.setContainerViewId(containerViewId);
        loadFragment.setArguments(arg);
        manager.beginTransaction().replace(containerViewId, loadFragment, TAG)
                .commitAllowingStateLoss();
        return loadFragment;
    }

    @Override
    public void setRetryable(boolean isRetry) {
        retryable = isRetry;
    }

    /**
     * setOnReloadClick and loading adapt the ILoadSate method names to setRetryable and
     * showLoading.
     */
    @Override
    public void setOnReloadClick(boolean b) { setRetryable(b); }

    @Override
    public void loading(String msg, int type) { showLoading(msg, type); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //加载xml
        rootView = inflater.inflate(R.layout.fragment_load_state, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * 初始化组件
     */
    private void initView(View layoutView) {
        waitLayout = (RelativeLayout) layoutView.findViewById(R.id.rlPbWait);
        loadContainer = (LinearLayout) layoutView.findViewById(R.id.loadContainer);
        progressView = layoutView.findViewById(R.id.progress);
        // The pbLoading background must be an AnimationDrawable or the cast below throws; the
        // animation starts as soon as the view is inflated.
        loadingImage = (ImageView) layoutView.findViewById(R.id.pbLoading);
        ((AnimationDrawable) loadingImage.getBackground()).start();
        stateImage = (ImageView) layoutView.findViewById(R.id.ivLoad);
        stateText = (TextView) layoutView.findViewById(R.id.tvLoad);
    }

    public void setTopMargin(int margin){
        topMargin = margin;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startTime = System.currentTimeMillis();
        // Every bind overload sets these arguments; a non-zero icon switches the starting state
        // from the spinner to the state container showing that image.
        if (getArguments().getInt(KEY_STATE_LOADING) != 0) {
            progressView.setVisibility(View.GONE);
            loadContainer.setVisibility(View.VISIBLE);
            stateImage.setImageResource(getArguments().getInt(KEY_STATE_LOADING));
        }
        if (getArguments().getBoolean(KEY_BG_TRANSCENT)) {
            // Colour 0 is fully transparent ARGB, so the host content shows through the overlay.
            waitLayout.setBackgroundColor(0);
        }

        // When true the progress view gets the fixed colour #e3e3e3; when false the layout's own
        // background stays.
        if (getArguments().getBoolean(KEY_PROGRESS_BG_TRANSCENT)) {
            progressView.setBackgroundColor(Color.parseColor("#e3e3e3"));
        }

        if(topMargin > 0){
            // The cast relies on progressView's parent being a RelativeLayout; with topMargin 48
            // the spinner is pinned 48 px below the top.
            RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
            progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            progressParams.setMargins(0, topMargin, 0, 0);
            progressView.setLayoutParams(progressParams);
        }
        waitLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three conditions must hold; clearing retryable first means further taps do nothing
        // until loadFailed arms it again, and the spinner shows at once while onRetry starts the
        // reload.
        if (retryListener != null && retryListener.isRetryable() && retryable) {
            //重试
            retryable = false;
            progressView.setVisibility(View.VISIBLE);
            stateText.setVisibility(View.GONE);
            stateImage.setVisibility(View.GONE);
            retryListener.onRetry();
        }
    }

    @Override
    public void showLoading(String textTips, int loadImageId) {
        // A null tip falls back to the isLoading string resource.
        if (textTips != null) {
            stateText.setText(textTips);
        } else {
            stateText.setText(R.string.isLoading);
        }
        // Image id 0 hides the state container and shows the spinner; a non-zero id only swaps the
        // state image and leaves visibilities unchanged.
        if (loadImageId == 0) {
            loadContainer.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        } else {
            stateImage.setImageResource(loadImageId);
        }
        // A disabled overlay does not deliver clicks, so taps are ignored while loading until
        // loadFailed re-enables it.
        waitLayout.setEnabled(false);
    }

    @Override
    @Deprecated
    public void loadFailed(String textTips, int errorImage) {
        // Uses rootView, which is null until onCreateView has run.
        loadFailed(rootView, textTips, errorImage);
    }

    /**
     * Only toggles visibility; unlike showLoading it neither changes text nor disables the
     * overlay.
     */
    public void showProgress(){
        loadContainer.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }


    @Override
    public void loadFailed(View layoutView, final String textTips, final int errorImage) {
        retryable = true;
        Log.e(TAG, "loadFailed state = loadFailed");
        // retryable is armed at once, but if showLoading disabled the overlay, taps stay ignored
        // until this runnable re-enables it 300 ms later on the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // removeAllViews empties loadContainer before adding the custom view, so whatever
                // the layout had in the container is gone for later calls too.
                if (customView != null) {
                    loadContainer.removeAllViews();
                    loadContainer.addView(customView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                } else {
                    if (stateText != null) {
                        if (textTips != null) {
                            stateText.setText(textTips);
                        } else {
                            // Defaults: a null tip becomes the retry_load string, and image 0
                            // becomes error_retry.
                            stateText.setText(R.string.retry_load);
                        }
                        stateText.setVisibility(View.VISIBLE);
                    }
                    if (stateImage != null) {
                        stateImage.setVisibility(View.VISIBLE);
                    }
                    if (stateImage != null) {
                        if (errorImage == 0) {
                            stateImage.setImageResource(R.drawable.error_retry);
                        } else {
                            stateImage.setImageResource(errorImage);
                        }
                    }
                }

                if (loadContainer != null) {
                    // Whichever content was chosen, the container is shown and the spinner hidden.
                    loadContainer.setVisibility(View.VISIBLE);
                }
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }

                if (waitLayout != null) {
                    //允许点击重试
                    waitLayout.setEnabled(true);
                }
            }
        }, 300);
    }

    @Override
    public void setCustomView(View customLoadStateView) {
        // A null argument is ignored, so a custom view once set cannot be cleared through this
        // method.
        if (customLoadStateView == null) {
            return;
        }
        customView = customLoadStateView;
    }


    @Override
    @Deprecated
    public void loadSuccess(Activity activity) {
        // Passes rootView; if onCreateView has not run it is null and no removal is scheduled.
        loadSuccess(rootView, activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(loadingImage != null){
            loadingImage = null;
        }
    }

    @Override
    public void loadSuccess(View layoutView, final Activity activity) {
        // A missing or finishing activity returns without scheduling anything, leaving the
        // fragment attached.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Without a host FragmentManager, which only bind sets, the fragment cannot remove itself
        // and the call does nothing.
        if (hostFragmentManager != null) {
            long delay = 0;
            long currentTimestamp = System.currentTimeMillis();
            // Keeps the overlay up for at least MIN_LOADING_TIME: success 400 ms after
            // onActivityCreated gives delay 1500 − 400 = 1100 ms; success after 2000 ms gives 0.
            if (currentTimestamp - startTime < MIN_LOADING_TIME) {
                delay = MIN_LOADING_TIME - (currentTimestamp - startTime);
            }
            if (layoutView != null) {
                // A null layoutView means no removal is scheduled.
                layoutView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //防止界面已经退出了 还调用
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            progressView.setVisibility(View.GONE);
                            hostFragmentManager
                                    .beginTransaction()
                                    .remove(LoadStateFragment.this)
                                    .commitAllowingStateLoss();
                            // Set only after the removal is committed; like the commit in bind,
                            // the removal itself runs asynchronously.
                            finished = true;
                        }
                    }
                }, delay);
            }
        }

    }

    @Override
    public void showError(String textTip, int loadImageId) {
        // Same as loadFailed with rootView; image 0 again selects error_retry.
        loadFailed(rootView, textTip, loadImageId);
    }

    @Override
    public void showNoNetwork() {
        // Both network states share the no-network icon and differ only in their fixed text.
        loadFailed(rootView, "没有网络，点击重新加载", R.drawable.icon_no_net_bg);
    }

    @Override
    public void showNetworkError() {
        loadFailed(rootView, "网络错误，点击重新加载", R.drawable.icon_no_net_bg);
    }
    /**
     * Becomes true in loadSuccess after the removal commit, or through setFinished.
     */
    private boolean finished = false;
    public boolean isFinished(){
        return finished;
    }
    public void setFinished(boolean isFin){
        finished = isFin;
    }
    public int getContainerViewId(){
        return containerViewId;
    }
    public void setContainerViewId(int containerViewId){
        this.containerViewId = containerViewId;
    }

    public FragmentManager getHostFragmentManager(){
        return hostFragmentManager;
    }

    public void setHostFragmentManager(FragmentManager fragmentManager){
        hostFragmentManager = fragmentManager;
    }

    public RetryListener getRetryListener(){
        return retryListener;
    }

    public void setRetryListener(RetryListener retryListener){
        this.retryListener = retryListener;
    }
}
