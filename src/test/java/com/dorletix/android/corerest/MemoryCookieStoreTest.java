/*
 * Checks that MemoryCookieStore neither returns an expired cookie for a matching request nor keeps
 * it among the domain's cookies, while a live one is both sent and kept.
 */
package com.dorletix.android.corerest;

import com.dorletix.android.corerest.base.MemoryCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.dorletix.android.ui.template.base.BaseApplication;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MemoryCookieStoreTest {

    /**
     * Cookies built here share name, domain and path "/", so any two differ only in value and
     * expiry; path "/" matches the request path /user/.
     */
    private static Cookie z(String value, long expiresAt) {
        return new Cookie.Builder().domain("tripco.example").path("/").name("z").value(value)
                .expiresAt(expiresAt).build();
    }

    @Test
    public void expiredCookiesAreDroppedAndNeverSent() {
        MemoryCookieStore store = new MemoryCookieStore();
        long now = System.currentTimeMillis();
        // now - 1000 lies one second in the past, and now + 60000 one minute ahead.
        store.addCookie(z("old", now - 1000));
        store.addCookie(z("live", now + 60000));

        List<Cookie> sent = store.loadForRequest(HttpUrl.get("http://tripco.example/user/"));

        assertEquals(1, sent.size());
        assertEquals("live", sent.get(0).value());
        assertEquals(1, store.getCookies("tripco.example").size());
    }
}
