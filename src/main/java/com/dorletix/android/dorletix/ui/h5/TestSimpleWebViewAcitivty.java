/*
 * Activity that opens one URL, passed in the intent, in a plain WebView with file access off and
 * JavaScript on, unless PayHelper.payH5Url reports that it handled the URL.
 */
package com.dorletix.android.dorletix.ui.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorletix.android.libshijiebang.pay.PayHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseActivity;

public class TestSimpleWebViewAcitivty extends BaseActivity {
    public static final String EXTRA_URL = "TAG_URL";
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sample_wv);

        webView = (WebView) findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        // File access and cross-origin file-URL access are turned off; the two finer switches
        // exist only from Jelly Bean.
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            webSettings.setJavaScriptEnabled(true);
        }
        // Every link the page follows is loaded back into this same view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        // When payH5Url returns true, the page is not loaded here.
        if (!PayHelper.payH5Url(this, url))
            webView.loadUrl(url);

    }

    public static void startUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        if (url.startsWith("www.")) {
            url = "http://" + url;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_URL, url);
        intent.setClass(context,TestSimpleWebViewAcitivty.class);
        context.startActivity(intent);
    }

}
