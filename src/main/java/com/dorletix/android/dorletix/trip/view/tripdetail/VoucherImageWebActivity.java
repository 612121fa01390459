/*
 * Displays a voucher URL in a WebView and downloads the same URL into a cache file through
 * ApiClient, so it can be shared or opened from the menu. initViews binds the WebView, applies
 * initWebSettings and installs a client that keeps navigation inside the view and reports load
 * errors with a toast and log entries. onStart loads the page and starts the download each time
 * the activity becomes visible. The download callback records the file path in savedFilePath,
 * which the share and open items pass to FileShareUtils.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorletix.android.common.utils.CacheDirUtil;
import com.dorletix.android.common.utils.FileNameUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.libshijiebang.UserAgentHelper;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.callback.FileDownloadCallback;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.utils.FileShareUtils;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class VoucherImageWebActivity extends ScreenShortBaseActivity {
  public static final String EXTRA_URL = "url";
  WebView webView;
  private String savedFilePath;
  private String url;

  public static void start(Context context, String url) {
    Intent intent = new Intent(context, VoucherImageWebActivity.class);
    intent.putExtra(EXTRA_URL, url);
    // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity Context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void open(Context context, String url) {
    start(context, url);
  }

  public static void openImageUrl(Context context, String url) {
    start(context, url);
  }

  /**
   * Must run after webView is bound in initViews.
   */
  public void initWebSettings() {
    WebSettings webSettings = webView.getSettings();
    //设置webview支持访问文件
    webSettings.setAllowFileAccess(true);
    //去掉竖条
    webView.setVerticalScrollBarEnabled(false);
    //ua
    webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    // The app's user-agent part is appended to the WebView's default string instead of replacing
    // it.
    String ua = UserAgentHelper.appendUserAgent(webSettings.getUserAgentString());
    Logger2.debug("ua = %s", ua);
    webSettings.setUserAgentString(ua);
    // LOAD_CACHE_ELSE_NETWORK serves cached copies even when stale and goes to the network only on
    // a cache miss.
    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    //支持js脚本
    webSettings.setJavaScriptEnabled(true);
    //启用 DOM storage API 功能
    webSettings.setDomStorageEnabled(true);
    // Together with setUseWideViewPort below, this fits the page's wide viewport to the screen
    // width on first load.
    webSettings.setLoadWithOverviewMode(true);
    //支持缩放
    webSettings.setBuiltInZoomControls(true);
    //自适应屏幕
    webSettings.setUseWideViewPort(true);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBar actionBar = getSupportActionBar();

    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setDisplayShowHomeEnabled(false);

    String title = ResourceUtil.getString(R.string.pdf_title);
    if (!TextUtils.isEmpty(title)) {
      actionBar.setTitle(title);
    }
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void setContentLayout() {
    super.setContentLayout();
    setContentView(R.layout.activity_voucher_image_webview);
  }

  @Override protected void initViews() {
    super.initViews();
    webView = (WebView)findViewById(R.id.voucher_webview);

    initWebSettings();
    webView.setWebViewClient(new WebViewClient() {

      // Every link is reloaded in this same WebView and true is returned, so navigation stays in
      // this screen.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        ToastUtils.showShortToast(VoucherImageWebActivity.this, "加载Voucher失败");
        Logger2.error("morgan VoucherImageActivity loading failed url:" + failingUrl + " Reason "
            + description);
        Logger.log(getClass(), "下载Voucher失败: " + failingUrl);
      }
    });
  }

  /**
   * return file extension
   */
  private static String getFileExtension(String url) {
    // Takes the text after the last dot, lower-cased with Locale.US; an empty URL, a trailing dot
    // or no dot gives null. For example "a/b/Voucher.PDF" gives "pdf".
    if (url.equals("") || url.endsWith(".")) {
      return null;
    }
    int index = url.lastIndexOf(".");
    if (index != -1) {
      return url.substring(index + 1).toLowerCase(Locale.US);
    } else {
      return null;
    }
  }

  /**
   * The cache name is md5Short of the URL plus "." and the extension; if CacheDirUtil throws
   * IOException, a toast is shown and null is returned.
   */
  private File getCacheFile(String url) {
    String suffix = getFileExtension(url);
    String fileName = FileNameUtils.md5Short(url) + "." + suffix;
    File localFile = null;
    try {
      localFile = CacheDirUtil.getFile(this, fileName);
    } catch (IOException e) {
      e.printStackTrace();
      ToastUtils.showShortToast(this, "读取缓存文件失败");
    }
    return localFile;
  }

  @Override protected void onStart() {
    super.onStart();

    String url = getIntent().getStringExtra(EXTRA_URL);
    this.url = url;
    // webView is null only if initViews did not bind it; the download below runs either way.
    if (null != webView) {
      webView.loadUrl(url);
    }

    File localFile = getCacheFile(url);
    FileDownloadCallback callback = new FileDownloadCallback(localFile, true) {
      @Override public void onFileSuccess(int statusCode, ResponseHeaders headers, File file) {
        Logger2.error("saveimg " + file.toString());
        // Set only on success; until a download completes the share and open items receive null.
        savedFilePath = file.toString();
      }

      @Override public void onProgress(int current, int total) {

      }

      @Override
      public void onFileFailure(int statusCode, ResponseHeaders headers, Throwable error, File content) {
        Logger2.error("saveimg " + error.getMessage());
      }
    };
    ApiClient.getInstance().requestWithCallback(getContext(), url, callback);
  }

  /*** MENU ***/
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.pdf, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Home finishes the activity, then still reaches the superclass call at the end.
    if (id == android.R.id.home) {
      finish();
    }
    // Both share items consume the event and use savedFilePath from the latest completed download.
    if (id == R.id.share_wx) {
      FileShareUtils.shareFileToWeChat(savedFilePath, getContext());
      return true;
    }
    if (id == R.id.share_other) {
      FileShareUtils.openFile(savedFilePath, getContext());
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
