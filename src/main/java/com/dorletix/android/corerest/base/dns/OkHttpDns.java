/*
 * Resolves hostnames for OkHttp by trying the DnsCache entry first and then the system resolver.
 * If that path throws, and ApiPaths.LOCAL_SERVER is false, it asks DnsResolver.lookupDnspod and
 * caches any IP it gets. Otherwise it calls the system resolver again, and any
 * UnknownHostException it throws reaches OkHttp.
 */
package com.dorletix.android.corerest.base.dns;

import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.corerest.util.DnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {

	private static OkHttpDns instance;

	public static OkHttpDns getInstance() {
		if (instance == null) {
			instance = new OkHttpDns();
		}
		return instance;
	}

	@Override
	public List<InetAddress> lookup(String host) throws UnknownHostException {
		try {
			//try get ip from cache
			String ip = DnsCache.getInstance().getIp(host);
			if (!TextUtils.isEmpty(ip)) {
				Logger2.e("lookup getIp from cache:" + host);
				// getAllByName on an IP literal only parses it, without a network lookup, so a
				// cache hit makes no DNS query.
				return Arrays.asList(InetAddress.getAllByName(ip));
			}
			//try get ip from system
			Logger2.debug("lookup getIp from system:" + host);
			List<InetAddress> lookup = SYSTEM.lookup(host);
			return lookup;
		} catch (Exception systemException) {
			//try get ip from dns
			Logger2.e("lookup UnknownHostException:" + host);
			String ip = null;
			// A run against the stand-in server asks no public resolver.
			if(TextUtils.isEmpty(ip) && !ApiPaths.LOCAL_SERVER) {
				Logger2.debug("lookup getIp4Dnspod:" + host);
				ip = DnsResolver.getInstance().lookupDnspod(host);
			}
			if (!TextUtils.isEmpty(ip)) {
				Logger2.debug("lookup http dns:" + host + ":" + ip);
				// Within this resolver only answers from lookupDnspod are cached; results from the
				// system resolver are not stored.
				DnsCache.getInstance().putIp(host, ip);
				return Arrays.asList(InetAddress.getAllByName(ip));
			} else {

				// A second system lookup lets its UnknownHostException reach OkHttp as the failure
				// for this host.
				return SYSTEM.lookup(host);
			}
		}
	}
}
