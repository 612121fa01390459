/*
 * Loads the order URL from its arguments into a WebView, with a progress bar shown while each page
 * loads. The user agent gets a version suffix and an app tag. Taps on tel: links go to a call
 * helper. Other links are reloaded in place after passing through HelperConfig.addStatisticPath.
 * With no network, a toast appears and nothing is loaded.
 */
package com.dorletix.android.dorletix.ui.cplan;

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
import com.dorletix.android.libshijiebang.HelperConfig;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.utils.DialogUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.net.URLDecoder;

public class CplanTimeLineMerchFragment extends BaseFragment {
    private WebView mWebView = null;
    private ProgressBar pbWait;

    private String mUrl;

    public static final String OrderUrl = "order_url_merch";

    public static Fragment getInstance(String url) {
        CplanTimeLineMerchFragment fragment = new CplanTimeLineMerchFragment();
        Bundle bundle = new Bundle();
        // The URL is stored with putSerializable but read in onCreate with getString; this works
        // because the value is a String under the same key.
        bundle.putSerializable(OrderUrl, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getArguments().getString(OrderUrl);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout params from the layout root are not
        // applied.
        View view = inflater.inflate(R.layout.cplan_guide_trip_merch, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        setWebViewSetting(mWebView);
        setWebViewListener();
        // Network is checked only once, at view creation; no retry path reloads the page later.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            mWebView.loadUrl(mUrl);
        } else {
            ToastUtils.show(getActivity(), getString(R.string.network_not_work2));
        }

    }

    private void setWebViewSetting(WebView wv) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        String ua = settings.getUserAgentString();
        // The user agent becomes "<platform UA>/<H5 version> dorletix
        // com.dorletix.android.dorletix".
        ua += "/" + HelperConfig.H5_USER_AGENT_VER;
        ua += " dorletix com.dorletix.android.dorletix";
        settings.setUserAgentString(ua);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    private void setWebViewListener() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The URL is decoded before the scheme check, so a percent-encoded tel: link is
                // still detected.
                String s = getDecodeUrl(url);
                if (s.startsWith("tel:")) {
                    DialogUtil.makeCallTo(getActivity(), s);
                } else {
                    // The original, undecoded URL is the one decorated and loaded.
                    view.loadUrl(addStatisticPath(url));
                }
                // Returning true in both branches stops the WebView from loading the URL itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is hidden on finish and shown again by onPageStarted for each
                // navigation.
                pbWait.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbWait.setVisibility(View.VISIBLE);
            }
        });
    }


    private void findViews(View view) {
        mWebView = ViewUtils.findView(view, R.id.wvContent);
        pbWait = ViewUtils.findView(view, R.id.pbWebClientWait);
    }

    private boolean mIsReloaded;

    private String addStatisticPath(String url) {
        return HelperConfig.addStatisticPath(url);
    }

    private String getDecodeUrl(String url) {
        try {
            // URLDecoder.decode throws IllegalArgumentException on malformed escapes such as
            // "%zz"; the raw URL is used in that case.
            return URLDecoder.decode(url);
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

}
