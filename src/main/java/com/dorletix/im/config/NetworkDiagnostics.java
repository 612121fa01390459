/*
 * Builds a one-shot network diagnosis and hands it to a DiagnosticCallback. diagnose resets shared
 * static state (callback, counter, text buffer) and then starts ten checks: local network info,
 * the IM TCP session, one status GET, three endpoint GETs, three pings and one DNS lookup. Most
 * checks finish later on HTTP callback or worker threads. Each check adds one entry through the
 * synchronized appendLog, which passes the entry to onLog and fires onReport with the whole text
 * once the tenth entry lands. init must supply the context before diagnose runs, and calls made
 * less than ten seconds after a full run are cut short.
 */
package com.dorletix.im.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.base.TimeoutHttpClient;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.im.constants.ServerConfig;
import com.dorletix.im.manager.ImSessionManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NetworkDiagnostics {
    /**
     * Stores the context that every later connectivity, Wi-Fi and IP lookup uses; diagnose needs
     * it set first.
     */
    public static void init(Context context) {
        NetworkDiagnostics.context = context;
    }

    /**
     * Never throws, because any exception is swallowed. If one happens before the checks start,
     * the callback receives nothing.
     */
    public static void diagnose(DiagnosticCallback diagnosticCallback) {// 收集网络状态信息
        try {
            // When offline, reports one short line at once with status false, and neither resets
            // state nor starts any check.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                diagnosticCallback.onLog("", false);
                diagnosticCallback.onReport("[ " + timestamp() + "" + timestamp() + "");
                return;
			}
            // 调用太频繁
            if (System.currentTimeMillis() - lastRunTime <= 10000) {
                // Throttled case: a call within 10000 ms of the last full run, e.g. 4 s after it,
                // gets a short report with status true. lastRunTime moves only on full runs, so
                // throttled calls do not extend the window.
                diagnosticCallback.onLog("", true);
                diagnosticCallback.onReport("[ " + timestamp() + "" + timestamp() + "");
                return;
            }
            lastRunTime = System.currentTimeMillis();
            // The stand-in setting (ApiPaths.HOST_PROPERTY) points the code's own hosts at this
            // machine: the ms and ping pages at the API stand-in, the IM host at the IM's.
            if (System.getProperty(ApiPaths.HOST_PROPERTY) != null) {
                // These assignments replace the static targets for this run and all later runs.
                MS_URL = ApiPaths.API_HOST + "/";
                PING_URL = ApiPaths.API_HOST + "/ping/";
                IMCS_HOST = ServerConfig.getHost();
            }
            // Reset before any check starts, since every check's entry goes into this shared
            // callback, counter and buffer.
            callback = diagnosticCallback;
            logCount = 0;
            logBuilder = new StringBuilder();
            logBuilder.append("[ " + timestamp() + "");
            logNetworkInfo();
            logTcpState();
            // The HTTP checks, pings and DNS lookup only start their work here. Their entries
            // arrive later in any order, so the order of entries in the report can differ between
            // runs.
            checkHttpStatus(MS_URL);
            checkHttpEndpoint(GOOGLE_URL);
            checkHttpEndpoint(MYIP_URL);
            checkHttpEndpoint(PING_URL);
			ping(BAIDU_HOST);
			ping(MS_URL);
            ping(IMCS_HOST);
            resolveDns(IMCS_HOST);
        } catch (Exception e) {
        }
    }

    /**
     * Builds one entry: connection state and network type, then the IP address, the Wi-Fi name
     * when on Wi-Fi, and DNS servers dns1 and dns2 when connected. The entry's status is the
     * connection flag.
     */
    private static void logNetworkInfo() {
        try {
            StringBuilder init = new StringBuilder();
            String networkType;
            boolean isNetwork = false;
            if (ImUtils.isNetworkConnected(context)) {// 是否联网
                init.append("[ " + timestamp() + ", " + "当前是否联网" + ":" + "已联网");
                init.append(", ");
                isNetwork = true;
            } else {
                init.append("[ " + timestamp() + ", " + "当前是否联网" + ":" + "未联网");
                init.append(", ");
            }
            networkType = ImUtils.getNetworkType(context);// 是什么网络联网
            init.append("当前联网类型:" + networkType + " ]");
            init.append("\n");
            String ipString;
            String wifiNameString = null;
            if (isNetwork) {
                // Wi-Fi is detected only when getNetworkType returns exactly "WIFI"; any other
                // connected type logs the local interface address.
                if ("WIFI".equals(networkType)) {
                    ipString = ImUtils.getWifiIpAddress(context);
                    wifiNameString = ImUtils.getWifiName(context);
                } else {
                    ipString = ImUtils.getLocalIpAddress();
                }
                init.append("[ " + timestamp() + "" + ipString + ", ");
            } else {
                init.append("[ " + timestamp() + "");
            }
            if (wifiNameString != null) {
                init.append("" + wifiNameString + ", ");
            }
            if (isNetwork) {

                init.append("" + ImUtils.getDnsProperty("dns1") + "," + ImUtils.getDnsProperty("dns2") + " ]");
                init.append("\n");
            } else {
                init.append("" + "");
                init.append("\n");
            }
            appendLog(init.toString(), isNetwork);
        } catch (Exception e) {
            // Even on failure one entry is added, so the count can still reach the report
            // threshold.
            appendLog(e.getMessage(), true);
        }
    }

    // 收集TCP连接状态信息
    private static void logTcpState() {
        // The status is the IM session's connection flag, so onLog sees false while the socket is
        // down.
        String host = ServerConfig.getHost();
        boolean isConnected = ImSessionManager.getInstance().isConnected2();
        appendLog("[ " + timestamp() + ", " + "TCP:" + host + " ," + "Connected:" + isConnected + " ]\n", isConnected);
    }

    // 添加诊断日志，收满 MAX_LOG_LINES 条后回调完整报告
    private static synchronized void appendLog(String log, boolean isConnected) {
        // Synchronized on the class, because entries come at once from the calling thread, HTTP
        // callbacks, and the ping and DNS threads.
        logCount++;
        logBuilder.append(log);
        if (callback != null) {
        callback.onLog(log, isConnected);
        }
        // The tenth entry, normally the last one of a run, reaches the threshold, and onReport
        // runs on whichever thread adds it. Any further entry before the next reset fires onReport
        // again.
        if (logCount >= MAX_LOG_LINES) {
            if (callback != null) {
            callback.onReport(logBuilder.toString());
        }
    }
    }

    /**
     * 检测HTTP状态
     */
    private static void checkHttpStatus(final String path) {
        // A successful response counts as healthy only when its body is blank. A non-blank body, a
        // failure callback or an exception all give status false.
        try {
            TimeoutHttpClient client = new TimeoutHttpClient();
            client.get(path, null, null, "", new TextResponseHandler() {
                @Override
                public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                    if (responseString == null) {
                        responseString = "";
                    }
                    String logString = "[ " + timestamp() + ", " + "HTTP:" + path + " ]\n" +
                            "[ " + timestamp() + ", " + "StatusCode:" + statusCode + " ]\n" +
                            "[ " + timestamp() + ", " + "Result:" + truncate(responseString) + " ]\n";
                    if (responseString.trim().equals("")) {
                        appendLog(logString, true);
                    } else {
                        appendLog(logString, false);
                    }
                }

                @Override
                public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable freason) {
                    String logString = "[ " + timestamp() + ", " + "HTTP:" + path + " ]\n" +
                            "[ " + timestamp() + ", " + "StatusCode:" + statusCode + " ]\n" +
                            "[ " + timestamp() + ", " + "Result:" + truncate(responseString) + " : " + freason.getMessage() + " ]\n";
                    appendLog(logString, false);
                }
            });
        } catch (Exception e) {
            String logString = "[ " + timestamp() + ", " + "HTTP:" + path + " ]\n" +
                    "[ " + timestamp() + ", " + "Result:" + e.getMessage() + " ]\n";
            appendLog(logString, false);
        }
    }

    /**
     * 测试HTTP连通性
     */
    private static void checkHttpEndpoint(final String path) {
        // Unlike checkHttpStatus, every outcome is logged with status true; only the entry text
        // shows whether the endpoint answered.
        try {
            TimeoutHttpClient client = new TimeoutHttpClient();
            client.get(path, null, null, "", new TextResponseHandler() {
                @Override
                public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                    if (responseString == null) {
                        responseString = "";
                    }
                    String logString = "[ " + timestamp() + ", " + "HTTP:" + path + " ]\n" +
                            "[ " + timestamp() + ", " + "StatusCode:" + statusCode + " ]\n" +
                            "[ " + timestamp() + ", " + "Result:" + truncate(responseString) + " ]\n";
                    appendLog(logString, true);
                }

                @Override
                public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable freason) {
                    String logString = "[ " + timestamp() + ", " + "HTTP:" + path + " ]\n" +
                            "[ " + timestamp() + ", " + "StatusCode:" + statusCode + " ]\n" +
                            "[ " + timestamp() + ", " + "Result:" + truncate(responseString) + " : " + freason.getMessage() + " ]\n";
                    appendLog(logString, true);
                }
            });
        } catch (Exception e) {
            String logString = "[ " + timestamp() + ", " + "HTTP:" + path + " ]\n" +
                    "[ " + timestamp() + ", " + "Result:" + e.getMessage() + " ]\n";
            appendLog(logString, true);
        }
    }

    @NonNull
    private static String truncate(String responseString) {
        // Keeps at most 20 characters: a 25-character body logs its first 20, a 12-character body
        // logs in full, and null or empty logs as an empty string.
        if (TextUtils.isEmpty(responseString)) {
            return "";
        }
        return responseString.length() > 20 ? responseString.substring(0, 20) : responseString;
    }

    // 执行 ping -c 3，记录输出
    private static void ping(final String path) {// 防止主线程阻塞
        // Runs on a new thread because the ping process blocks until its three echoes finish or
        // time out.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String host = path;
                Process process = null;
                BufferedReader bufferedReader = null;
                try {
                    if (host.startsWith("http://")) {
                        host = host.replace("http://", "");
                    }
                    if (host.startsWith("https://")) {
                        host = host.replace("https://", "");
                    }
                    if (host.endsWith("/")) {
                        host = host.replace("/", "");
                    }
                    Runtime runtime = Runtime.getRuntime();
                    String ping = "/system/bin/ping -c 3 " + host;
                    process = runtime.exec(ping);
                    bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    StringBuilder linesBuilder = new StringBuilder();
                    // Reads output until the process closes it. Each line is closed with " ]" and
                    // the next one opened with a new timestamp, keeping the bracketed layout of
                    // the other entries.
                    while ((line = bufferedReader.readLine()) != null) {
                        linesBuilder.append(line + " ]\n" +
                                "[ " + timestamp() + ", ");
                    }
                    appendLog("[ " + timestamp() + ", PING:" + host + " ]\n" +
                            "[ " + timestamp() + ", " + linesBuilder.toString() + " ]\n", true);

                } catch (Exception e) {
                    // A failure still adds one entry, so the run's count reaches the threshold.
                    appendLog("[ " + timestamp() + ", " + "PING error:" + host + " ]\n", true);

                } finally {
                    // The process is destroyed and the reader closed even after a failure; an
                    // error while closing is only printed.
                    if (process != null) {
                        process.destroy();
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    // 检测DNS解析情况
    private static void resolveDns(final String path) {
        // Runs on its own thread because name resolution can block on the network.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String host = path;
                    StringBuilder linesBuilder = new StringBuilder();
                    // Logs the first resolved address and then every address, so the first one
                    // appears twice in the entry.
                    InetAddress inetAddress = InetAddress.getByName(host);
                    InetAddress[] inetAddresses = InetAddress.getAllByName(host);
                    linesBuilder.append(inetAddress.toString() + " ]\n" +
                            "[ " + timestamp() + ", ");
                    for (InetAddress inetAddress2 : inetAddresses) {
                        linesBuilder.append(inetAddress2.toString() + " ]\n" +
                                "[ " + timestamp() + ", ");
                    }
                    appendLog("[ " + timestamp() + ", " + "DNS:" + host + " ]\n" +
                            "[ " + timestamp() + ", " + linesBuilder.toString() + " ]\n", true);
                } catch (Exception e) {
                    // The entry names the host but not the exception.
                    appendLog("[ " + timestamp() + ", " + "DNS error:" + path + " ]\n", true);
                }
            }
        }).start();
    }

    /**
     * Matches the ten entries that one full run produces, so the report goes out after the last
     * check finishes.
     */
    private static final int MAX_LOG_LINES = 10;
    /**
     * The buffer, the counter and the callback are shared by every run and thread, and each full
     * diagnose resets them.
     */
    private static StringBuilder logBuilder;
    private static int logCount;
    private static DiagnosticCallback callback;
    /**
     * These three targets are not final because diagnose can repoint them when the host property
     * is set.
     */
    private static String PING_URL = "https://c0-ims.im-service.example/ping/";
    private static String IMCS_HOST = "imcs.im-service.example";
    private static String MS_URL = "https://ms.im-service.example/";
    private static final String MYIP_URL = "http://myip.ipip.net";
    private static final String GOOGLE_URL = "http://www.google.cn/generate_204";
    private static final String BAIDU_HOST = "baidu.com";
    private static Context context;
    /**
     * Volatile, so the throttle check sees the latest start time whatever thread set it.
     */
    private static volatile long lastRunTime;

    /**
     * onLog receives each entry with its health flag. onReport receives the combined text, or the
     * short line on the offline and throttled paths.
     */
    public interface DiagnosticCallback {
        void onReport(String content);

        void onLog(String log, boolean logStatus);
    }

    private static String timestamp() {
        // Creates a new formatter on each call, because SimpleDateFormat instances are not safe to
        // share across the threads that call this.
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
        return simpleDateFormat.format(currentTime);
    }

}
