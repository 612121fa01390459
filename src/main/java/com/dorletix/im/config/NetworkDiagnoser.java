/*
 * Runs a one-shot network diagnosis and streams its findings to a DiagnoseListener. diagnose
 * refuses a run when there is no network or when the last run started within 10 seconds. Otherwise
 * it resets the per-run report and counter and fires every probe: connectivity info, the IM TCP
 * session state, four HTTP GETs, three pings and one DNS lookup. Each result goes through
 * appendEntry, which adds it to the shared report, passes it to onResult and, once ten entries
 * exist, hands the whole report to onReport. HTTP results come from response handlers and pings
 * and DNS from their own threads, so entries arrive in no fixed order.
 */
package com.dorletix.im.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.base.TimeoutHttpClient;
import com.dorletix.im.manager.ImSessionManager;
import com.dorletix.im.constants.ServerConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 网络诊断
 */
public class NetworkDiagnoser {
    private static final String SERVER_URL = "https://ms.im-service.example/";
    private static final String PING_URL = "https://c0-ims.im-service.example/ping/";
    private static final String BAIDU_HOST = "baidu.com";
    private static final String IP_QUERY_URL = "http://myip.ipip.net";
    private static final String GOOGLE_204_URL = "http://www.google.cn/generate_204";
    private static final String IMCS_HOST = "imcs.im-service.example";

    /**
     * A run fires ten probes that each add one entry, so the full report is sent when the tenth
     * arrives.
     */
    private static final int FLUSH_THRESHOLD = 10;

