/*
 * Wraps a WebView taken by id from an activity or a view, and installs its own WebViewClient,
 * WebChromeClient and download listener on it. Page events go first to an optional
 * WebViewListener; without one, links load in the same view and errors and SSL problems fall back
 * to the platform defaults. The progress bar is shown when a page starts and hidden when it
 * finishes. JavaScript alerts and confirms become native dialogs, and downloads are handed to
 * another app. A file-chooser request keeps its callback and a camera photo path in fields until
 * the host activity receives the result.
 */
package com.dorletix.googlemap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorletix.android.common.utils.NetworkUtils;

import java.io.File;

public class BrowserController {

	protected WebView webView;
	protected ProgressBar progressBar;

	/**
	 * Read only inside configureWebView, which the constructors run while this still holds false,
	 * so setZoomEnabled changes the settings only if configureWebView is called again afterwards.
	 */
	protected boolean zoomEnabled = false;
	/**
	 * 默认使用网页加载进度
	 */
	private boolean progressEnabled = true;

	protected ViewClient webViewClient;
	protected ChromeClient webChromeClient;
	protected Activity activity;
	protected WebViewListener listener;

	private ViewGroup contentLayout;

	/**
	 * Callback of the chooser request in flight; while it is non-null startFileChooser ignores new
	 * requests, so it has to be reset through setFilePathCallback once the result has been
	 * handled.
	 */
	private ValueCallback<Uri> filePathCallback;
	/**
	 * Where the camera entry of the latest chooser writes its photo; replaced each time a chooser
	 * intent is built.
	 */
	private String cameraImagePath;

	/**
	 * Passed to startActivityForResult, so the chosen file comes back through the activity's
	 * onActivityResult under this code.
	 */
	public final static int FILE_CHOOSER_REQUEST_CODE = 256;

	/**
	 * The clients are created before configureWebView because that method installs them on the
	 * view; the layout must contain the view ids, or webView is null and configureWebView throws.
	 */
	public BrowserController(Activity activity) {
		this.activity = activity;

		initViews(activity);
		webViewClient = new ViewClient(activity);
		webChromeClient = new ChromeClient();
		configureWebView(webView);
	}

	/**
	 * Same as the activity constructor, but looks the views up under thisView, and that lookup
	 * also hides the progress bar at the start.
	 */
	public BrowserController(Activity activity, View thisView) {
		this.activity = activity;

		initViews(thisView);
		webViewClient = new ViewClient(activity);
		webChromeClient = new ChromeClient();
		configureWebView(webView);
	}

	public WebViewListener getListener() {
		return listener;
	}

	public void setListener(WebViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike the View variant, this leaves the progress bar visible or hidden as the layout
	 * declares it.
	 */
	protected void initViews(Activity activity) {
		contentLayout = (RelativeLayout) activity.findViewById(R.id.rlContent);
		progressBar = (ProgressBar) activity.findViewById(R.id.pbWebClientWait);
		webView = (WebView) activity.findViewById(R.id.wvContent);
	}

	/**
	 * Empties the content layout, drops the in-memory cache (false keeps disk files) and destroys
	 * the WebView; no method that touches webView may be called afterwards.
	 */
	public void destroy() {
		contentLayout.removeAllViews();
		webView.clearCache(false);
		webView.removeAllViews();
		webView.destroy();
	}

	protected void initViews(View thisView) {
		contentLayout = (RelativeLayout) thisView.findViewById(R.id.rlContent);
		progressBar = (ProgressBar) thisView.findViewById(R.id.pbWebClientWait);
		webView = (WebView) thisView.findViewById(R.id.wvContent);
		hideProgress();
	}

	public void setProgressEnabled(boolean progressEnabled) {
		this.progressEnabled = progressEnabled;
	}

	/**
	 * Zoom settings apply only when zoomEnabled is true at call time; the scroll, focus, client
	 * and download setup apply on every call.
	 */
	protected void configureWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();

		if (zoomEnabled) {
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
		}

		webSettings.setPluginState(WebSettings.PluginState.ON);

		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocus(View.FOCUS_DOWN);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		webView.setDownloadListener(new DownloadHandler());
	}

	/**
	 * Does nothing after setProgressEnabled(false) or when no progress bar was found; hideProgress
	 * ignores the flag, so hiding always works.
	 */
	public void showProgress() {
		if (progressBar != null && progressEnabled) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Hook used by ViewClient for in-page navigations when no listener is set; subclasses can
	 * override it to route those URLs elsewhere.
	 */
	protected void dispatchLoadUrl(WebView webView, String url) {
		loadUrl(webView, url);
	}

	public void loadUrl(WebView webView, String url) {
		webView.loadUrl(url);
	}

	/**
	 * Without a network, and unless isOffline returns true, the listener gets ERROR_HOST_LOOKUP
	 * with the no-network message, and the method then carries on to the steps below. An empty or
	 * null url reports "url is empty" and returns without loading.
	 */
	public void loadUrl(String url) {
		boolean isConnect = NetworkUtils.isNetworkAvailable(activity);

		if (!isConnect && !isOffline()) {
			progressBar.setVisibility(View.GONE);
			if (listener != null) {
				listener.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, activity.getString(R.string.msg_no_network),
						url);
			}
		}

		if (TextUtils.isEmpty(url)) {
			progressBar.setVisibility(View.GONE);
			if (listener != null) {
				listener.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "url is empty", url);
			}
			return;
		}
		webView.loadUrl(url);
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public boolean canGoForward() {
		return webView.canGoForward();
	}

	public void goBack() {
		webView.goBack();
	}

	public void goForward() {
		webView.goForward();
	}

