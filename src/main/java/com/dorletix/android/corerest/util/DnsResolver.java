/*
 * Resolves a domain name to one IPv4 address through HTTP DNS services, using a lazily created
 * shared instance. lookupDnspod reads the plain-text answer from dnspod, while lookupGoogle parses
 * the JSON from Google's DNS-over-HTTPS resolver. Each lookup makes its request on a new
 * TimeoutHttpClient and returns null on any failure.
 */
package com.dorletix.android.corerest.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.base.Header;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.TimeoutHttpClient;
import com.dorletix.android.corerest.client.BaseClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsResolver extends BaseClient {

    static DnsResolver instance;

    private DnsResolver() {
        super();
    }

    public static DnsResolver getInstance() {
        if (instance == null) {
            instance = new DnsResolver();
        }

        return instance;
    }

    public String lookupDnspod(String domain) {
        TimeoutHttpClient client = new TimeoutHttpClient();
        try {
            // The response body is used as a plain string; an empty body falls through to return
            // null.
            String resultJson = client.getSync(dnspodUrl(domain), (Header) null, (RequestParams) null).body().string();
            if (!TextUtils.isEmpty(resultJson)) {
                // Several addresses come back separated by semicolons and only the first is kept,
                // e.g. "a;b" gives "a".
                if (resultJson.contains(";")) {
                    return resultJson.split(";")[0];
                }
                return resultJson;
            }
        } catch (Exception e) {
            Logger2.e("getIp4Dnspod error" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    public String lookupGoogle(String domain) {
        TimeoutHttpClient client = new TimeoutHttpClient();
        try {
            String resultJson = client.getSync(googleUrl(domain), (Header) null, (RequestParams) null).body().string();
            if (!TextUtils.isEmpty(resultJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    // Status 0 is the DNS NOERROR code; any other status, a missing Answer array
                    // or a malformed body returns null.
                    int status = jsonObject.getInt("Status");
                    if (status == 0) {
                        JSONArray answerArray = jsonObject.getJSONArray("Answer");

                        boolean has = false;
                        String ip = "";

                        // Takes the first answer of type 1 in response order, skipping others such
                        // as CNAME entries (type 5) that can come before it.
                        for (int i = 0; i < answerArray.length(); i++) {
                            JSONObject answer = answerArray.getJSONObject(i);
                            String data = answer.getString("data");

                            int type = answer.getInt("type");
                            if (type == 1) {//A 记录 (IPv4)
                                has = true;
                                ip = data;
                                break;
                            }
                        }
                        if (has) {
                            return ip;
                        } else {
                            Logger2.e("getIp4Google error !has");
                            return null;
                        }

                    } else {
                        Logger2.e("getIp4Google error status !=0");
                        return null;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.e("getIp4Google error" + e.getMessage());
                    return null;
                }
            }
        } catch (Exception e) {
            Logger2.e("getIp4Dnspod error" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    private String dnspodUrl(String domain) {
        // The domain is appended to the query string unencoded.
        return "http://119.29.29.29/d?dn=" + domain;
    }

    private String googleUrl(String domain) {
        return "https://dns.google.com/resolve?name=" + domain;
    }

}