    /**
     * Static, so the 10-second throttle spans all instances in the process; it is set before the
     * probes start, so a run that later throws still counts.
     */
    private static volatile long lastRunTime;
    private int entryCount;
    private DiagnoseListener listener;
    private StringBuilder report;

    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    public void diagnose(DiagnoseListener listener) {
        try {
            // Uses the static appContext, so setContext must be called before diagnose.
            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                listener.onResult("未连接网络", false);
                listener.onReport("[ " + currentTime() + ", " + "---------网络诊断-----------" + " ]\n" +
                        "[ " + currentTime() + ", " + "---------未连接网络-----------" + " ]\n");
                return;
            }
            // A call 8 seconds after the last run gives 8000 ≤ 10000 and is refused with outcome
            // true; one after 10.001 seconds goes ahead.
            if (System.currentTimeMillis() - lastRunTime <= 10000L) {
                listener.onResult("请求频繁,请稍后再试", true);
                listener.onReport("[ " + currentTime() + ", " + "---------网络诊断-----------" + " ]\n" +
                        "[ " + currentTime() + ", " + "-------请求频繁,请稍后再试--------" + " ]\n");
                return;
            }

            lastRunTime = System.currentTimeMillis();

            // appendEntry writes into these per-instance fields, so they must be reset before any
            // probe starts.
            this.listener = listener;
            this.entryCount = 0;
            report = new StringBuilder();
            report.append("[ " + currentTime() + ", " + "---------网络诊断-----------" + " ]\n");
            logNetworkInfo();
            logTcpStatus();
            probeHttp(SERVER_URL);
            probeHttpTolerant(GOOGLE_204_URL);
            probeHttpTolerant(IP_QUERY_URL);
            probeHttpTolerant(PING_URL);
            ping(BAIDU_HOST);
            ping(SERVER_URL);
            ping(IMCS_HOST);
            resolveDns(IMCS_HOST);

        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * Writes one two-line entry with connection state and type, then local IP, a gateway for Wi-Fi
     * only, and DNS servers, using fixed placeholder addresses when offline. The outcome is the
     * connection state, and an exception's message is logged as a successful entry.
     */
    private void logNetworkInfo() {
        try {
            StringBuilder sb = new StringBuilder();
            boolean isConnected = false;
            if (ImUtils.isNetworkConnected(appContext)) {
                isConnected = true;
                sb.append("[ " + currentTime() + ", " + "当前是否联网:已联网");
                sb.append(", ");
            } else {
                isConnected = false;
                sb.append("[ " + currentTime() + ", " + "当前是否联网:未联网");
                sb.append(", ");
            }
            String netType = ImUtils.getNetworkType(appContext);
            sb.append("当前联网类型:" + netType + " ]");
            sb.append("\n");
            String gateway = null;
            if (isConnected) {
                String address = null;
                // Any type other than the literal "WIFI" takes its IP from getLocalIpAddress and
                // leaves gateway null, so no gateway field is written.
                if ("WIFI".equals(netType)) {
                    address = ImUtils.getWifiIpAddress(appContext);
                    gateway = ImUtils.getWifiGateway(appContext);
                } else {
                    address = ImUtils.getLocalIpAddress();
                }
                sb.append("[ " + currentTime() + ", " + "本地IP:" + address + ", ");
            } else {
                sb.append("[ " + currentTime() + ", " + "本地IP:127.0.0.1, ");
            }
            if (gateway != null) {
                sb.append("本地网关:" + gateway + ", ");
            }
            if (isConnected) {
                sb.append("本地DNS:" + ImUtils.getDnsProperty("dns1") + "," + ImUtils.getDnsProperty("dns2") + " ]");
                sb.append("\n");
            } else {
                sb.append("本地DNS:0.0.0.0,0.0.0.0 ]");
                sb.append("\n");
            }

            appendEntry(sb.toString(), isConnected);
        } catch (Exception ex) {
            appendEntry(ex.getMessage(), true);
        }
    }

    /**
     * This entry's outcome is the session's connected flag.
     */
    private void logTcpStatus() {
        String host = ServerConfig.getHost();
        boolean connected = ImSessionManager.getInstance().isConnected2();
        appendEntry("[ " + currentTime() + ", " + "TCP:" + host + " ,Connected:" + connected + " ]\n", connected);
    }


    /**
     * Synchronized because entries come from HTTP callbacks and the ping and DNS threads; the lock
     * guards the counter and report together.
     */
    private synchronized void appendEntry(String desc, boolean isSuccess) {
        entryCount++;

        report.append(desc);

        if (listener != null) {
            listener.onResult(desc, isSuccess);
        }

        // With >=, any entry after the tenth sends the report again with everything so far.
        if (entryCount >= FLUSH_THRESHOLD) {
            if (listener != null) {
                listener.onReport(report.toString());
            }
        }
    }

    /**
     * Success only when the trimmed body equals "ok": "ok\n" passes, while "OK" or other text, a
     * failed request or a thrown exception counts as failure.
     */
    private void probeHttp(final String url) {
        try {
            final TimeoutHttpClient httpClient = new TimeoutHttpClient();
            httpClient.get(url, null, null, "IO", new TextResponseHandler() {
                @Override
                public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable e) {
                    String desc = "[ " + currentTime() + ", " + "HTTP:" + url + " ]\n" + "[ " + currentTime() + ", " + "StatusCode:" + statusCode + " ]\n" + "[ " + currentTime() + ", " + "Result:" + truncate(responseString) + " : " + e.getMessage() + " ]\n";
                    appendEntry(desc, false);
                }

                @Override
                public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                    // A null body becomes an empty string so the trim and comparison below cannot
                    // throw.
                    if (responseString == null) {
                        responseString = "";
                    }
                    String desc = "[ " + currentTime() + ", " + "HTTP:" + url + " ]\n" + "[ " + currentTime() + ", " + "StatusCode:" + statusCode + " ]\n" + "[ " + currentTime() + ", " + "Result:" + truncate(responseString) + " ]\n";
                    if (responseString.trim().equals("ok")) {
                        appendEntry(desc, true);
                    } else {
                        appendEntry(desc, false);
                    }
                }
            });
        } catch (Exception e) {
            appendEntry("[ " + currentTime() + ", " + "HTTP:" + url + " ]\n" + "[ " + currentTime() + ", " + "Result:" + e.getMessage() + " ]\n", false);
        }
    }

    /**
     * Same request and entry layout as probeHttp, but every outcome, failures and exceptions
     * included, is reported as successful.
     */
    private void probeHttpTolerant(final String url) {
        try {
            final TimeoutHttpClient httpClient = new TimeoutHttpClient();
            httpClient.get(url, null, null, "IO", new TextResponseHandler() {
                @Override
                public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable e) {
                    String desc = "[ " + currentTime() + ", " + "HTTP:" + url + " ]\n" + "[ " + currentTime() + ", " + "StatusCode:" + statusCode + " ]\n" + "[ " + currentTime() + ", " + "Result:" + truncate(responseString) + " : " + e.getMessage() + " ]\n";
                    appendEntry(desc, true);
                }

                @Override
                public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                    if (responseString == null) {
                        responseString = "";
                    }
                    String desc = "[ " + currentTime() + ", " + "HTTP:" + url + " ]\n" + "[ " + currentTime() + ", " + "StatusCode:" + statusCode + " ]\n" + "[ " + currentTime() + ", " + "Result:" + truncate(responseString) + " ]\n";
                    appendEntry(desc, true);
                }
            });
        } catch (Exception e) {
            appendEntry("[ " + currentTime() + ", " + "HTTP:" + url + " ]\n" + "[ " + currentTime() + ", " + "Result:" + e.getMessage() + " ]\n", true);
        }
    }

    /**
     * Keeps at most the first 20 characters, and null or empty gives an empty string; a
     * 35-character body yields its first 20.
     */
    @NonNull
    private String truncate(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return "";
        }
        return responseString.length() > 20 ? responseString.substring(0, 20) : responseString;
    }

    /**
     * Runs the system ping binary with three echo requests on a new thread, so this returns before
     * any output exists.
     */
    private void ping(final String host) {
        Thread ping = new Thread(new Runnable() {
            @Override public void run() {
                BufferedReader stdin = null;
                Process process = null;
                Runtime runtime = Runtime.getRuntime();
                String desHost = host;

                try {
                    if (desHost.startsWith("http://")) {
                        desHost = desHost.replace("http://", "");
                    }
                    if (desHost.startsWith("https://")) {
                        desHost = desHost.replace("https://", "");
                    }
                    if (desHost.endsWith("/")) {
                        desHost = desHost.replace("/", "");
                    }
                    String cmd = "/system/bin/ping -c 3 " + desHost;
                    process = runtime.exec(cmd);
                    stdin = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line = null;
                    StringBuilder msg = new StringBuilder();
                    // Each output line closes the current bracket and opens a new time-stamped
                    // one, keeping the report's [ time, text ] layout.
                    while ((line = stdin.readLine()) != null) {
                        msg.append(line + " ]\n" + "[ " + currentTime() + ", ");
                    }
                    String desc = "[ " + currentTime() + ", " + "PING:" + desHost + " ]\n" + "[ " + currentTime() + ", " + msg.toString() + " ]\n";
                    appendEntry(desc, true);
                } catch (Exception ex) {
                    String desc = "[ " + currentTime() + ", " + "PING error:" + desHost + " ]\n";
                    appendEntry(desc, true);
                } finally {
                    // The process is destroyed and the reader closed whether or not the command
                    // succeeded.
                    if (process != null) {
                        process.destroy();
                    }
                    try {
                        if (stdin != null) {
                            stdin.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
        ping.start();
    }

    /**
     * Resolves on a new thread; the entry lists getByName's address first and then every address
     * from getAllByName, so one address may appear twice.
     */
    private void resolveDns(final String host) {
        Thread resolve = new Thread(new Runnable() {
            @Override public void run() {
                try {

                    StringBuilder resolved = new StringBuilder();
                    InetAddress address = InetAddress.getByName(host);
                    InetAddress[] addresses = InetAddress.getAllByName(host);

                    resolved.append(address.toString() + " ]\n" + "[ " + currentTime() + ", ");
                    for (InetAddress addr : addresses) {
                        resolved.append(addr.toString() + " ]\n" + "[ " + currentTime() + ", ");
                    }

                    String resultString = "DNS:" + host + " ]\n" + "[ " + currentTime() + ", " + resolved.toString() + " ]\n";
                    String desc = "[ " + currentTime() + ", " + resultString;
                    appendEntry(desc, true);
                } catch (Exception e) {
                    String desc = "[ " + currentTime() + ", " + "DNS error:" + host + " ]\n";
                    appendEntry(desc, true);
                }

            }
        });
        resolve.start();
    }

    private String currentTime() {
        Date curDate = Calendar.getInstance().getTime();
        return new SimpleDateFormat("HH:mm:ss").format(curDate);
    }

    /**
     * onResult gets each entry with its outcome as it is produced; onReport gets the accumulated
     * report, or a short fixed report when a run is refused.
     */
    public interface DiagnoseListener {

        void onReport(String report);

        void onResult(String desc, boolean outcome);
    }
}
