/*
 * Shows a web page in a WebView inside an activity and connects the page to native sharing,
 * passport scanning, chat, payment and app links. Callers start it through the static open
 * helpers, which put the url, title and flags into intent extras; initViews reads them back and
 * onPostCreate loads the page. For deep-link launches the WebView is left unconfigured until a
 * LinkParseResult event arrives, which either routes elsewhere and finishes or sets up and loads
 * the page. While pages load, the WebViewClient intercepts app and other non-web schemes, injected
 * scripts feed share metadata back through JsBridge into the share fields, and pageLoaded gates
 * share().
 */
package com.dorletix.android.dorletix.ui.h5;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.error.ErrorReporter;
import com.dorletix.android.corerest.error.SJBExceptionH5;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.UserAgentHelper;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.pay.H5PayResult;
import com.dorletix.android.libshijiebang.pay.PayHelper;
import com.dorletix.android.libshijiebang.ui.PhotoPicker;
import com.dorletix.android.share.ShareHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.widget.TextDrawable;
import com.dorletix.android.dorletix.deeplink.AppDeepLink;
import com.dorletix.android.dorletix.deeplink.DeepLinkUrlManager;
import com.dorletix.android.dorletix.deeplink.LinkParseResult;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.ui.BaseActivityWithProgressBar;
import com.dorletix.android.dorletix.utils.AppConfig;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.im.config.ImUtils;
import com.dorletix.im.constants.ServerConfig;
import com.dorletix.im.listeners.ImMessageListener;
import com.dorletix.im.listeners.listenerManager.ChildUserManager;
import com.dorletix.im.manager.RequestSender;
import com.dorletix.libpassportreader.PassportInfo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for web content, also registered for deep links; the patterns cover the empty path and
 * one to four segments, each with and without a trailing slash.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
@AppDeepLink({"",
        "/{path1}", "/{path1}/", "/{path1}/{path2}/", "/{path1}/{path2}", "/{path1}/{path2}/{params1}/", "/{path1}/{path2}/{params1}", "/{path1}/{path2}/{params1}/{params2}/",
        "/{path1}/{path2}/{params1}/{params2}"
})
public class HelperH5Activity extends BaseActivityWithProgressBar implements LoadStateFragment.RetryListener {
    // Intent extra keys written by the open helpers and read in initViews; the title key's string
    // differs from its constant name, so senders must use the constant rather than a literal.
    public static final String TAG_TITLE_KEY = "TAG_TILE";
    public static final String TAG_URL_KEY = "TAG_URL";
    public static final String TAG_MENU_KEY = "TAG_MENU";
    public static final String TAG_CONTENT_KEY = "TAG_CONTENT";
    public static final String TAG_IMAGEURL_KEY = "TAG_IMAGEURL";
    public static final String TAG_FROM_MYTASK_KEY = "TAG_FROM_MYTASK";
    public static final String USE_TITLE_KEY = "useTitle";

    public static final String IS_FROM_SHOPPING_KEY = "isFromShopping";
    public static final String TYPE_KEY = "type";
    public static final String ID_KEY = "id";

    // Sent with the scanner intent from handleUrlScheme and matched in onActivityResult to hand
    // the scan back to the page.
    public static final int PASSPORT_SCAN_REQUEST_CODE = 1001;

    // Current page address: replaced from the deep-link parse result and on every navigation
    // intercepted by the client, then reused by loadPage, the copy-url item, the share fallback
    // and request 1024.
    protected String url;
    protected String title;
    protected String content;
    protected String imageUrl;
    // Share fields are filled from the page's share meta tags through JsBridge or from a /share
    // link, cleared on every page finish, and defaulted inside share() when still empty.
    protected String shareUrl;
    protected String shareTitle;
    protected String shareContent;
    protected String shareImageUrl;
    public String type;
    public String id;
    public boolean isFromShopping = false;
    public RelativeLayout favLayout;
    private RelativeLayout shareLayout;
    public TextView favText;
    public ImageView favIcon;
    // Set false in onPageStarted and true in onPageFinished; share() does nothing while it is
    // false, so share requests during a load are dropped.
    protected AtomicBoolean pageLoaded = new AtomicBoolean(false);
    private ProgressWebView webView;
    private RelativeLayout favShareLayout;
    private MenuItem shareMenuItem;
    // Together with login state, decides whether the msg, order and route menu items are shown;
    // initViews reads it from TAG_MENU, defaulting to true.
    protected boolean showMenu = true;
    // When true, the title from the intent is kept instead of being replaced by the page title
    // after each page finish.
    private boolean useTitle = false;
    private LoadStateView loadStateFragment = null;
    // Replaced with a new empty list each time a JsBridge is constructed.
    private ArrayList<String> jsMessages;

