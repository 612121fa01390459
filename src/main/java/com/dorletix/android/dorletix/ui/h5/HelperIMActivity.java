/*
 * Shows the in-app messaging pages in a WebView. onCreate resolves the start URL and sets up the
 * WebView and its clients, then fetches a cookie before the first load. Every link is rewritten to
 * carry "h=hide" and loaded in the same view. A load-state overlay shows network errors and is
 * dismissed when a page finishes, and the toolbar title follows the page title. Back and the
 * toolbar home button walk WebView history before closing, and onResume gives the current user id
 * to ImClient.
 */
package com.dorletix.android.dorletix.ui.h5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.client.CookieUtils;
import com.dorletix.android.libshijiebang.NotificationHelper;
import com.dorletix.android.libshijiebang.UserAgentHelper;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.BaseActivityWithProgressBar;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.im.ImClient;

public class HelperIMActivity extends BaseActivityWithProgressBar implements LoadStateFragment.RetryListener {



    /**
     * Without a URL, the activity opens defaultUrl.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HelperIMActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, HelperIMActivity.class);
        intent.putExtra(IMURL_EXTRA_KEY, url);
        context.startActivity(intent);
    }

    public static final String IMURL_EXTRA_KEY = "TAG_IMURL";
    private WebView webView;

    /**
     * defaultUrl already carries h=hide, so it is used as is.
     */
    private String defaultUrl = "http://tmall.travel.example/h5im/list?h=hide";
    private String imUrl = defaultUrl; // 默认值



    LoadStateView mHelper = null;


    public static final  String HIDE_PARAM = "h=hide" ;

    @Override
    protected void onResume() {
        // The user id goes to ImClient on every resume, before super.onResume runs.
        String id = UserHelper.getUid(this);
        ImClient.getInstance(getSelf()).setUser(id, 0);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.page_h5_im);
        // recycleBitmaps sets imUrl, and shareScreenShot needs the webView that initViews found.
        // loadUrlWithAuth comes last so the clients are installed before the first page loads.
        recycleBitmaps();
        shareScreenShot();

        loadUrlWithAuth();

    }


    private void recycleBitmaps() {
        // Only a caller-supplied URL is passed to appendParam with HIDE_PARAM; a blank one is
        // replaced by defaultUrl, which already contains it.
        imUrl = getIntent().getStringExtra(IMURL_EXTRA_KEY);
        if ( StringUtils.isBlank(imUrl) ) {
            imUrl = defaultUrl;
        } else {
            imUrl = UserAgentHelper.appendParam(imUrl, HIDE_PARAM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back in web history first, the same way onBackPressed does.
        if (item.getItemId() == android.R.id.home) { // 返回
            goBackOrFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_helper_im);
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewCompat(R.id.wb_mybangbang);
        confirm();

    }

    private void shareScreenShot() {

        configureSettings();

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Each time the app cache runs out, the quota is raised to twice the space asked
                // for; a need of 1 MB becomes a 2 MB quota.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL goes through identityUrl, gets HIDE_PARAM, goes through identityUrl
                // again, and is loaded here with true returned, so every page the site opens keeps
                // the same parameters.
                view.loadUrl(UserAgentHelper.identityUrl(UserAgentHelper.appendParam(UserAgentHelper.identityUrl(url), HIDE_PARAM)));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setProgressVisible(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setProgressVisible(false);
                super.onPageFinished(view, url);
                // The toolbar shows the loaded page's own title.
                setupActionBar(view.getTitle());

                dismissPopup();
                // 加载完成后清除通知
                NotificationHelper.cancelNotification(getSelf(), 512);
            }


        });

    }

    private void configureSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 4 = 4194304 bytes of app cache, stored under the app's cache directory.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 4);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // Cookies must be accepted, since loadUrlWithAuth fetches a cookie before loading.
        CookieManager.getInstance().setAcceptCookie(true);
    }




    protected void confirm() {
        // dismissPopup and onPlayStart read mHelper, so the overlay must be attached in initViews
        // before any load finishes or fails.
        mHelper = (LoadStateView) LoadStateFragment.show(HelperIMActivity.this, getSupportFragmentManager(), R.id.loadStateContainer);
    }


    protected void dismissPopup() {
        mHelper.dismissView(webView,HelperIMActivity.this);
    }

    protected void onPlayStart(String msg) {
        // Shows msg as a failure over webView; onRetry reloads from there.
        mHelper.showFailure(webView,msg,0);
    }


    @Override
    public void onRetry() {
        loadUrlWithAuth();
    }

    @Override
    public boolean isRetryable() {
        return true;
    }
    private void loadUrlWithAuth() {
        // With no network, the overlay shows the error and no cookie fetch starts.
        if (!NetworkUtils.isNetworkConnected(this)) {
            onPlayStart(getString(R.string.network_not_work_retry));
            return;
        }
        CookieUtils.fetchCookie(this, new CookieUtils.CookieCallback() {

            @Override
            public void onCookieReady() {
                // imUrl is overwritten with the identityUrl result, so a retry passes the already
                // processed URL through identityUrl again.
                imUrl = UserAgentHelper.identityUrl(imUrl);
                webView.loadUrl(imUrl);
            }

            @Override
            public void onCookieEmpty() {
                // An empty cookie and a failed fetch both show the same network error.
                onPlayStart(getString(R.string.network_not_work_retry));
            }

            @Override
            public void onCookieError() {
                onPlayStart(getString(R.string.network_not_work_retry));
            }
        });
    }
    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    private void goBackOrFinish() {
        // Steps back while the WebView has history, and closes the screen only from the first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
