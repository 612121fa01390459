/*
 * Opens a third-party bus route search between two locations in a WebView. start shows a
 * confirmation dialog and launches the screen only when the user confirms. onCreate builds a
 * default URL from a string resource and then fetches a "bus_query" config whose search URL, if
 * present, replaces the default. The page loads after that fetch succeeds, and once it finishes,
 * CSS and HTML from the same config are injected into it. Whether a config was loaded into tuple
 * also decides what onRetry does: fetch the config again, or just reload the page.
 */
package com.dorletix.android.dorletix.trip.view.bus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.UserAgentHelper;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.Tuple;
import com.dorletix.android.dorletix.ui.h5.ProgressWebView;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**公交路线查询页面*/
public class BusQueryActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryListener {
    private ProgressWebView webView;
    private static final String EXTRA_START_LOCATION = "start_location";
    private static final String EXTRA_STOP_LOCATION = "stop_location";
    private String startLocation;
    private String stopLocation;
    protected String searchUrl;
    /**
     * Server config parsed in loadSearchConfig. It stays null until a fetch succeeds with a
     * parsable body, and both onRetry and the page injection check it.
     */
    private Tuple tuple;
    /**
     * Set by showLoadState and used by showPage and showLoadFailure, which would fail if it were
     * still null.
     */
    LoadStateView loadStateHelper = null;

    public static void start(final Context context, final String startLocation, final String
            stopLocation) {

        // The dialog's listener starts the activity, and the two locations travel as intent extras
        // that onCreate reads back.
        DialogUtils.showMessageDialogWithListener(context, "提示", "即将第三方工具进行查询，" +
                "请仔细检查搜索地点、时间，谨慎选择查询结果中位置、时间、换成等合适等线路", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent start = new Intent(context, BusQueryActivity.class);
                start.putExtra(EXTRA_START_LOCATION, startLocation);
                start.putExtra(EXTRA_STOP_LOCATION, stopLocation);
                context.startActivity(start);
            }
        });

    }

    /**
     * The annotation matches setWebContentsDebuggingEnabled, which exists from KitKat on.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_bus_query);
        webView = (ProgressWebView) findViewById(R.id.pvBusQuery);
        webView.setProgressbar((ProgressBar) this.findView(R.id.h5_progress));
        startLocation = getIntent().getStringExtra(EXTRA_START_LOCATION);
        stopLocation = getIntent().getStringExtra(EXTRA_STOP_LOCATION);
        // Remote WebView debugging is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Fallback URL made from the resource format with both encoded locations. It is used when
        // the config carries no search URL.
        searchUrl = String.format(getString(R.string.query_bus), encodeLocation(startLocation),
                encodeLocation(stopLocation));
        setTitleText("路线查询");
        // The order matters. The load-state view must exist before the callbacks call showPage
        // or showLoadFailure, and the WebView settings and client must be set before any page loads.
        showLoadState();
        setupWebView();
        loadSearchConfig();
    }


    private void loadSearchConfig() {
        ApiClient.getInstance().getTupleValue(this, "bus_query", new BaseApiHandler() {
            @Override
            protected void onStringSuccess(String repString) {
                super.onStringSuccess(repString);
                // The load state is dismissed before parsing, so the WebView shows even when the
                // config yields no URL and the default one is loaded.
                showPage();
                tuple = GsonProvider.getInstance().getGson().fromJson(repString, Tuple.class);
                if (tuple != null && tuple.getSearchUrl() != null) {
                    searchUrl = tuple.getSearchUrl();
                    //替换url
                    if (searchUrl.contains("$1") && searchUrl.contains("$2")) {
                        searchUrl = searchUrl.replace("$1", encodeLocation(startLocation));
                        searchUrl = searchUrl.replace("$2", encodeLocation(stopLocation));
                    }

                }
                loadSearchUrl();
            }

            @Override
            public void onFailure(Throwable e, String content) {
                super.onFailure(e, content);
                // A failed config fetch shows the retry view, and because tuple stays null,
                // onRetry fetches the config again.
                showLoadFailure(getString(R.string.network_not_work_retry));
            }

        });
    }

    private static String encodeLocation(String location) {
        if (location == null) {
            return null;
        }
        try {
            // URLEncoder encodes for forms and turns spaces into plus signs, which are changed to
            // %20. Example: "Main St" becomes "Main%20St". UTF-8 is always supported, so the catch
            // is not expected to run.
            return URLEncoder.encode(location, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return location;
        }
    }

    private void setupWebView() {
        initWebSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The injection waits 200 ms after the page finishes and is skipped if no config
                // was loaded.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tuple == null) {
                            return;
                        }
                        // The script calls the page's $ function, so it works only on pages that
                        // provide jQuery. The CSS and HTML sit inside single-quoted string
                        // literals, so they must not contain unescaped single quotes or line
                        // breaks.
                        String url = "javascript:(function(){$('head').append('" + tuple
                                .getInsertSearchPageCss() + "');$('body').append('" + tuple
                                .getInsertSearchPageHtml() + "');" + "})()";
                        webView.loadUrl(url);
                    }
                }, 200);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failUrl) {
                // Load errors are only logged here, and the load-state view is not switched to its
                // failure state.
                Logger2.error("lxm error = " + errorCode + "....." + description);
                Logger.log(getClass(), errorCode + " description== " + description + " failUrl== " +
                        failUrl);
                super.onReceivedError(view, errorCode, description, failUrl);
            }

        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        String ua = settings.getUserAgentString();
        ua = UserAgentHelper.appendUserAgent(ua);
        Logger2.debug("ua = %s", ua);
        settings.setUserAgentString(ua);
        // JavaScript must stay enabled for the script injected after each page finishes.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays out desktop-width pages to fit the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    private void loadSearchUrl() {
        // Connectivity is checked before loading, so an offline user gets the retry view instead
        // of a WebView error page.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showLoadFailure(getString(R.string.network_not_work_retry));
        } else {
            webView.loadUrl(searchUrl);
        }
    }

    protected void showLoadState() {
        loadStateHelper = (LoadStateView) LoadStateFragment.show
                (this, getSupportFragmentManager(), R.id.loadStateContainer);
    }

    /** 1 数据加载成功，呈现页面 */
    protected void showPage() {
        loadStateHelper.dismissView(webView, this);

    }

    /** 2 数据加载失败，呈现页面 */
    protected void showLoadFailure(String errorMsg) {
        loadStateHelper.showFailure(webView, errorMsg, 0);

    }

    @Override
    public void onRetry() {
        // A null tuple means the config never loaded, so the whole config fetch is repeated.
        // Otherwise only the page is reloaded with the URL already built.
        if (tuple == null) {
            Logger2.error("lxm tuple == null");
            loadSearchConfig();
        } else {
            loadSearchUrl();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and leaves the screen only when there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isRetryable() {
        // Always returns true, which marks this screen as retryable for LoadStateFragment.
        return true;
    }
}
