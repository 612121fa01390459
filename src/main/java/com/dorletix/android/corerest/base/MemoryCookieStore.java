/*
 * Holds OkHttp's cookies in memory, grouped in one list per host. The cookies of each response
 * replace the whole list for that url's host. Each request gets every unexpired cookie, from any
 * host's list, whose matches() accepts the url, and expired cookies are pruned during that scan.
 * addCookie and removeCookie edit the lists directly, and all public methods are synchronized on
 * the store.
 */
package com.dorletix.android.corerest.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 内存 Cookie 存储
 */

public class MemoryCookieStore implements CookieJar {

    /**
     * Key is the string from url.host() when saving, and cookie.domain() in addCookie and removeCookie.
     */
    private final ConcurrentMap<String, List<Cookie>> cookies = new ConcurrentHashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        storeCookies(url, list);
    }
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> removeList = new ArrayList<>();
        // Every host's list is scanned, not just the request's host, because a cookie's own
        // matches() check decides whether it applies to the url.
        for(String key : cookies.keySet()) {
            List<Cookie> tmp = cookies.get(key);
            if (tmp != null) {
                for (Cookie cookie : tmp) {
                    if (isExpired(cookie)) {
                        removeList.add(cookie);
                    } else if (cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
                
                // Expired cookies are removed after the inner loop, because removing from tmp
                // while iterating it would throw ConcurrentModificationException.
                for (Cookie cookie : removeList) {
                    if (tmp.contains(cookie)) {
                        tmp.remove(cookie);
                    }
                }
                
                removeList.clear();
            }
        }

        return result;
    }

    public synchronized void clear() {
        cookies.clear();
    }

    public synchronized List<Cookie> getCookies(String host) {
        if (TextUtils.isEmpty(host)) {
            return new ArrayList<>();
        }

        // Returns the stored list itself, so changes the caller makes to it change the store; an
        // empty or unknown host gets a new empty list.
        List<Cookie> result = cookies.get(host);
        if (result == null) {
            return new ArrayList<>();
        } else {
            return result;
        }
    }

    private synchronized void storeCookies(HttpUrl url, List<Cookie> cookies) {
        if (cookies == null) {
            return;
        }
        // The list is copied so the store owns it. It then replaces the host's previous list, so a
        // cookie this response did not send is dropped for that host.
        List<Cookie> newCookies = new ArrayList<>();
        newCookies.addAll(cookies);
        this.cookies.put(url.host(), newCookies);
    }

    public synchronized void removeCookie(Cookie cookie) {
        if (cookie == null) {
            return;
        }
        List<Cookie> tmp = cookies.get(cookie.domain());
        if (tmp != null) {
            tmp.remove(cookie);
        }
    }

    public synchronized void addCookie(Cookie cookie) {
        if (cookie == null) {
            return;
        }

        List<Cookie> tmp = cookies.get(cookie.domain());
        if (tmp == null) {
            tmp = new ArrayList<>();
        }

        // Nothing checks for a duplicate, so a cookie added twice is stored twice and sent twice.
        tmp.add(cookie);
        cookies.put(cookie.domain(), tmp);
    }

    private synchronized boolean isExpired(Cookie cookie) {
        if (cookie == null) {
            return false;
        }

        // expiresAt is in epoch milliseconds, and OkHttp gives session cookies a far-future value,
        // so they do not expire here.
        return cookie.expiresAt() < System.currentTimeMillis();
    }
}
