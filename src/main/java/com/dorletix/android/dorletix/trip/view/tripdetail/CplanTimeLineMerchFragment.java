/*
 * Shows an order page's merchandise list in a WebView tab that starts loading as soon as its view
 * exists. onViewCreated binds the views, applies the WebView settings and installs a client, in
 * that order, and then loads the URL from the arguments or shows a no-network toast. The client
 * logs every navigation in decoded form and keeps the WebView from loading URLs that start with a
 * fixed prefix.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.H5Config;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.net.URLDecoder;

/**
 * @description 商品列表显示的 Tab 页
 */
public class CplanTimeLineMerchFragment extends BaseFragment {
    private String orderUrl;
    private WebView webView = null;


    public static final String ORDER_URL_KEY = "order_url_merch";

    public static Fragment newInstance(String url) {
        CplanTimeLineMerchFragment tlMerchFragment = new CplanTimeLineMerchFragment();
        Bundle bundle = new Bundle();
        // The URL is put in with putSerializable but read with getString in onCreate; because the
        // value is a String, Bundle returns it under the same key.
        bundle.putSerializable(ORDER_URL_KEY, url);
        tlMerchFragment.setArguments(bundle);
        return tlMerchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderUrl = getArguments().getString(ORDER_URL_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params in the root XML are not resolved against the
        // container.
        View mainView = inflater.inflate(R.layout.cplan_guide_trip_merch, null);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound first, because configureWebView and setWebClient both use the
        // webView field.
        bindViews(view);
        configureWebView(webView);
        setWebClient();

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The URL is loaded exactly as passed in, without going through formatUrl.
            webView.loadUrl(orderUrl); // 加载HTML5页
        } else {
            ToastUtils.showText(getActivity(), getString(R.string.network_not_work2));
        }
    }

    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // The user agent becomes the default string plus "/", H5Config's version name and a fixed
        // app tag.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "/" + H5Config.VERSION_NAME + " dorletix com.dorletix.android.dorletix");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    private void setWebClient() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String decodeUrl;
                try {
                    // Decoding is only for the log line; a malformed percent escape throws
                    // IllegalArgumentException, and the raw URL is logged instead.
                    decodeUrl = decodeUrl(url);
                } catch (IllegalArgumentException e) {
                    decodeUrl = url;
                }
                Logger2.debug("intercept url: %s", decodeUrl);

                // The prefix is matched against the raw URL, not the decoded one; returning true
                // stops the WebView from loading it, and every other URL gets the default
                // handling.
                if (url.startsWith("http://product2")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
    }

    private void bindViews(View view) {
        webView = (WebView) ViewUtils.find(view, R.id.wvContent);
        progressBar = (ProgressBar) ViewUtils.find(view, R.id.pbWebClientWait);
    }

    private String formatUrl(String url) {
        return H5Config.formatUrl(url);
    }

    /**
     * decode
     *
     * @param url
     * @return
     */
    final String decodeUrl(String url) {
        // The single-argument URLDecoder.decode uses the platform's default charset.
        return URLDecoder.decode(url);
    }

    ProgressBar progressBar;

    private boolean isLoading;
}
