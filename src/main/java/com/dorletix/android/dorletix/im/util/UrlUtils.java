package com.dorletix.android.dorletix.im.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Url 解析工具类
 */

public class UrlUtils {

    /**
     * 获取url的路径
     * @param url 要解析的url
     * @return url path, or null
     */
    public static String getUrlPath(String url) {
        // Both helpers lowercase the whole URL, so the paths, keys and values they return come
        // back lowercase, and a null url throws at trim.
        String urlPath = url.trim().toLowerCase();
        String[] path = urlPath.split("[?]");
        // A URL with no query part gives null, not its path. "a/b?x=1" gives "a/b", while "a/b"
        // and "a/b?" both give null, because split drops trailing empty strings.
        if (urlPath == null || urlPath.length() <= 0 || path.length <= 1 || path[0] == null) {
            return null;
        }
        return path[0];
    }

    /**
     * 获取Url参数字符串
     * @param url 要解析的url
     * @return 参数字符串,or null
     */
    private static String getQueryString(String url) {
        String urlPath = url.trim().toLowerCase();
        String[] path = urlPath.split("[?]");
        // Only the text between the first and second '?' is returned, so "p?a=1?b=2" gives "a=1".
        if (urlPath.length() <= 1 || path.length <= 1 || path[1] == null) {
            return null;
        }
        return path[1];
    }

    /**
     * 得到参数的key-value
     * @param url 要解析的url
     * @return 参数的key-value
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        String query = getQueryString(url);
        if(query == null){
            return params;
        }
        String[] parts = query.split("[&]");
        for (String part : parts) {
            // Each '&' piece is split at '='. "k=v" maps k to v, while "k" and "k=" map k to "".
            // In "k=v=w" only v is kept. Later duplicates overwrite earlier ones, and empty pieces
            // from "&&" are skipped.
            String[] pair = part.split("[=]");
            if(pair.length > 1){
                params.put(pair[0], pair[1]);
            }else {
                if(!"".equals(pair[0]))params.put(pair[0], "");
            }

        }
        return params;
    }
}
