/*
 * Shows a merchandise HTML5 page in a WebView, with a load-state overlay for the offline error and
 * a retry action. initView must create the load-state helper before anything else, because
 * showContent and showError both go through it, and only then are the WebView settings applied and
 * the first load started. Each load first checks the network, then formats the URL through
 * H5Config and starts a 20-second CountDownTimer that the client's onPageFinished cancels. A retry
 * from the overlay goes back through loadPage, so it checks the network again.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.libshijiebang.H5Config;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 显示商品列表HTML5页的Fragment
 *
 */
public class CPlanTimeMerchTabFragment extends BaseFragment implements LoadStateFragment.OnRetryListener {

    /**
     * Argument key for the page URL; newInstance writes it and onCreate reads it.
     */
    public static final String ORDER_URL_KEY = "order_url_merch";

    /**
     * Taken from the arguments; loadPage replaces it with the H5Config-formatted URL before
     * loading.
     */
    protected String url;
    private WebView webView;

    public static CPlanTimeMerchTabFragment newInstance(String url) {
        CPlanTimeMerchTabFragment frag = new CPlanTimeMerchTabFragment();
        Bundle b = new Bundle();
        b.putString(ORDER_URL_KEY, url);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, as newInstance sets them; without them this throws
        // NullPointerException.
        url = getArguments().getString(ORDER_URL_KEY);
        Logger2.debug("onCreate =mUrl %s", url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timeline_merch;
    }

    @Override
    protected void initView(View mainView) {
        this.webView = (WebView) findView(mainView, R.id.wvContent);
        // The order matters: loadPage calls showContent or showError, which need the helper
        // created by initLoadState.
        initLoadState();
        initWebView();
        loadPage();
    }


    public void configureWebView() {
        WebSettings settings = webView.getSettings();
        // Enables file access, JavaScript and DOM storage, and extends the default user agent
        // through H5Config; wide viewport with overview mode scales the page to the screen width.
        settings.setAllowFileAccess(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        String ua = H5Config.buildUserAgent(settings.getUserAgentString());
        Logger2.debug("ua = %s", ua);
        settings.setUserAgentString(ua);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    private void initWebView() {
        configureWebView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String src) {
                // Finishing a page cancels the pending timeout of the current load.
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }

            }
        });
    }

    private void loadPage() {
        // With no network the overlay shows a retry message and nothing loads; onRetry calls this
        // method again.
        if (!NetworkUtils.isNetworkAvailable(getHostActivity())) {
            showError(getString(R.string.network_not_work_retry));
            return;
        }

        showContent();
        url = H5Config.formatUrl(url);
        webView.loadUrl(url);

        // A 20000 ms timer with a 20000 ms interval, started right after loadUrl; each load
        // creates a new timer.
        timeoutTimer = new CountDownTimer(20000, 20000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
            }
        };
        timeoutTimer.start();

    }

    /**
     * DO NOT forget to call {@link #initLoadState()} first
     */
    protected void showContent() {
        loadStateHelper.showContent(webView, getActivity());
    }

    protected void showError(String msg) {
        loadStateHelper.showState(webView, msg,
                0);
    }

    //----------load state & handler-----------
    LoadStateView loadStateHelper = null;

    protected void initLoadState() {
        // Attaches a LoadStateFragment into loadStateContainer through the child fragment manager,
        // with this fragment as its retry listener.
        loadStateHelper = (LoadStateView) LoadStateFragment.attach(this,
                getChildFragmentManager(), R.id.loadStateContainer);
    }

    boolean firstLoad = true;
    CountDownTimer timeoutTimer = null;

    @Override
    public boolean isRetryEnabled() {
        // Retry is always offered; onRetry reruns loadPage.
        return true;
    }

    @Override
    public void onRetry() {
        loadPage();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;

                default:
                    break;
            }
        }

    };
}
