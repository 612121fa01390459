/*
 * Shows a chat page in a WebView for the URL passed through start() under EXTRA_IMURL. onCreate
 * reads the URL, configures the WebView and its client, then loads the page. webView is assigned
 * only in bindViews, which also attaches a hidden fail view, so bindViews must have run before
 * initWebView. loadPage checks for a network and, if there is one, hands off to a REST call with
 * LoadPageCallback; offline, it shows the fail view over the WebView, and onRetry calls loadPage
 * again. Back and the toolbar home button step back through WebView history before finishing.
 */
package com.dorletix.android.dorletix.ui.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.client.RestClientHelper;
import com.dorletix.android.libshijiebang.page.PageIds;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.BaseActivityWithProgressBar;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.record.PageRecorder;

/**
 * h5帮帮聊天界面 <br>
 */
public class HelperH5IMChatActivity extends BaseActivityWithProgressBar implements
        LoadStateFragment.LoadStateListener {

    public final static String EXTRA_IMURL = "TAG_IMURL";

    String imUrl;

    WebView webView;
    View failView;
    LoadStateView loadStateHandler = null;

    /**
     * context is cast to Activity, so callers must pass an Activity or get a ClassCastException;
     * push_in_down with hold animates this screen in over the caller.
     */
    public static void start(Context context, String imUrl) {
        Intent intent = new Intent();
        intent.setClass(context, HelperH5IMChatActivity.class);
        intent.putExtra(EXTRA_IMURL, imUrl);
        Activity activity = (Activity) context;
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_in_down, R.anim.hold);
    }

    @Override
    protected void onResume() {
        // Records the page visit before the base onResume runs.
        PageRecorder.getInstance(getContext()).record(PageIds.of(this), 0);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(R.string.page_h5_im);
        readIntent();
        initWebView();
        loadPage();
    }

    /**
     * 从Intent读取数据
     */
    private void readIntent() {
        // Null when the launching intent has no EXTRA_IMURL extra.
        imUrl = getIntent().getStringExtra(EXTRA_IMURL);
    }

    private void reserved() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves exactly like Back.
        if (item.getItemId() == android.R.id.home) {
            goBackOrFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_helper_im_withprogress);
    }

    @Override
    protected void bindViews() {
        webView = (WebView) findView(R.id.wb_mybangbang);
        addFailView();
    }

    /**
     * 配置webview
     */
    private void initWebView() {

        configureWebSettings();
        webView.setWebViewClient(new ImChatWebViewClient(this));

    }

    /**
     * 配置设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 启用JS
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(false);

        // begin 添加HTML5缓存
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // Cap of 1024 * 1024 * 4 = 4,194,304 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 4);
        // 设置缓存路径
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        // end

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // 放大、缩小按钮是否显示
        settings.setBuiltInZoomControls(true);

        settings.setSupportZoom(true);

        settings.setDomStorageEnabled(true);

        // 删除滚动条
        webView.setVerticalScrollBarEnabled(false);

        // 设置zoom控制
        settings.setDisplayZoomControls(false);

        // Goes through the shared CookieManager, so cookies are accepted process-wide, not only
        // for this WebView.
        CookieManager.getInstance().setAcceptCookie(true);
    }

    protected void addFailView() {
        createFailView(webView);
    }

    protected void hideFailView() {
        // failView is null until bindViews has created it.
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
    }

    protected void showFailView(String mText) {
        if (failView != null) {
            failView.setVisibility(View.VISIBLE);
        }
    }

    private void createFailView(WebView parent) {
        // Inflated without a parent, so only the layout params set on the next line apply.
        failView = View.inflate(getContext(), R.layout.layout_webview_fail,
                null);
        // MATCH_PARENT at position (0,0) in AbsoluteLayout params covers the whole WebView, which
        // is an AbsoluteLayout and the fail view's parent.
        failView.setLayoutParams(new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        // Starts hidden; only showFailView makes it visible.
        failView.setVisibility(View.GONE);
        failView.setOnClickListener(new FailViewClickListener(this));
        parent.addView(failView);
    }

    @Override
    public boolean hasRetry() {
        // Tells the load-state host that a retry is offered; onRetry then reloads.
        return true;
    }

    @Override
    public void onRetry() {
        loadPage();
    }

    /*
     * (3)加载页面
     */
    final void loadPage() {
        // With no network, shows the fail view and sends no request.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showFailView(getString(R.string.network_not_work_retry));
            return;
        }

        // LoadPageCallback receives this activity and handles the request's result.
        RestClientHelper.execute(this, new LoadPageCallback(this));

    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    /**
     * 向后切换或者finish()
     */
    private void goBackOrFinish() {
        // Moves back one history entry per press; the activity closes only when no entries are
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            // Reverses the start() animation: this screen slides down over the held caller.
            overridePendingTransition(R.anim.hold, R.anim.push_out_down);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            try {
                // Child views, including the fail view, are removed before destroy; any exception
                // is ignored, so super.onDestroy still runs.
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {

            }
        }
        super.onDestroy();
    }

}
