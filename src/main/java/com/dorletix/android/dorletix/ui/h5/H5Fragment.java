/*
 * Hosts a web page in a fragment with an optional toolbar, a load-state overlay and a 20-second
 * timeout. onCreate reads the URL and toolbar flag from the arguments. initView then builds the
 * toolbar, attaches the overlay, configures the WebView and its client, and starts the load. The
 * client, the timer and onRetry all report through showContent and showError, which act on the
 * shared mHelper, while pageLoadFailed stops a failed load from being shown as content. Links with
 * the "dorletix:" scheme go to handleUrlScheme, which subclasses may override.
 */
package com.dorletix.android.dorletix.ui.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.libshijiebang.UserAgentHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EmptyEvent;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

public class H5Fragment extends BaseFragment implements LoadStateFragment.RetryListener {

    public static final String ORDER_URL_KEY = "order_url_merch";
    public static final String TOOLBAR_AVAILABLE_KEY = "isToolbarAvalible";

    /**
     * Leaves out the toolbar flag, so onCreate falls back to showing the toolbar.
     */
    public static H5Fragment newDefaultInstance() {
        return newInstance("http://m.travel.example/advisor/?rf=mainapp_helper");
    }


    public static H5Fragment newInstance(String url) {
        H5Fragment fragment = new H5Fragment();
        Bundle b = new Bundle();
        b.putString(ORDER_URL_KEY, url);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Like newInstance(url), but also stores whether the toolbar is shown.
     */
    public static H5Fragment newInstance(String url, boolean isHasToolbar) {
        H5Fragment fragment = new H5Fragment();
        Bundle b = new Bundle();
        b.putString(ORDER_URL_KEY, url);
        b.putBoolean(TOOLBAR_AVAILABLE_KEY, isHasToolbar);
        fragment.setArguments(b);
        return fragment;
    }

    Toolbar mToolbar;

    protected ProgressWebView wvContent;
    LoadStateView mHelper = null;
    protected String mUrl;
    private CountDownTimer mCountDown = null;
    /**
     * Set by onReceivedError and cleared by onPageStarted, so a page that errors still reaches
     * onPageFinished without replacing the error view with content.
     */
    private boolean pageLoadFailed = false;
    private boolean toolbarAvailable = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_h5;

    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is not null-checked, so the fragment must be built through one of the
        // newInstance factories.
        mUrl = getArguments().getString(ORDER_URL_KEY);
        toolbarAvailable = getArguments().getBoolean(TOOLBAR_AVAILABLE_KEY, true);
        Logger2.debug("onCreate =mUrl %s", mUrl);
    }

    @Override
    protected void initView(View view) {
        wvContent = (ProgressWebView ) findViewCompat(view, R.id.wvContent);
        initToolbar(view, R.string.tab_custombook);
        // The overlay must exist before loadPage, which can call showError at once when there is
        // no network. The client is installed before the load so its callbacks see the first page.
        initLoadState();
        initWebView();
        loadPage();
    }


    public void initWebSettings() {
        WebSettings webSettings = wvContent.getSettings();
        webSettings.setAllowFileAccess(true);
        wvContent.setVerticalScrollBarEnabled(false);
        //关闭硬件加速
        wvContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The stock user agent is passed through UserAgentHelper.appendUserAgent and the result is
        // set back on the settings.
        String ua = webSettings.getUserAgentString();
        ua = UserAgentHelper.appendUserAgent(ua);
        Logger2.debug("ua = %s", ua);
        webSettings.setUserAgentString(ua);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // With both on, a page without a viewport tag is laid out wide and zoomed out to fit the
        // screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
    }


