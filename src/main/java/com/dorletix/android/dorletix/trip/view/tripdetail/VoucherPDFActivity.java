/*
 * Shows a voucher PDF from a local path or from one entry of a URL list, with openVoucher and
 * loadVoucher choosing the source. For a URL it prefers the trip's offline file, shows a saved
 * copy when there is no network, and otherwise downloads into a .temp file that becomes .pdf only
 * after the response is confirmed as a PDF. A non-PDF response triggers one cookie refresh and
 * retry before a failure is shown, and other download errors fall back to the saved copy. The path
 * of the last shown file is kept for the two share menu items. On create, a background thread
 * removes cache files older than thirty days, at most once per day.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.github.barteksc.pdfviewer.PDFView;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.CacheDirUtil;
import com.dorletix.android.common.utils.FileNameUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.client.CookieUtils;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.callback.FileDownloadCallback;
import com.dorletix.android.libshijiebang.widgets.quickAction.ListQuickActionView;
import com.dorletix.android.share.ShareConfig;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.utils.FileShareUtils;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoucherPDFActivity extends ScreenShortBaseActivity
	implements View.OnClickListener, LoadStateFragment.RetryListener {

	/**
	 * The three keys below are the Intent extras read by openVoucher.
	 */
	final static public String KEY_VOUCHER_URLS = "VoucherPDFActivity KEY_VOUCHER_URLS";
	final static public String KEY_VOUCHER_POSI = "VoucherPDFActivity KEY_VOUCHER_POSI";
	final static public String KEY_VOUCHER_PATH_LOCAL = "VoucherPDFActivity KEY_VOUCHER_PATH_LOCAL";

	/**
	 * Marks a download whose content-type is not application/pdf; onFileFailure handles it apart
	 * from other errors by refreshing cookies.
	 */
	class InvalidVoucherException extends Exception {
		public InvalidVoucherException(String msg) { super(msg); }
	}

	/**
	 * posi is the start index and must be valid for urls, because loadVoucher calls get with it.
	 * NEW_TASK lets a non-activity context start the screen.
	 */
	public static void openVoucherUrls(@NonNull Context context, ArrayList<String> urls, int posi) {
		Intent intent = createIntent(context);
		intent.putStringArrayListExtra(KEY_VOUCHER_URLS, urls);
		intent.putExtra(KEY_VOUCHER_POSI, posi);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@NonNull
	private static Intent createIntent(Context context) {
		return new Intent(context, VoucherPDFActivity.class);
	}

	/**
	 * Also passes the trip id that is used for the offline file lookup; without it, openVoucher
	 * reads currentTripId from AppPrefs.
	 */
	public static void openTripVouchers(Context context, String tripId, ArrayList<String> urls, int posi) {
		Intent intent = createIntent(context);
		intent.putExtra("tripId", tripId);
		intent.putStringArrayListExtra(KEY_VOUCHER_URLS, urls);
		intent.putExtra(KEY_VOUCHER_POSI, posi);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Only the path extra is set here, so if that file no longer exists, openVoucher finds no URL
	 * list and shows the error toast.
	 */
	public static void openLocalVoucher(Context context, String path_local) {
		Intent intent = new Intent(context, VoucherPDFActivity.class);
		intent.putExtra(KEY_VOUCHER_PATH_LOCAL, path_local);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static class VoucherInfo {
		public String title;
		public String url;
	}

	public ListQuickActionView actionMenu;

	private PDFView pdfView;
	private LoadStateFragment loadStateFragment;

	private ArrayList<String> voucherUrls;
	private String currentUrl;
	private String currentTripId;
	private Button actionButton;
	private View placeholderView;
	private int voucherIndex = 0;
	private String localPdfPath;//微信分享文件路径
	private IWXAPI wxApi;
	private long lastReloadTime;// 防止重复请求
	private File cacheDir;

	@Override
	public boolean isRetryable() { return true; }

	@Override
	public void onRetry() {
		// Retries within 10 seconds of the last stamp are ignored; a retry at 9,000 ms does
		// nothing. The stamp is refreshed only when a download actually starts.
		if (System.currentTimeMillis() - lastReloadTime > 10000) {
			downloadVoucher(currentUrl);
			lastReloadTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_voucher_v2);
		// This must run before openVoucher(), because it binds pdfView and loadStateFragment, which
		// showPdf and loadVoucher use.
		setupPdfView();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);// 隐藏左上角图标

		//分享到微信
		wxApi = WXAPIFactory.createWXAPI(this,ShareConfig.WeixinKeys.appId,false);

		String pdfTitle = ResourceUtil.getString(R.string.pdf_title);
		if (!TextUtils.isEmpty(pdfTitle)) {
			actionBar.setTitle(pdfTitle);
		}
		openVoucher();

		// Starts the retry window now, so a retry right after opening is ignored for 10 seconds.
		lastReloadTime = System.currentTimeMillis();
		deleteOldPdfFiles();

	}


	/**
	 * 一天删除一次pdf文件
	 */

	private void deleteOldPdfFiles() {
		// The last prune time in ms; it is 0 on first run, which makes the check below pass.
		long time = AppPrefs.getInstance().getLongOrDefault("delete_pdf_time", 0L);
		final long now = System.currentTimeMillis();

		// 24*60*60*1000 = 86,400,000 ms. The new time is stored before pruning starts, so a prune
		// that throws is not repeated until the next day.
		if (now - time > 24 * 60 * 60 * 1000) {
			AppPrefs.getInstance().put("delete_pdf_time", now);
			// This is kept in a field so the background thread can read it.
			cacheDir = CacheDirUtil.getCacheDir(this);
			final List<File> oldFiles = new ArrayList<>();
			new Thread(
				new Runnable() {
					@Override public void run() {
						try {
							File[] f = cacheDir.listFiles();
							if (f != null) {
								for (File ff : f) {
									long fLasMod = ff.lastModified();
									// 30L keeps the math in long: 30*24*60*60*1000 =
									// 2,592,000,000, which is larger than the int range. Files
									// whose lastModified is 0 are kept.
									if (fLasMod > 0 && now - fLasMod > 30L * 24 * 60 * 60
										* 1000) {
										oldFiles.add(ff);
									}
								}
								for (File ff : oldFiles) {
									if (ff.exists()) {
										ff.delete();
									}
								}
							}
						} catch (Exception e) {

						}
					}
				}).start();
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.pdf, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// finish() does not return here, so the share checks below still run and super handles the
		// home item.
		if (id == android.R.id.home) {
			finish();
		}
		// Both share items pass localPdfPath, which only showPdf sets; it is null until a PDF has
		// been shown.
		if (id == R.id.share_wx){
			// 微信
			FileShareUtils.shareFileToWeChat(localPdfPath,getContext());
			return true;
		} else if (id == R.id.share_other){
			//你可以通过这里打开其他的应用
			FileShareUtils.openFile(localPdfPath,getContext());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}



	private void openVoucher() {

		// A readable local path wins. If the path is empty or the file is gone, the URL list is
		// used instead; without one, the voucher cannot be opened.
		String path = getIntent().getStringExtra(KEY_VOUCHER_PATH_LOCAL);
		if (!TextUtils.isEmpty(path)){
			File file = new File(path);
			if (file.exists()){
				showPdf(file);
				return;
			}
		}
		voucherUrls = getIntent().getStringArrayListExtra(KEY_VOUCHER_URLS);
		// This is reached when no usable local file and no URL list were passed, for example
		// openLocalVoucher with a deleted file.
		if (voucherUrls == null) {
			ToastUtils.showToast("打开出错了，请稍后重试");
			dismissLoadState();
			return;
		}
		currentTripId = getIntent().getStringExtra("tripId");
		if (TextUtils.isEmpty(currentTripId)) {
			currentTripId = AppPrefs.getInstance().getString("currentTripId");
		}
		int posi = getIntent().getIntExtra(KEY_VOUCHER_POSI, 0);
		loadVoucher(posi);
	}

	private void loadVoucher(int index) {
		// index is used as given with no bounds check, so an out-of-range posi throws here.
		currentUrl = voucherUrls.get(index);

		// If offline data exists but this voucher's file is missing, it downloads instead of
		// checking the network.
		if (OfflineManager.getInstance().isOfflineAvailable(currentTripId, 3)) {
			String filePath = OfflineManager.getInstance().getOfflineFilePath(currentTripId, 3, currentUrl);

			File file = new File(filePath);
			if (file.exists()) {
				Logger2.logDebug("quinn  pdf path"+filePath);
				showPdf(file);
			} else {
				downloadVoucher(currentUrl);
			}
		} else if (!NetworkUtils.isNetworkAvailable(this)) {
			// With no network, a saved copy named from currentUrl is shown if present; otherwise
			// the no-network failure is shown.
			File file = getPdfFile(false);
			if (file == null || !file.exists()) {
				loadStateFragment.showFailure(pdfView, getString(R.string.msg_no_network), 0);
			} else {
				showPdf(file);
			}
		} else {
			downloadVoucher(currentUrl);
		}
	}

	private File getPdfFile(boolean cache) {
		File saveFile = null;
		// This reads currentUrl, so it must be called after loadVoucher has set it.
		String saveName = FileNameUtils.toFileName(currentUrl) + ".pdf";
		try {
			saveFile = CacheDirUtil.getCacheFile(this, saveName, cache);
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtils.showShortToast(this, "读取缓存文件失败");
		}
		return saveFile;
	}

	private void showPdf(File file) {
		try {
			// The path is recorded before load, so the share items use this file from now on.
			localPdfPath = file.toString();
			Logger2.logError("loadPdfFile error "+localPdfPath);
			pdfView.setVisibility(View.VISIBLE);
			pdfView.fromFile(file)
					.load();
		} catch (Exception ee) {
			ToastUtils.showToast("打开出错了，请稍后重试");
			ee.printStackTrace();
			Logger2.logError("loadPdfFile error "+ee.getMessage());
			try {
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
				Logger2.logError("loadPdfFile error1 "+e.getMessage());
				e.printStackTrace();
			}
		} finally {
			dismissLoadState();
		}
	}

	private void dismissLoadState() {
		// The dismiss is posted so it runs on pdfView's UI thread queue, even when showPdf is
		// called from a download callback.
		pdfView.post(new Runnable() {
			@Override
			public void run() {
				loadStateFragment.dismiss(VoucherPDFActivity.this);
			}
		});
	}

	private void downloadVoucher(final String url) {
		final File downloadFile = createTempFile(url);
		// createTempFile has already shown a toast, and the loading state is left showing.
		if (downloadFile == null) {
			return;
		}

		// cancellable, inherited from FileDownloadCallback, is used below as the one-time
		// allowance for a cookie refresh.
		FileDownloadCallback callback =  new FileDownloadCallback(downloadFile, true) {
			@Override
			public void onFileSuccess(int statusCode, ResponseHeaders headers, File downloaded) {
				if (!"application/pdf".equals(headers.getHeader("content-type"))) {
					onFileFailure(statusCode, headers, new InvalidVoucherException(
						"File is not PDF: " + downloaded.getPath()
					), downloaded);
				} else {
					String pdfPath_temp = downloaded.getPath();
					Logger2.logDebug("quinn  pdf_temp path"+pdfPath_temp);
					// String.replace swaps every occurrence of temp in the full path, so
					// .../abc.temp becomes .../abc.pdf.
					String pdfPath = pdfPath_temp.replace("temp", "pdf");
					Logger2.logDebug("quinn  pdf_good path"+pdfPath);

					File newFile = new File(pdfPath);
					// An existing target is removed first, because File.renameTo may not overwrite
					// an existing file.
					if (newFile.exists()){
						newFile.delete();
						Logger2.logDebug("quinn exist pdf_good path deleted");
					}
					if (downloaded.renameTo(newFile)) {
						downloaded.delete();
						Logger2.logDebug("quinn pdf_temp path deleted");

						showPdf(newFile);
					} else {
						Logger2.logErrorFormat("Error renaming downloaded voucher from %s to %s",
							pdfPath_temp, pdfPath
						);
						// A failed rename goes down the non-cookie path, so the saved copy is
						// tried next.
						onFileFailure(statusCode, headers, new RuntimeException(
							"Error renaming file."
						), downloaded);
					}
				}
			}

			@Override
			public void onFileFailure(int statusCode, ResponseHeaders headers, Throwable error, File downloaded) {
				Logger2.logFailure(error, "Failed to download voucher: %s", url);
				// This removes the rejected or partial temp file so it does not stay in the cache.
				if (downloaded != null) {
					downloaded.delete();
				}
				if (error instanceof InvalidVoucherException) {
					if (cancellable) { // Cookie refresh
						cancellable = false;
						// The same callback is reused with cancellable now false, so a second
						// non-PDF reply ends at the cookie-expired failure instead of refreshing
						// again.
						final FileDownloadCallback that = this;
						CookieUtils.fetchCookie(VoucherPDFActivity.this,
							new CookieUtils.CookieCallback() {
								@Override
								public void onCookieReady() {
									ApiClient.getInstance().requestWithCallback(
										VoucherPDFActivity.this, url, that
									);
								}

								@Override
								public void onCookieEmpty() {
									Logger2.logError("cookie refresh failed.");
									loadStateFragment.showFailure(pdfView,getString(R.string.msg_cookie_expired), 0);
								}

								@Override
								public void onCookieError() {
									loadStateFragment.showFailure(pdfView, getString(R.string.msg_no_network), 0);
								}
							});
					} else { // Refresh already done
						loadStateFragment.showFailure(pdfView, getString(R.string.msg_cookie_expired), 0);
					}
				} else {
					// For errors other than a non-PDF reply, it falls back to a copy saved earlier
					// for this URL.
					File file = getPdfFile(false);
					if (file != null && file.exists()) {
						showPdf(file);
					} else {
						Logger2.logException(error, "Error opening voucher from net/cache: %s", url);
						Logger.logError(getClass(), error, "下载Voucher失败: " + url);
						loadStateFragment.showFailure(pdfView, getString(R.string.msg_no_network), 0);
					}
				}
			}
		};

		ApiClient.getInstance().requestWithCallback(VoucherPDFActivity.this, url, callback);
	}

	/**
	 * For voucher downloading we shouldn't overwrite the existing file if this download fails.
	 * Therefore we add ".temp" extension to the temporary downloaded file. Then after successful
	 * download we will rename the temp file to the its real name.
	 */
	private File createTempFile(final String url) {
		File saveFile = null;
		// Returns null on IOException, so the caller must check the result.
		String saveName = FileNameUtils.toFileName(url)+ ".temp";
		try {
			saveFile = CacheDirUtil.createCacheFile(this, saveName);
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtils.showShortToast(this, "读取缓存文件失败");
		}
		return saveFile;
	}


	private void setupPdfView() {
		pdfView = (PDFView) findViewById(R.id.pdfView);
		pdfView.setVisibility(View.VISIBLE);

		// The fragment goes into loadStateContainer and shows the loading state until
		// dismissLoadState or a showFailure call replaces it.
		loadStateFragment = (LoadStateFragment) LoadStateFragment.show(
			this, getSupportFragmentManager(),
			R.id.loadStateContainer
		);
	}

	@Override
	public void onClick(View v) {

	}
}
