package com.dorletix.android.common.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入格式校验（邮箱、手机号、护照号、姓名、链接、数字）。Every check is false for null or "".
 */
public class EmailUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    /** Mainland mobile numbers: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** A letter or two followed by digits, 5 to 17 characters in all, e.g. E12345678 or G1234567. */
    private static final Pattern PASSPORT = Pattern.compile("^[A-Za-z]{1,2}\\d{4,15}$");
    /** Chinese characters only, optionally with the middle dot of transliterated names. */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    /** Latin letters, with single spaces, hyphens or apostrophes between them. */
    private static final Pattern ENGLISH_NAME = Pattern.compile("^[A-Za-z]+([ '-][A-Za-z]+)*$");
    /** A positive decimal number such as 2999 or 12.5. */
    private static final Pattern NUMBER = Pattern.compile("^\\d+(\\.\\d+)?$");
    /** Digits with signs and units only, no letters, e.g. "25°", "3/5", "-2". */
    private static final Pattern SPECIAL_TEXT = Pattern.compile("^[\\d\\s.,:+\\-/%°℃]+$");
    private static final Pattern IP = Pattern.compile("(\\d{1,3}\\.){3}\\d{1,3}");

    /** The app's own deep-link scheme, handled by the deep-link router. */
    private static final String NATIVE_SCHEME = "dorletix://";

    private static boolean matches(Pattern pattern, String text) {
        return !TextUtils.isEmpty(text) && pattern.matcher(text.trim()).matches();
    }

    public static boolean isEmail(String text) {
        return matches(EMAIL, text);
    }

    public static boolean isPhoneNumber(String text) {
        return matches(PHONE, text);
    }

    public static boolean isPassportCode(String text) {
        return matches(PASSPORT, text);
    }

    public static boolean isChineseName(String text) {
        return matches(CHINESE_NAME, text);
    }

    public static boolean isEnglishName(String text) {
        return matches(ENGLISH_NAME, text);
    }

    /**
     * A number greater than zero, e.g. a price: "0" and "0.0" are false.
     */
    public static boolean isValidNumber(String text) {
        return matches(NUMBER, text) && Double.parseDouble(text.trim()) > 0;
    }

    /**
     * Not blank and not the text "null" that the server sends for a missing value.
     */
    public static boolean isValid(String text) {
        return !TextUtils.isEmpty(text) && text.trim().length() > 0 && !"null".equalsIgnoreCase(text.trim());
    }

    public static boolean isSpecialText(String text) {
        return matches(SPECIAL_TEXT, text);
    }

    /**
     * A link of the app's own scheme (dorletix://...), opened in the app rather than in a browser.
     */
    public static boolean isNativeLink(String url) {
        return !TextUtils.isEmpty(url) && url.trim().toLowerCase().startsWith(NATIVE_SCHEME);
    }

    public static boolean isInternalLink(String url) {
        return isNativeLink(url);
    }

    /**
     * The first IPv4 address in the text, or "" when there is none.
     */
    public static String extractIp(String text) {
        if (TextUtils.isEmpty(text)) return "";
        Matcher m = IP.matcher(text);
        return m.find() ? m.group() : "";
    }
}
