/*
 * Caches host-to-IP answers in a 20-entry LRU in memory, backed by the "ok_http_dns_ip"
 * SharedPreferences file, with each entry stamped with the millis at which it was stored. getIp
 * checks memory first, then prefs, copying a prefs hit into memory. Any entry older than
 * CACHE_TTL_MS counts as a miss and is deleted from both layers. getIp and putIp are synchronized,
 * so the two layers change together, and AppContext must supply a context before the first
 * getInstance, since the constructor opens the prefs file.
 */
package com.dorletix.android.corerest.base.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.dorletix.android.common.utils.AppContext;

/**
 * 缓存DNS解析出的IP
 */
public class DnsCache {

	private static final long CACHE_TTL_MS = 30 * 60 * 1000L;//30分钟

	private static DnsCache instance;

	private LruCache<String, DnsEntry> memoryCache;

	private SharedPreferences prefs;

	private DnsCache() {
		memoryCache = new LruCache<>(20);
		prefs = AppContext.getContext().getSharedPreferences("ok_http_dns_ip", Context.MODE_PRIVATE);
	}

	public synchronized static DnsCache getInstance() {
		if (instance == null) {
			instance = new DnsCache();
		}
		return instance;
	}

	public synchronized String getIp(String host) {
		if (host == null) {
			return null;
		}
		DnsEntry entry = memoryCache.get(host);
		if (entry == null) {
			// Values are stored as "<ip>-<millis>"; the text before the first dash is the IP and
			// the text after it is the time it was stored.
			String re = prefs.getString(host, null);
			if (!TextUtils.isEmpty(re)) {
				String ip = re.split("-")[0];
				String time = re.split("-")[1];
				entry = new DnsEntry(ip, Long.parseLong(time));
				memoryCache.put(host, entry);
			}
		}

		if (entry != null) {
			// The TTL is 30 × 60 × 1000 = 1,800,000 ms, so an entry stored at time 0 is still
			// returned at 1,800,000 ms and is dropped at 1,800,001 ms.
			if (System.currentTimeMillis() - entry.getTime() > CACHE_TTL_MS) {
				memoryCache.remove(host);
				String re = prefs.getString(host, null);
				if (!TextUtils.isEmpty(re)) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.remove(host);
					edit.apply();
				}
				return null;
			}
			return entry.getIp();
		}
		return null;
	}

	public synchronized void putIp(String host, String ip) {
		final long currentTimeMillis = System.currentTimeMillis();
		memoryCache.put(host, new DnsEntry(ip, currentTimeMillis));
		String re = prefs.getString(host, null);
		// Memory always gets a fresh timestamp, but prefs is written only when the host has no
		// stored value, so the persisted time stays that of the first write until getIp expires
		// it.
		if (TextUtils.isEmpty(re)) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(host, ip + "-" + currentTimeMillis);
			edit.apply();
		}
	}
}
