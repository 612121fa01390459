/*
 * An HttpClient whose OkHttpClient is rebuilt with shorter timeouts: 10 s each by default, or the
 * given values in milliseconds. The superclass constructor runs first, so the client built there
 * is copied with its logging interceptor and cookie jar. Only the DNS resolver and the two
 * timeouts are replaced.
 */
package com.dorletix.android.corerest.base;

import com.dorletix.android.corerest.base.dns.OkHttpDns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

public class TimeoutHttpClient extends HttpClient {

    /**
     * These are used in place of HttpClient's 20 s connect and 30 s read values.
     */
    private static final long CONNECT_TIMEOUT = 10 * 1000;
    private static final long READ_TIMEOUT = 10 * 1000;

    public TimeoutHttpClient() {
        okHttpClient = okHttpClient.newBuilder()
                .dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                        // Each lookup is passed through to the shared OkHttpDns instance at the
                        // time of the call.
                        return OkHttpDns.getInstance().lookup(hostname);
                    }
                })
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Both values are in milliseconds, so (5000, 15000) gives 5 s to connect and 15 s per read.
     */
    public TimeoutHttpClient(long connectTimeout, long readTimeout) {
        okHttpClient = okHttpClient.newBuilder()
                .dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                        return OkHttpDns.getInstance().lookup(hostname);
                    }
                })
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
    }
}
