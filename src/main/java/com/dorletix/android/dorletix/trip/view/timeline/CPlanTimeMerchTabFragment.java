/*
 * Shows a web page for the timeline tab inside a WebView, with a load-state overlay for errors and
 * retry. newInstance puts the URL in the arguments and onCreate reads it back. initViews then
 * creates the overlay, sets up the WebView and starts a load guarded by a 20-second timer. The
 * WebViewClient handles each navigation: it intercepts a first login redirect to fetch cookies,
 * hands off files and tel: links, and reloads other URLs identity-tagged. The flags canHandleLogin
 * and pageLoadFailed, together with the timer, decide whether the page or an error is shown when
 * loading ends.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.CacheDirUtil;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.client.CookieUtils;
import com.dorletix.android.libshijiebang.UserAgentHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.WebViewHelper;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.io.File;
import java.net.URLDecoder;

/**
 * 时间表 周边tab
 */
public class CPlanTimeMerchTabFragment extends BaseFragment implements LoadStateFragment.RetryListener {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timeline_merch;
    }

    /**
     * Argument key under which newInstance stores the page URL and onCreate reads it back.
     */
    public static final String URL_ARG_KEY = "order_url_merch";
    private WebView webView;
    /**
     * Starts as the argument URL and becomes identity-tagged in loadPageWithTimeout. Each
     * non-login URL the page navigates to then overwrites it, so a retry or a cookie reload
     * returns to the last such page.
     */
    protected String url;

    public static CPlanTimeMerchTabFragment newInstance(String pUrl) {
        CPlanTimeMerchTabFragment lFragment = new CPlanTimeMerchTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_ARG_KEY, pUrl);
        lFragment.setArguments(bundle);
        return lFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance or otherwise given arguments.
        url = getArguments().getString(URL_ARG_KEY);
        Logger2.debug("onCreate =mUrl %s", url);
    }

    @Override
    protected void initViews(View lView) {
        webView = (WebView) findView(lView, R.id.wvContent);

        // The overlay must exist before loading starts, because showError and showContent both
        // call into loadStateHelper.
        initLoadState();
        initWebView();
        loadPageWithTimeout();
    }

    public void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);//支持文件存取
        webView.setVerticalScrollBarEnabled(false);//取消滚动条

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        String ua = settings.getUserAgentString();
        ua = UserAgentHelper.appendUserAgent(ua);
        Logger2.debug("ua = %s", ua);
        settings.setUserAgentString(ua);

        settings.setJavaScriptEnabled(true);// 支持js
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setUseWideViewPort(true);// 缩放至屏幕的大小

    }


    /**
     * 是否拦截跳转登录页面
     */
    private boolean canHandleLogin = true;
    /**
     * Created for each load in loadPageWithTimeout and null until the first load that finds a
     * connection, hence the null checks before every cancel.
     */
    private CountDownTimer timeoutTimer = null;
    /**
     * Set by onReceivedError and cleared by onPageStarted, so onPageFinished keeps the error
     * overlay for a page that failed instead of showing content.
     */
    private boolean pageLoadFailed = false;

    /**
     * 设置WebView
     */
    private void initWebView() {
        initWebSettings();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                Logger2.debug("initWebView = %s", url);


                // Only the first login redirect in a row is intercepted. The flag is cleared here
                // and restored by the next non-login URL, so if the login page comes back after
                // the cookie fetch it loads normally instead of looping.
                if (url.contains("login") && canHandleLogin) {//发现跳转登陆页面
                    canHandleLogin = false;

                    // onCookieReady reloads the last non-login URL held in the fragment's url
                    // field. onCookieEmpty loads the login URL from this method's parameter.
                    // onCookieError shows the network error overlay.
                    CookieUtils.fetchCookie(getHostContext(), new CookieUtils.CookieCallback() {
                        @Override
                        public void onCookieReady() {
                            view.loadUrl(CPlanTimeMerchTabFragment.this.url);
                        }

                        @Override
                        public void onCookieEmpty() {
                            view.loadUrl(url);
                        }

                        @Override
                        public void onCookieError() {
                            showError("无法连接网络，请稍后重试");
                        }
                    });

                    // Returning true stops the WebView from following the login URL itself; any
                    // load comes from the cookie callback.
                    return true;
                } else {

                    canHandleLogin = true;

                }

                CPlanTimeMerchTabFragment.this.url = url;


                // If WebViewHelper handles the URL as a file, navigation stops here and nothing is
                // loaded.
                if (WebViewHelper.openFileIfSupported(AppContext.getContext(), url)) {
                    return true;
                }


                // The single-argument decode uses the platform default charset and also turns '+'
                // into a space. Only the tel: check sees the decoded form.
                String decodeUrl;
                try {
                    decodeUrl = URLDecoder.decode(url);
                } catch (IllegalArgumentException e) {
                    decodeUrl = url;
                }


                // For example, tel%3A123 decodes to tel:123, and that decoded string is what the
                // dial dialog receives.
                if (decodeUrl.startsWith("tel:")) {
                    DialogUtils.showDialPhoneDialog(getActivity(), decodeUrl);
                    return true;
                }


                // The original, identity-tagged URL is loaded in place of the original request.
                view.loadUrl(UserAgentHelper.identityUrl(url));
                // Every branch returns true, so the WebView never navigates on its own; each page
                // load goes through an explicit loadUrl.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Skipping showContent after an error keeps the failure overlay visible over the
                // page.
                if (!pageLoadFailed) {
                    showContent();
                }
                // Cancelling stops the 20-second timeout from later replacing a finished page with
                // a timeout error.
                if (null != timeoutTimer) {
                    timeoutTimer.cancel();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (null != timeoutTimer) {
                    timeoutTimer.cancel();
                }
                pageLoadFailed = true;
                showError("无法连接网络，请稍后重试");
                Logger.log(getClass(), errorCode + " description== " + description + " failUrl== " + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page starts out not failed, so an earlier error does not hide a later
                // successful load.
                pageLoadFailed = false;
            }

        });


    }

    private Handler pdfHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = CacheDirUtil.getCacheSubDir(getActivity(), "test").getAbsolutePath() + "/text.pdf";
            File file = new File(path);
            Logger2.debug("%s", "pdf path " + path);
            file.exists();
        }
    };

    /**
     * 加载页面并为webview 设置超时时间
     */
    private void loadPageWithTimeout() {

        // Without a connection, the error is shown and no timer is started, so timeoutTimer keeps
        // its previous value.
        if (!NetworkUtils.isConnected(getHostContext())) {
            showError(getString(R.string.network_not_work_retry));
            return;
        }
        url = UserAgentHelper.identityUrl(url);

        webView.loadUrl(url);

        // The interval equals the total of 20000 ms, so onTick does no work. onFinish fires after
        // 20 seconds unless onPageFinished, onReceivedError or onDestroyView cancels the timer
        // first.
        timeoutTimer = new CountDownTimer(20000, 20000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showError("请求超时，请稍后重试");
            }
        }.start();

    }

    LoadStateView loadStateHelper = null;

    protected void initLoadState() {
        loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.loadStateContainer);
    }

    protected void showContent() {
        loadStateHelper.dismissView(webView, getActivity());
    }

    protected void showError(String msg) {
        loadStateHelper.showFailure(webView, msg, 0);
    }

    @Override
    public void onRetry() {
        // A retry repeats the connectivity check and starts a fresh timer, using whatever URL was
        // last stored in url.
        loadPageWithTimeout();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps the timer from calling showError after the view is gone.
        if (null != timeoutTimer) {
            timeoutTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public boolean isRetryable() {
        return true;
    }
}