    private void initWebView() {
        initWebSettings();

        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.debug("initWebView = %s", url);
                // mUrl tracks the last link the page tried to open, including tel and scheme links
                // that never load.
                mUrl = url;
                String decodeUrl;
                // The one-argument URLDecoder.decode uses the platform default charset. A
                // malformed escape throws IllegalArgumentException and the raw URL is used
                // instead; for example "tel%3A123" decodes to "tel:123" and takes the dial branch.
                try {
                    decodeUrl = URLDecoder.decode(url);
                } catch (IllegalArgumentException e) {
                    decodeUrl = url;
                }
                if (decodeUrl.startsWith("tel:")) {
                    DialogUtils.showDialPhoneDialog(getActivity(), decodeUrl);
                    return true;
                } else if (decodeUrl.startsWith("dorletix:")) {
                    return handleUrlScheme(decodeUrl);
                } else {
                    // Ordinary links are reloaded by hand through identityUrl and consumed with
                    // true, so every navigation gets the same rewriting as the first load. The
                    // undecoded url is the one loaded.
                    view.loadUrl(UserAgentHelper.identityUrl(url));
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The overlay is cleared only when no error arrived for this load; the timer is
                // cancelled either way, so a finished page never later shows the timeout message.
                if (!pageLoadFailed) {
                    showContent();
                }
                if (mCountDown != null)
                    mCountDown.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mCountDown != null)
                    mCountDown.cancel();
                // The flag is raised before showError so that any later onPageFinished for the
                // failed load leaves the error view up.
                pageLoadFailed = true;
                showError("无法连接网络，请稍后重试");
                Logger.log(getClass(), errorCode + " description== " + description + " failUrl== " + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoadFailed = false;
            }
        });
    }

    /**
     * 子类可添加新的跳转行为
     *
     * @return 是否已处理
     */
    protected boolean handleUrlScheme(String url) {
        // Only the path is compared, so the host and query do not matter. Every scheme URL is
        // reported handled, even one with an unknown path, so the WebView never tries to load it.
        String path = Uri.parse(url).getPath();
        if ("/passportscan".equals(path)) {
            // Passport scanning goes to whatever activity handles this same scheme URL, with
            // request code 1001 for the result.
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 1001);
        } else if ("/closepage".equals(path)) {
            // Closing is done by posting an EmptyEvent on the default EventBus; the fragment does
            // not close itself.
            EventBus.getDefault().post(new EmptyEvent());
        }
        return true;
    }

    private void loadPage(){
        // With no network, nothing is loaded and no timer starts, so only onRetry can try again.
        if (!NetworkUtils.isNetworkConnected(getBaseActivity())) {
            showError(getString(R.string.network_not_work_retry));
            return;
        }
        mUrl = UserAgentHelper.identityUrl(mUrl);
        wvContent.loadUrl(mUrl);

        // The interval equals the total, so onTick has no work. onFinish fires once after 20 *
        // 1000 = 20000 ms unless onPageFinished, onReceivedError or onDestroyView cancels it
        // first.
        mCountDown = new CountDownTimer(20 * 1000, 20 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showError("请求超时，请稍后重试");
            }
        };
        mCountDown.start();
    }

    protected void initLoadState() {
        // showContent and showError use mHelper, so this must run before any load callback.
        mHelper = (LoadStateView) LoadStateFragment.show(H5Fragment.this, getChildFragmentManager(), R.id.loadStateContainer);
    }

    /**
     * 加载完成
     */
    protected void showContent() {
        mHelper.dismissView(wvContent, getActivity());
    }

    /**
     * 加载失败
     */
    protected void showError(String message) {
        mHelper.showFailure(wvContent, message, 0);
    }


    @Override
    public void onRetry() {
        // Retry repeats the whole load, including the network check and a fresh timeout timer.
        loadPage();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops a pending timeout from calling showError after the view is gone.
        if (mCountDown != null)
            mCountDown.cancel();
        super.onDestroyView();
    }


    @Override
    public boolean isLazyLoadEnabled() {
        // When the WebView has history, this steps back and returns true to mark the event
        // consumed; otherwise it returns false.
        if ( wvContent != null && wvContent.canGoBack()) {
            wvContent.goBack();
            return true;
        }
        return false;
    }


    protected void initToolbar(View root, @StringRes int title) {
        mToolbar = (Toolbar) root.findViewById(R.id.toolbar);
        // The casts require the toolbar to sit in a LinearLayout and the host to be a
        // BaseActivity. The top margin comes from getTintAlpha and is applied whether or not the
        // toolbar is then shown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
        layoutParams.topMargin = ((BaseActivity)getActivity()).getTintAlpha();
        mToolbar.setLayoutParams(layoutParams);

        if ( toolbarAvailable) {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.setTitle(title);
            mToolbar.inflateMenu(R.menu.menu_main_common);
            mToolbar.setOnMenuItemClickListener(new android.support.v7.widget.Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Every menu item is reported handled, including ids other than phone and
                    // chat.
                    if (R.id.action_phone == item.getItemId()) {
                        DialogUtils.callServicePhone(getBaseActivity());
                    } else if (R.id.action_chat == item.getItemId() ) {
                       MsgCenterActivity.start(getActivity());
                    }
                    return true;
                }
            });
        } else {
            mToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment only logs here; a visible one just runs the base onResume.
        if (isHidden()) {
            Logger2.logWithTag("tab", "dont resume tab0fragment because it is hidden");
            return;
        }
    }
}
