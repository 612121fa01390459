/*
 * Network helpers built on ConnectivityManager. isNetworkConnected and isWifiConnected read the
 * active network. checkDownloadAllowed combines them with the wifiOnlyDownload flag and may show a
 * confirmation dialog. fetchPublicIp queries one of two public services and stores a valid answer
 * in the shared ipAddress field. refreshPublicIp runs that lookup on a background thread.
 */
package com.dorletix.android.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetworkUtils{

    /**
     * Starts empty and is only set by a successful fetchPublicIp. It is written from the
     * background thread started by refreshPublicIp.
     */
    public static String ipAddress = "";
	/**
	 * Used for both the connect and the read timeout of the IP lookup.
	 */
	private static int timeoutMillis = 5000;

	/**
	 * 检查当前网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if there is any connectivity to a Wifi network
	 */
	public static boolean isWifiConnected(Context context) {
		if (context == null) {
			Logger2.e("context is null");
			return false;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null)
				return false;
			int type = networkInfo.getType();
			// The answer depends only on the type of the active network.
			if (type == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Process-wide; once the user confirms a download on mobile data, it stays false until the
	 * process restarts.
	 */
	private static boolean wifiOnlyDownload = true;

	public static boolean checkDownloadAllowed(Context context) {
		// A one-element array so the dialog listeners, which can only capture final variables, can
		// write the result.
		final boolean[] allow = { false };
		if (!isNetworkConnected(context)) {
			ToastUtils.showShortToast(context, "当前网络已断开，请稍后再试");
			return false;
		}
		if (wifiOnlyDownload) {
			// show() returns at once and the user answers later, so on mobile data this call
			// returns false. Pressing continue turns off wifiOnlyDownload, so later calls return
			// true.
			if (isWifiConnected(context))
				allow[0] = true;
			else
				new AlertDialog.Builder(context).setTitle("检测到您当前处于非WIFI环境").setMessage("是否继续下载？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								allow[0] = false;
							}
						}).setPositiveButton("继续", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								wifiOnlyDownload = false;
								allow[0] = true;
							}
						}).create().show();
		} else {
			allow[0] = true;
		}

		return allow[0];
	}

	public static String readStream(InputStream in) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		String code = null;
		try {
			// Lines are concatenated without separators. On an IOException, the text read so far
			// is returned, and the stream is closed in every case.
			while ((code = reader.readLine()) != null) {
				sb.append(code);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static String fetchPublicIp(int index) {
		// Runs against the stand-in API server (corerest ApiPaths.HOST_PROPERTY) reach no outside host.
		if (System.getProperty("dorletix.api.host") != null) return "";
		// The index selects the service. Any index other than 0 or 1 throws
		// ArrayIndexOutOfBoundsException, which the generic catch turns into "".
		String reqUrl[] = {"http://ip.taobao.com/service/getIpInfo2.php?ip=myip","http://www.cmyip.com/"};
		HttpURLConnection httpUrlConn = null;
		try {
			URL url = new URL(reqUrl[index]);
			httpUrlConn = (HttpURLConnection) url.openConnection();
			httpUrlConn.setConnectTimeout(timeoutMillis);
			httpUrlConn.setReadTimeout(timeoutMillis);
			httpUrlConn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			if (httpUrlConn.getResponseCode() == 200) {
				InputStream is = httpUrlConn.getInputStream();
				StringBuilder sb = new StringBuilder();
				try {
					BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
				} finally {
					is.close();
				}
				String ip= EmailUtils.extractIp(sb.toString());
				if(ip.length()>7&&ip.length()<=16){
					ipAddress= ip;
					return ip ;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			if (httpUrlConn != null) {
				httpUrlConn.disconnect();
			}
		}
		return "";
	}

	public static void refreshPublicIp(Context c) {
        // Skips the lookup when offline. Otherwise the second service is tried only if the first
        // returned empty.
        if(!isNetworkConnected(c))
            return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(TextUtils.isEmpty(fetchPublicIp(0))){
					fetchPublicIp(1);
				}
			}

		}).start();
	}

	public static boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkConnected(context);
	}

	public static boolean checkNetwork(Context context) {
		return isNetworkConnected(context);
	}
}
