/*
 * Looks up an IPv4 address for the IM service host over HTTP DNS and stores it with
 * ServerConfig.setHost, or falls back to ServerConfig.resetHost. fetchIpFromGoogle queries a JSON
 * resolve endpoint and takes the first answer of type 1. A failed request, a nonzero Status, no
 * such answer or a parse error sends it on to fetchIpFromDnspod, which queries a plain-text
 * resolver and stores the whole body as the host. Both return at once when either local-server
 * flag is set, and both only issue a request, leaving the outcome to the response handlers.
 */
package com.dorletix.im.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.base.Header;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.base.TimeoutHttpClient;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.corerest.client.BaseClient;
import com.dorletix.im.constants.ServerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class DnsResolver extends BaseClient {

    static DnsResolver instance;

    private DnsResolver() {}

    /**
     * Creates the one instance on first call; the private constructor makes this the only way to
     * get one.
     */
    public static DnsResolver getInstance() {
        if (null == instance) {
            instance = new DnsResolver();
        }
        return instance;
    }

    @NonNull private String dnspodUrl() {
        return "http://119.29.29.29/d?dn=imcs.im-service.example";
    }

    /**
     * The response body is stored as-is, so any non-empty body becomes the host, while an empty
     * body or a failed request resets the host.
     */
    public void fetchIpFromDnspod() {
        // A server on this machine (the IM or the REST stand-in setting) needs no public resolver.
        if (ServerConfig.LOCAL_SERVER || ApiPaths.LOCAL_SERVER) {
            return;
        }


        TimeoutHttpClient httpClient = new TimeoutHttpClient();
        Header headers = null ;
        RequestParams params = null ;

        // Null headers and params make this a bare GET of the fixed URL.
        httpClient.get(dnspodUrl(), headers, params, new TextResponseHandler() {

            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String responseString,
                                  Throwable e) {
                Logger2.e("getIp4Dnspod " + e.getMessage());
                DebugLogBuffer.log("server connect error getIp4Dnspod", " error: " + e.getMessage());
                ServerConfig.resetHost();
            }


            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                Logger2.e("getIp4Dnspod " + responseString);
                DebugLogBuffer.log("server connect error getIp4Dnspod", " success: " + responseString);
                if (!TextUtils.isEmpty(responseString)) {
                    ServerConfig.setHost(responseString);
                } else {
                    ServerConfig.resetHost();
                }
            }
        });
    }

    private String googleUrl() {
        String url = "https://dns.google.com/resolve?name=imcs.im-service.example";
        return url;
    }

    /**
     * Every path that finds no usable address chains into fetchIpFromDnspod, so one call can issue
     * two requests.
     */
    public void fetchIpFromGoogle() {
        if (ServerConfig.LOCAL_SERVER || ApiPaths.LOCAL_SERVER) {
            return;
        }
        TimeoutHttpClient httpClient = new TimeoutHttpClient();

        Header headers = null ;
        RequestParams params = null ;

        httpClient.get(googleUrl(), headers, params, new TextResponseHandler() {

            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String responseString,
                                  Throwable e) {
                Logger2.e("getIp4Google " + e.getMessage());

                DebugLogBuffer.log("server connect error getIp4Google", " e:" + e.getMessage());

                fetchIpFromDnspod();
            }

            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {

                Logger2.e("getIp4Google " + responseString);

                // An empty body on success leaves the host unchanged and starts no fallback.
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        JSONObject response = new JSONObject(responseString);
                        // Status follows the DNS response code, where 0 is NOERROR; any other code
                        // goes straight to the fallback resolver.
                        int statusCode2 = response.getInt("Status");
                        if (statusCode2 == 0) {
                            boolean found = false;
                            JSONArray answerArray = response.getJSONArray("Answer");
                            for (int i = 0; i < answerArray.length(); ++i) {
                                JSONObject answer = answerArray.getJSONObject(i);
                                String ip = answer.getString("data");
                                int type = answer.getInt("type");
                                if (type == 1) {
                                    found = true;
                                    ServerConfig.setHost(ip);
                                  DebugLogBuffer.log("server connect error getIp4Google", " success: " + ip );
                                    break;
                                }
                            }
                            if (!found) {
                                fetchIpFromDnspod();
                            }
                        } else {
                            fetchIpFromDnspod();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fetchIpFromDnspod();
                        Logger2.e("getIp4Google " + responseString);
                        DebugLogBuffer.log("server connect error getIp4Google", " e:" + e.getMessage());
                        ServerConfig.resetHost();
                    }
                }
            }


        });
    }


}
