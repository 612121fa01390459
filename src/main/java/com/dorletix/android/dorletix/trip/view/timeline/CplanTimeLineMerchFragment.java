/*
 * Shows one order page in an embedded WebView. The URL comes in through the argument bundle built
 * by newInstance, is read in onCreate, and is loaded in onViewCreated only when NetworkUtils
 * reports a network; otherwise a short toast is shown instead. Before loading, the WebView and
 * progress bar are bound, JavaScript, file access and DOM storage are turned on, and the app
 * version and channel are appended to the user agent. A WebViewClient then handles each link the
 * page follows: tel: links go to the dialer, and other links are rewritten through
 * AppInfo.buildUrl and loaded in the same view, while page start and finish toggle the progress
 * bar.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.AppInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.common.utils.PhoneUtils;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.net.URLDecoder;

/**
 * 在WebView中显示订单链接的Fragment
 */
public class CplanTimeLineMerchFragment extends BaseFragment {

    /**
     * Argument key for the order URL; newInstance writes it with putSerializable and onCreate
     * reads it with getString, which works because the stored value is a String.
     */
    public static final String ORDER_URL_KEY = "order_url_merch";

    private WebView webView = null;
    private ProgressBar progressBar;
    private boolean pageLoaded;
    private String orderUrl;

    public static Fragment newInstance(String orderUrl) {
        Fragment fragment = new CplanTimeLineMerchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ORDER_URL_KEY, orderUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the arguments set by newInstance; a fragment created with the plain
        // constructor has no bundle here.
        orderUrl = getArguments().getString(ORDER_URL_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.cplan_guide_trip_merch, null);
        return view;
    }

    @Override
    public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onViewCreated(fragmentView, savedInstanceState);
        // Must run first, because configureSettings and setupWebViewClient both work on the
        // webView field it assigns.
        bindViews(fragmentView);
        configureSettings(webView);
        setupWebViewClient();

        /** WebView加载网页 */
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            webView.loadUrl(orderUrl);
        } else {
            ToastUtils.showShortToast(getActivity(), getString(R.string.network_not_work2));
        }
    }


    private void configureSettings(WebView webview) {
        WebSettings settings = webView.getSettings();
        // The user agent becomes the default string followed by "/", the version name, an app tag
        // and the channel name, separated by spaces.
        settings.setJavaScriptEnabled(true);
        // 允许访问文件
        settings.setAllowFileAccess(true);
        // 设置UserAgentString
        settings.setUserAgentString(settings.getUserAgentString()
                + "/" + AppInfo.versionName + " dorletix " + AppInfo.channelName);
        // 启用javascript
        settings.setJavaScriptEnabled(true);
        // 启用DOM
        settings.setDomStorageEnabled(true);
    }

    /**
     * 拦截手机号，转换url等
     */
    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The decoded copy is used only to detect and dial phone links, so an encoded link
                // such as "tel%3A123" is still recognised as "tel:123".
                String tmpUrl = decodeUrl(url);
                //如果要拨打电话
                if (tmpUrl.startsWith("tel:")) {
                    PhoneUtils.dial(getActivity(), tmpUrl);
                } else {
                    // Non-phone links are rewritten from the original, undecoded URL, not from the
                    // decoded copy.
                    tmpUrl = toAppUrl(url);
                    view.loadUrl(tmpUrl);
                }
                // Returning true tells the WebView the app has handled the link, so the WebView
                // never loads it on its own; the else branch loads the rewritten URL explicitly.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Fires again for every page loaded through the rewritten links, so the bar
                // reappears on each navigation until onPageFinished hides it.
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }


    private void bindViews(View view) {
        webView = (WebView) ViewUtils.findView(view, R.id.wvContent);
        progressBar = (ProgressBar) ViewUtils.findView(view, R.id.pbWebClientWait);
    }

    private String toAppUrl(String url) {
        return AppInfo.buildUrl(url);
    }

    private String decodeUrl(String url) {
        try {
            // The one-argument decode uses the platform default charset and throws
            // IllegalArgumentException on a malformed escape such as "%zz" or a trailing "%2"; the
            // raw URL is then returned unchanged.
            return URLDecoder.decode(url);
        } catch (IllegalArgumentException e) {
            return url;
        }
    }
}
