/*
 * Shows an order page in a WebView, with a child load-state fragment that reports success, failure
 * and reload taps. getInstance stores the URL in the arguments, and onCreate reads it back.
 * setupViews finds the WebView, attaches the load-state fragment, configures settings and the
 * client, then loads the page. Each load passes the URL through HelperConfig.addStatisticPath.
 * With no network, the failure message goes to the load-state fragment, and its reload button
 * calls loadPage again.
 */
package com.dorletix.android.dorletix.ui.cplan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.CacheDirUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.HelperConfig;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.ui.loadstate.ILoadSate;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * 行程订单
 */
public class CPlanTimeMerchTabFragment extends BaseFragment implements LoadStateFragment.OnReloadClickListener {
    /**
     * Argument key for the page URL; it has the same string value as the key in
     * CplanTimeLineMerchFragment.
     */
    public static final String TAG_ORDERURL = "order_url_merch";
    protected String mUrl;
    private WebView mWebView;
    /**
     * Assigned in addLoadState; onLoadSuccess and onLoadFailed call it, so neither may run before
     * setupViews.
     */
    ILoadSate loadSateCallback = null;

    public static CPlanTimeMerchTabFragment getInstance(String url) {
        CPlanTimeMerchTabFragment fragment = new CPlanTimeMerchTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_ORDERURL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only set by getInstance, so creating this fragment another way leaves
        // getArguments null here.
        mUrl = getArguments().getString(TAG_ORDERURL);
        Logger2.e("onCreate =mUrl %s", mUrl);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_timeline_merch;
    }

    @Override
    protected void setupViews(View view) {
        mWebView = v(view, R.id.wvContent);
        // The load-state fragment must be attached before loadPage, because loadPage can call
        // onLoadFailed, which dereferences loadSateCallback.
        addLoadState();
        initWebView();
        loadPage();
    }

    public void setWebViewSetting() {
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        mWebView.setVerticalScrollBarEnabled(false);
        String ua = settings.getUserAgentString();
        // The platform user agent is handed to HelperConfig, which returns the string the page is
        // served with.
        ua = HelperConfig.getWebViewUserAgent(ua);
        Logger2.e("ua = %s", ua);
        settings.setUserAgentString(ua);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }


    private void initWebView() {
        setWebViewSetting();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link ending in ".pdf" opens VoucherPDFActivity with a one-element list and
                // start index 0, and the WebView does not navigate.
                if (url.endsWith(".pdf")) {
                    ArrayList<String> _list = new ArrayList<String>();
                    _list.add(url);
                    VoucherPDFActivity.launch(getActivity(), _list, 0);
                } else {
                    Logger2.e("initWebView = %s", url);
                    // Other links are decorated and loaded here. Returning true stops the
                    // WebView from also loading the original URL.
                    view.loadUrl(HelperConfig.addStatisticPath(url));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every page finish, including redirects and in-page loads, reports success to the
                // load-state fragment.
                onLoadSuccess();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    private void loadPage() {
        // The network is checked before each load, including loads started from the reload button.
        if (!NetworkUtils.isNetworkConnected(getSJBActvity())) {
            onLoadFailed(getString(R.string.network_not_work_retry));
        } else {
            // mUrl is replaced by its decorated form, so a later reload passes the already
            // decorated URL to addStatisticPath again.
            mUrl = HelperConfig.addStatisticPath(mUrl);
            mWebView.loadUrl(mUrl);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final String filePath = CacheDirUtil.getStorageFile(getActivity(), "test").getAbsolutePath() + "/text.pdf";
            File pdfFile = new File(filePath);
            Logger2.d("%s", "pdf path " + filePath);
            if (pdfFile.exists()) {
            }
        }
    };

    protected void addLoadState() {
        // Commits a LoadStateFragment into loadStateContainer with this fragment as its reload
        // listener, and keeps it as the ILoadSate callback.
        loadSateCallback = (ILoadSate) LoadStateFragment.getInstanceAndCommit(this, getChildFragmentManager(), R.id.loadStateContainer);
    }

    @Override
    public boolean isReloadClick() {
        return true;
    }

    @Override
    public void onReloadClick() {
        // Reload runs the same network check and load as the first display.
        loadPage();
    }

    protected void onLoadSuccess() {
        loadSateCallback.loadSuccess(mWebView, getActivity());
    }

    protected void onLoadFailed(String errorMessage) {
        loadSateCallback.loadFailed(mWebView, errorMessage, 0);
    }
}