	public void goBackOrForward(int steps) {
		webView.goBackOrForward(steps);
	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	public void setZoomEnabled(boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	/**
	 * The methods mirror the WebViewClient callbacks of the same name.
	 */
	public interface WebViewListener {
		/**
		 * Sent in place of loading: shouldOverrideUrlLoading returns true in both branches, so the
		 * page stays put unless the listener loads url itself.
		 */
		public void onShouldOverrideUrl(WebView webView, String url);

		public void onPageStarted(WebView webView, String url, Bitmap bitmap);

		public void onPageFinished(WebView webView, String url);

		public void onReceivedError(WebView webView, int errorCode, String description,
				String failingUrl);

		/**
		 * The listener decides on the handler; with no listener the platform default cancels the
		 * load.
		 */
		public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);
	}

	/**
	 * Forwards each page event to the outer listener when one is set and drives the progress bar
	 * itself; its own activity field shadows the outer one inside this class.
	 */
	class ViewClient extends WebViewClient {

		Activity activity;

		public ViewClient() {
		}

		public ViewClient(Activity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {

			if (listener != null) {
				listener.onShouldOverrideUrl(webView, url);
			} else {
				dispatchLoadUrl(webView, url);
			}
			// True tells the WebView not to load the URL itself, whichever branch ran.
			return true;
		}

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
			super.onPageStarted(webView, url, bitmap);
			showProgress();
			if (listener != null) {
				listener.onPageStarted(webView, url, bitmap);
			}
			// Also toggles the window's indeterminate title progress, which is shown only if the
			// activity requested that window feature.
			activity.setProgressBarIndeterminateVisibility(true);
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			hideProgress();
			if (listener != null) {
				listener.onPageFinished(webView, url);
			}
			activity.setProgressBarIndeterminateVisibility(false);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			// A listener replaces the default error handling rather than adding to it.
			if (listener != null) {
				listener.onReceivedError(webView, errorCode, description, failingUrl);
			} else {
				super.onReceivedError(webView, errorCode, description, failingUrl);
			}
		}

		@Override
		public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {

			if (listener != null) {
				listener.onReceivedSslError(webView, sslErrorHandler, sslError);
			} else {
				super.onReceivedSslError(webView, sslErrorHandler, sslError);
			}
		}
	}

	class ChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// The parent activity is used when this one is embedded in another, so the dialog
			// attaches to the top-level window; it is not cancelable, so OK is the only way out
			// and it always confirms result, releasing the page's script. Returning true tells the
			// WebView the app shows the dialog.
			Activity newestActivity = activity.getParent();
			new AlertDialog.Builder(newestActivity == null ? activity : newestActivity).setTitle("JavaScript Dialog")
					.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setCancelable(false).create().show();
			return true;
		}

		public void startFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
			if (BrowserController.this.filePathCallback != null) {
				return;
			}
			BrowserController.this.filePathCallback = filePathCallback;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
			Intent chooserIntent = createChooserIntent();
			chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
			activity.startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE);
		}

		public void startFileChooser(ValueCallback<Uri> filePathCallback) {
			this.startFileChooser(filePathCallback, "");
		}

		public void startFileChooser(ValueCallback<Uri> filePathCallback, String mimeType, String capture) {
			this.startFileChooser(filePathCallback, mimeType);
		}

		private Intent createChooserIntent() {
			Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
			galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
			galleryIntent.setType("*/*");
			Intent chooserIntent = createChooser(createCameraIntent(), createVideoIntent(), createSoundIntent());
			chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
			return chooserIntent;
		}

		private Intent createChooser(Intent... extraIntents) {
			Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
			chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
			return chooserIntent;
		}

		/**
		 * Creates DCIM/browser-photos if needed and names the file by the current millisecond,
		 * e.g. a time of 12345 gives .../browser-photos/12345.jpg; the path is stored through
		 * setCameraImagePath so the result handler can find the photo.
		 */
		private Intent createCameraIntent() {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			@SuppressWarnings("deprecation")
			File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
			cameraDataDir.mkdirs();
			setCameraImagePath(cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCameraImagePath())));
			return intent;
		}

		private Intent createVideoIntent() {
			return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		}

		private Intent createSoundIntent() {
			return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber, String sourceID) {
			super.onConsoleMessage(message, lineNumber, sourceID);
		}

		@Override
		public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
			// OK confirms and the no button cancels; the dialog is not cancelable, so result is
			// always answered by one of the two.
			Activity newestActivity = activity.getParent();
			new AlertDialog.Builder(newestActivity == null ? activity : newestActivity).setTitle("JavaScript Dialog")
					.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					}).setCancelable(false).create().show();

			return true;
		}
	}

	/**
	 * Starts no download itself: the URL is opened with ACTION_VIEW in whichever app handles it,
	 * and startActivity throws ActivityNotFoundException when none does.
	 */
	private class DownloadHandler implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String content, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	}

	public ValueCallback<Uri> getFilePathCallback() {
		return filePathCallback;
	}

	public void setFilePathCallback(ValueCallback<Uri> filePathCallback) {
		this.filePathCallback = filePathCallback;
	}

	public String getCameraImagePath() {
		return cameraImagePath;
	}

	public void setCameraImagePath(String cameraImagePath) {
		this.cameraImagePath = cameraImagePath;
	}

	/**
	 * Exposes interfaceOb to page JavaScript under interfaceName; pages loaded after this call can
	 * see it.
	 */
	public void addJavascriptInterface(Object interfaceOb, String interfaceName) {
		webView.addJavascriptInterface(interfaceOb, interfaceName);
	}

	/**
	 * Subclasses return true to skip the no-network error in loadUrl(String).
	 */
	protected boolean isOffline() {
		return false;
	}
}
