package com.dorletix.android.dorletix.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkSpec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Deep links of the app's own web pages: each path given is matched under every prefix below,
 * so such a link opens in the app ({@link AppDeepLinkParser} lists the entries).
 */
@DeepLinkSpec(prefix = {
        "http://m.travel.example", "https://m.travel.example",
        "http://www.travel.example", "https://www.travel.example",
        "http://s.travel.example", "https://s.travel.example"})
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface AppDeepLink {
    String[] value();
}