    @SuppressWarnings("unused")
	public static void openUrl(Context mContext, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("www.")) {
            url = "http://" + url;
        }

        Intent i = new Intent();
        i.putExtra(TAG_URL_KEY, url);
        startH5Intent(mContext, i);
    }
    @SuppressWarnings("unused")
	public static void openUrlWithMenu(Context mContext, String url,boolean menu) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("www.")) {
            url = "http://" + url;
        }

        Intent i = new Intent();
        i.putExtra(TAG_URL_KEY, url);
        // false hides the msg, order and route items even for a logged-in user.
        i.putExtra(TAG_MENU_KEY, menu);
        startH5Intent(mContext, i);
    }

    @SuppressWarnings("unused")
	public static void openAdvisor(Context context) {
        // The click is tracked before the fixed advisor page opens with a localized title.
        EventTracker.trackDestinationCustomizeClick(context);

        HelperH5Activity.openUrlWithTitle(context, "http://m.travel.example/advisor/?rf=mainapp_helper", ResourceUtil.getString2(R.string.private_custom));
    }

    public static void openUrlWithTitle(Context context, String url, String title) {
        startH5Intent(context, buildH5Intent(url, title));
    }

    public static void openShareContent(Context context, String url, String title, String content, String imageUrl) {
        Intent intent = buildH5Intent(url, title);
        intent.putExtra(TAG_CONTENT_KEY, content);
        intent.putExtra(TAG_IMAGEURL_KEY, imageUrl);
        startH5Intent(context, intent);
    }


    // Every open helper ends here; the intent arrives with no component and gets this class set
    // only after the file handler has declined the url.
    private static void startH5Intent(Context context, Intent intent) {
        String url = intent.getStringExtra(TAG_URL_KEY);
        if (!TextUtils.isEmpty(url) && WebViewHelper.openFileIfSupported(context, url)) {
            return; //如果能够直接打开文件，直接返回
        }

        intent.setClass(context, HelperH5Activity.class);
        context.startActivity(intent);
    }

    private static Intent buildH5Intent(String url, String title) {
        Intent intent = new Intent();
        intent.putExtra(TAG_URL_KEY, url);
        intent.putExtra(TAG_TITLE_KEY, title);
        return intent;
    }


    // Shows the loading dialog and asks the IM layer for a chat between the current user, or -1
    // when no user id is stored, and otherUid, falling back to the uid parameter. The dialog is
    // dismissed by imListener when the chat is created or by the delayed message after
    // ServerConfig.TIMEOUT_MILLIS, whichever comes first; with neither parameter it is dismissed
    // at once. A non-numeric id makes Long.valueOf throw NumberFormatException.
    public void handleImChat(Activity activity, Uri data) {
       LoadingDialog.INSTANCE.show(activity);

        String otherUid = data.getQueryParameter("otherUid");
        if (TextUtils.isEmpty(otherUid)) {
            otherUid = data.getQueryParameter("uid");
        }
        if (!TextUtils.isEmpty(otherUid)) {
            long oherUid = Long.valueOf(otherUid);
            // Registered before the request goes out so the onChatCreated callback for it can
            // reach imListener; onPause unregisters it again.
            ChildUserManager.getInstance().addListener(imListener);
            RequestSender.getInstance().requestChat(Long.valueOf(TextUtils.isEmpty(UserInfo.getUserId()) ? "-1" : UserInfo.getUserId()), oherUid);
            dialogHandler.sendEmptyMessageDelayed(0, ServerConfig.TIMEOUT_MILLIS);
        } else {
            LoadingDialog.INSTANCE.dismiss();
        }


    }

    // Runs when the IM layer reports a created channel: dismisses the dialog, removes the pending
    // timeout message so it does not fire later, and opens the chat screen with data parsed from
    // the current url.
    ImMessageListener imListener = new ImMessageListener() {
        @Override
        public void onChatCreated(long channelId) {
            dialogHandler.sendEmptyMessage(0);
            if (dialogHandler != null) {
                dialogHandler.removeCallbacksAndMessages(null);
            }

            ImUtils.parseUrl(url);
            IMChatActivity.start(getActivity(), channelId,ImUtils.parseUrl(url));
        }

    };




    // Every message, whatever its what value, only dismisses the loading dialog; what 0 serves
    // both as the delayed timeout and as the immediate dismissal from imListener.
    Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.INSTANCE.dismiss();
        }
    };


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_h5);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        shareMenuItem = menu.findItem(R.id.share);
        shareMenuItem.setVisible(true);
        if (AuthChecker.getInstance().isLoggedIn(this) && showMenu) {
            menu.findItem(R.id.msg).setVisible(true);
            menu.findItem(R.id.order).setVisible(true);
            menu.findItem(R.id.route).setVisible(true);
        } else {
            menu.findItem(R.id.msg).setVisible(false);
            menu.findItem(R.id.order).setVisible(false);
            menu.findItem(R.id.route).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        //设置清单菜单显示图标
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if(menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try{
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                            m.setAccessible(true);
                            m.invoke(menu, true);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openMenu();
    }

    @Override
    protected void initViews() {
        Intent intent = this.getIntent();
        if (intent != null) {
            boolean isDeepLinkOpen = intent.getBooleanExtra("is_deep_link_flag", false);
            if (isDeepLinkOpen) {
                // 通过DeepLink 打开的。
                isDeepLink = true;
                showMenu = intent.getBooleanExtra(TAG_MENU_KEY, true);
                url = intent.getStringExtra("deep_link_uri");
                AnalysisReporter.report(701, url, url);
                DeepLinkUrlManager.INSTACE.parseUrl(url);
            } else {
                isDeepLink = false;
                showMenu = intent.getBooleanExtra(TAG_MENU_KEY, true);
                url = intent.getStringExtra(TAG_URL_KEY);
                title = intent.getStringExtra(TAG_TITLE_KEY);
                content = intent.getStringExtra(TAG_CONTENT_KEY);
                imageUrl = intent.getStringExtra(TAG_IMAGEURL_KEY);
                useTitle = intent.getBooleanExtra(USE_TITLE_KEY, false);
                isFromShopping = intent.getBooleanExtra(IS_FROM_SHOPPING_KEY, false);
                id = intent.getStringExtra(ID_KEY);
                type = intent.getStringExtra(TYPE_KEY);
            }
        }

         Logger2.debug("setupViews >>> %s", url);

        webView = (ProgressWebView) findView(R.id.wvContent);
        webView.setProgressbar((ProgressBar) findView(R.id.h5_progress));
        favShareLayout = (RelativeLayout) findView(R.id.rl_fav_share);
        favLayout = (RelativeLayout) findView(R.id.rl_fav);
        shareLayout = (RelativeLayout) findView(R.id.rl_share);
        favText = (TextView)findView(R.id.tv_fav);
        favIcon = (ImageView)findView(R.id.iv_bottom_fav);
        shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });

        if (StringUtils.isBlank(title)) {
            // Fallback title when none was passed; onPageFinished replaces it with the page title
            // unless useTitle is set.
            setTitleText("行程大师");
        } else {
            setTitleText(title);
        }

        setupActionBar();

        // For deep links the url to load is only known after parsing, so onEvent does this setup
        // instead.
        if (!isDeepLink) {
            setupWebView();
        }

        loadStateContainer = findViewById(R.id.loadStateContainer);
        loadStateFragment = (LoadStateView) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.loadStateContainer);
    }

    View loadStateContainer;

    // Acts on dorletix: links by their path and returns true for every path, known or not, so the
    // WebView never navigates to the link itself. The path checks run one after another, but a URI
    // has a single path, so at most one branch acts.
    protected boolean handleUrlScheme(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();

        if ("/share".equals(path)) {
            // getQueryParameter already decodes once and URLDecoder decodes again, e.g.
            // title=A%20B gives A B. A missing parameter makes URLDecoder.decode throw on null,
            // ending the block early: fields set before it keep their new values, the rest keep
            // earlier ones, and share() still runs.
            try {
                shareUrl = uri.getQueryParameter("url");
                shareUrl = URLDecoder.decode(shareUrl);
                shareTitle = uri.getQueryParameter("title");
                shareTitle = URLDecoder.decode(shareTitle);
                shareImageUrl = uri.getQueryParameter("image");
                shareImageUrl = URLDecoder.decode(shareImageUrl);
                shareContent = uri.getQueryParameter("detail");
                shareContent = URLDecoder.decode(shareContent);
            } catch (Exception e) {
                Logger2.error(e.toString());
            }
            share();
        }

        if ("/backtohome".equals(path)) {
            finish();
        }

        if ("/passportscan".equals(path)) {
            // 点击扫描护照功能
            if (!TimeUtils.isDoubleClick()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivityForResult(intent, PASSPORT_SCAN_REQUEST_CODE);
            }
        }

        if ("/chat".equals(path)) {
            if (!TimeUtils.isDoubleClick()) {
                handleImChat(getActivity(), uri);
            }
        } else if ("/closepage".equals(path)) {
            finish();
        }


        return true;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Normal launches load here; deep-link launches load from onEvent once the parse result
        // arrives.
        if (!isDeepLink) {
            loadPage();
        }
    }

    // Chosen in initViews from is_deep_link_flag; decides whether initViews and onPostCreate or
    // onEvent set up and load the page.
    private boolean isDeepLink = false;
    /** Set once the deep link's parse result arrived. */
    private boolean eventHandled;

    // Runs on every page finish so a page without share tags never reuses the previous page's
    // data; share() then falls back to the page title, default text and current url.
    private void resetShareData() {
        shareImageUrl = "";
        shareContent = "";
        shareUrl = "";
        shareTitle = "";
    }

    // Runs a page script that reports the document title and the content of the share-title,
    // share-img, share-url and share-detail meta elements through the getShareData bridge. If any
    // element is missing, item(0) is null and the script throws before onGetShareData, so the
    // share fields stay as reset.
    private void injectShareData(WebView wv) {
        String injectShareScript1 = "javascript:(function(){" +
                "var pageTitle = document.getElementsByTagName(\"title\")[0];" +
                " window.getShareData.getTitle(pageTitle.innerText);" +
                "var titleObj = document.getElementsByName('share-title').item(0).getAttribute('content');" +
                " var imgObj = document.getElementsByName('share-img').item(0).getAttribute('content');" +
                " var urlObj = document.getElementsByName('share-url').item(0).getAttribute('content');" +
                " var detailObj = document.getElementsByName('share-detail').item(0).getAttribute('content');" +
                " window.getShareData.onGetShareData(titleObj,imgObj,urlObj,detailObj)})()";
        wv.loadUrl(injectShareScript1);
    }

    // Reports the share-enabled meta content to onGetShareEnabled; a missing element makes the
    // script throw, so nothing is reported and the image stays as set.
    private void injectShareEnabled(WebView wv) {
        String injectShareScript2 = "javascript:(function(){var enableObj = document.getElementsByName('share-enabled').item(0).getAttribute('content');" +
                " window.getShareData.onGetShareEnabled(enableObj)})()";
        wv.loadUrl(injectShareScript2);
    }

    // Defines window.__NATIVE__.feature so page scripts can detect passport and chat support;
    // onPageFinished repeats it because each loaded document has a new window object.
    private void injectNativeFeatures(WebView wv) {
        String inject_script = "javascript:(function(){ window.__NATIVE__ = {}; " +
                "__NATIVE__.feature = { passport:true, chat:true} " +
                "})()";
        wv.loadUrl(inject_script);
    }

    // Configures settings, exposes JsBridge to page scripts as window.getShareData and installs
    // the client that routes navigation; both launch paths run it before loadPage.
    private void setupWebView() {
        configWebSettings();
        webView.addJavascriptInterface(new JsBridge(), "getShareData");
        injectNativeFeatures(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                if (url.startsWith("dorletix:")) {
                    return handleUrlScheme(url);
                }

                // Non-web URLs are URL-decoded before the checks below and a malformed escape
                // leaves the url unchanged; e.g. tel%3A123 becomes tel:123 and then takes the tel
                // branch.
                if (!url.startsWith("https://mapi.alipay.com") && !url.startsWith("https://mclient.alipay.com")
                        && !url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        url = URLDecoder.decode(url);
                    } catch (IllegalArgumentException e) {
                    }
                }

                if (url.startsWith("tel:")) {
                    // Any tel: link goes to DialogUtils.callServicePhone; the number in the link
                    // is not passed on.
                    DialogUtils.callServicePhone(HelperH5Activity.this);
                    return true;
                } else if (url.startsWith("sinaweibo:")) {
                    // false leaves sinaweibo: links to the WebView itself.
                    return false;
                }

                // When native pay is configured, PayHelper gets the first chance at the URL; a
                // true return means it took over.
                if (AppConfig.isAliPayNative(getActivity()) && PayHelper.payH5Url(getActivity(), url)) {
                    return true;
                }

                // Stored before the file check, so copy-url and the share fallback see the link
                // even when it opens outside the WebView.
                HelperH5Activity.this.url = url;

                // 尝试拦截WebView的文件请求，直接打开
                if (WebViewHelper.openFileIfSupported(HelperH5Activity.this, url)) {
                    return true;
                }

                // Remaining non-web schemes go to whatever app handles them; if none does,
                // startActivity throws ActivityNotFoundException, the catch swallows it and the
                // link still counts as handled.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                    }

                    return true;
                }

                Logger2.debug("oadUrl(url = %s", url);
                webView.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(url) && url.contains("type=ShoppingGuide")) {
                    setFavVisible(true);
                } else {
                    setFavVisible(false);
                }
                resetShareData();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        injectShareData(view);
                        injectShareEnabled(view);
                        injectNativeFeatures(view);
                    }
                }, 1000);
                setProgressVisible(false);
                if (!useTitle) {
                    setTitleText(view.getTitle());
                    title = view.getTitle();
                }

                // From here share() is allowed for this page.
                pageLoaded.set(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.showFailView();
                Logger.log(getClass(), errorCode + " description== " + description + " failUrl== " + failingUrl);
                if (!TextUtils.isEmpty(failingUrl) && failingUrl.startsWith("https")) {
                    ErrorReporter.report(new SJBExceptionH5("SJBErrorTypeH5", "SJBErrorMoudle_H5", errorCode, description, failingUrl));
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The title is read before the new page begins, so it still holds the previous
                // page's title until onPageFinished.
                title = view.getTitle();
                super.onPageStarted(view, url, favicon);
                setProgressVisible(true);
                pageLoaded.set(false);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    // Without a network the load state container shows the no-network view and nothing loads; its
    // retry comes back here through onRetry and repeats the check. Otherwise the fragment gives
    // way to the WebView before url loads.
    private void loadPage() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            loadStateContainer.setVisibility(View.VISIBLE);
            loadStateFragment.showNoNetwork();
            return;
        }

        loadStateFragment.dismissView(webView, this);

        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int id = menuItem.getItemId();

        if (id == R.id.share) {
            share();
            return true;
        }
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.refresh) {
            webView.clearCache(true);
            webView.reload();
            return true;
        }
        if (id == R.id.msg) {
            DeepLinkRouter.getInstance().route(this, "dorletix://tripmaster/msgcenter?msgType=0&needLogin=false");
            return true;
        }
        if (id == R.id.order) {
            DeepLinkRouter.getInstance().route(this, "http://s.travel.example/order/userorder");
            return true;
        }
        if (id == R.id.route) {
            DeepLinkRouter.getInstance().route(this, "dorletix://tripmaster/route?needLogin=ture");
            return true;
        }
        if (id == R.id.cpUrl) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(url);
            ToastUtils.showShortToast("复制成功");
            return true;
        }
        if (id == R.id.close) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    // Acts only after the page has finished loading. Empty share fields fall back to the WebView
    // title, a default string and the current url; the image has no fallback and stays empty when
    // the page gave none or disabled it. The fallbacks are written into the fields, so a later
    // share on the same page reuses them until the next page finish resets them.
    private void share() {
        if (pageLoaded.get()) {
            if (TextUtils.isEmpty(shareTitle)){
                shareTitle = webView.getTitle();
            }

            if (TextUtils.isEmpty(shareContent)) {
                shareContent = ResourceUtil.getString2(R.string.share_h5_content);
            }
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = url;
            }
            // The listener reads the share fields when a platform is tapped, not when the board
            // opens, so data arriving in between is used.
            ShareHelper.of(getActivity()).openShareBoard(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    ShareHelper.of(getActivity())
                            .setContentWithImageUrl(shareTitle, shareContent, shareImageUrl,shareUrl)
                            .shareTo(share_media);

                    // Only shopping guide pages report, and only for the WEIXIN and WEIXIN_CIRCLE
                    // targets; other platforms send nothing.
                    if ("ShoppingGuide".equals(type)) {
                        if (share_media == SHARE_MEDIA.WEIXIN) {
                            //307是微信好友
                            AnalysisReporter.report(307);
                        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            //308是朋友圈
                            AnalysisReporter.report(308);
                        }
                    }
                }
            });
        }
    }


    // Enables JavaScript, DOM storage, file access and pinch zoom without on-screen controls, fits
    // wide pages to the screen, appends the app's part to the user agent, and on Lollipop and
    // later allows mixed content in compatibility mode. The cache is cleared on each setup.
    public void configWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setVerticalScrollBarEnabled(false);
        webSettings.setUserAgentString(UserAgentHelper.appendUserAgent(webSettings.getUserAgentString()));

        webSettings.setJavaScriptEnabled(true);// 支持JavaScript
        webSettings.setDomStorageEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.clearCache(true);
    }

    @Override
    public void onBackPressed() {

        if (webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            String url = history.getCurrentItem().getUrl();
            if (url.startsWith("http://s.travel.example/package/pay") && url.contains("#jump")) {
                String location = url.substring(0, url.indexOf("#"));
                webView.goBackOrForward(-1);
                webView.loadUrl(location);
            } else {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public void onRetry() {
        loadPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            webView.loadUrl(url);
        } else if (requestCode == PASSPORT_SCAN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // 护照图像识别 返回结果
            handlePassportResult(data);
            DialogUtils.showPassportConfirmDialog(getActivity());
        } else if (requestCode == 10330) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri originalUri = data.getData();
                    Logger2.debug("Path:" + originalUri.toString());

                    webView.onFileChosen(originalUri);
                } else {
                    webView.onFileChosen(null);
                }
            } else {
                webView.onFileChosen(null);
            }
        } else if (requestCode == 10331) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera photo is read from PhotoPicker.tempImagePath under external storage.
                File mCurrentPhotoFile = new File(Environment.getExternalStorageDirectory(), PhotoPicker.tempImagePath);
                webView.onFileChosen(Uri.fromFile(mCurrentPhotoFile));
            } else {
                webView.onFileChosen(null);
            }
        }

        // Set after every result, whichever request code it answers.
        WebViewHelper.loginPromptEnabled = true;

    }

    @Override
    protected void onPause() {
        Logger2.debug("checkCookie");
        WebViewHelper.ensureLogin(getApplicationContext());

        super.onPause();

        if (imListener != null) {
            ChildUserManager.getInstance().removeListener(imListener);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is paused and destroyed before super.onDestroy and the field is nulled, so
        // getWebView returns null afterwards.
        webView.onPause();
        webView.destroy();
        webView = null;

        super.onDestroy();
    }

    // The up indicator is a layer of the back icon with an opaque dark grey word of size 11 drawn
    // above it.
    private void setupActionBar() {
        ActionBar ab = getActionBarCompat();
        ab.setDisplayHomeAsUpEnabled(true);
        // the up control's picture carries its word, as the other backs do
        TextDrawable word = new TextDrawable(this);
        word.setText(getString(R.string.icon_word_back));
        word.setTextColor(0xFF333333);
        word.setTextSize(11);
        ab.setHomeAsUpIndicator(new LayerDrawable(new Drawable[]{getResources().getDrawable(R.drawable.icon_title_back), word}));
    }

    // GONE, not INVISIBLE, so the hidden bar takes no layout space.
    public void setFavVisible(boolean isVisible) {
        if (isVisible) {
            favShareLayout.setVisibility(View.VISIBLE);
        } else {
            favShareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * bridge of java and js
     */
    public class JsBridge {

        public JsBridge() {
            jsMessages = new ArrayList<String>();
        }

        @JavascriptInterface
        public void getTitle(final String title) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.debug("title ---> %s", title);
                    }
                });
            }
        }

        @JavascriptInterface
        public void imgUrl(String imgurl, String alt) {
        }

        @JavascriptInterface
        public void openImage(String url) {
            System.out.println(url);
        }

        @JavascriptInterface
        public void onGetShareData(String titleObj, String imgObj, String urlObj, String detailObj) {
            shareTitle = titleObj;
            shareImageUrl = imgObj;
            shareUrl = urlObj;
            shareContent = detailObj;
            Logger2.debug("dev onGetShareData:   titleObj_" + titleObj + "  imgObj_" + imgObj + "  urlObj_" + urlObj + "  detailObj_" + detailObj);
        }

        @JavascriptInterface
        public void onGetShareEnabled(String enabled) {
            // Anything other than exactly "true", null included, clears only the image; title,
            // text and url stay shareable.
            if (!"true".equals(enabled)) {
                shareImageUrl = "";
            }
        }
    }

    //处理护照扫描识别的结果
    private void handlePassportResult(Intent data) {
        PassportInfo passportInfo = data.getParcelableExtra("passportInfo");
        long useTime = data.getLongExtra("useTime", 0L);
        String json = GsonProvider.getInstance().getGson().toJson(passportInfo);
        webView.loadUrl("javascript:$.passportscancomplete('" + json + "')");
    }


    private void dispatchMessage(String responseID) {
        JSONObject json = new JSONObject();
        try {
            json.put("responseID", responseID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String scriptSource = "javascript:__dispatchMessageFromNative('" + json.toString() + "')";
        webView.loadUrl(scriptSource);
    }

    // Receives the deep link's parse result. A valid link is routed to its native screen, marked
    // as app-background and from-push, and this activity finishes; otherwise the parsed url opens
    // here, with the WebView set up only now because initViews skipped it.
    public void onEvent(LinkParseResult result) {
        eventHandled = true;
        if (result.valid) {
            //End the current H5Activity and Start the next Activity.
            DeepLinkRouter.getInstance().setAppBackground(true).setFromPush(true);
            DeepLinkRouter.getInstance().routeDecoded(this, result.url);
            HelperH5Activity.this.finish();
        } else {
            url = result.url;
            setupWebView();
            loadPage();
        }
    }


    // A successful H5 payment loads the URL from the pay result; a failure acts like the back key,
    // which leaves the activity when the WebView has no history.
    public void onEventMainThread(H5PayResult event) {
        if (event.success) {

            webView.loadUrl(event.payResult.getUrl());

        } else {
            onBackPressed();
        }
    }
}
