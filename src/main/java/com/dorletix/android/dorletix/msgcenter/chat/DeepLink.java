/*
 * Parses a deep-link string once, in the constructor, into its scheme, host, first path segment
 * and a map of decoded query parameters, which the getters then return. A URL without the fixed
 * prefix leaves every field null, including the parameter map.
 */
package com.dorletix.android.dorletix.msgcenter.chat;

import android.util.Log;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对deepLink的简单封装
 */

public class DeepLink {
  private String url;
  private String host;
  private String path;
  private String scheme;
  private String query;
  private String[] queryParts;
  private HashMap<String, String> params;

  public static final  String QUERY_DELIMITER = "\\?";
  public static final  String PARAM_DELIMITER = "&";

  public DeepLink(String url) {

    if (!url.startsWith("dorletix://tripmaster")) {
      return;
    }

    this.url = url;


    Pattern compile = Pattern.compile("(\\w+://)(\\w+)/(\\w+)/?.*");
    Matcher matcher = compile.matcher(url);
    boolean matches = matcher.matches();
    int groupCount = matcher.groupCount();
    if (matches) {
      scheme = matcher.group(1);
      host = matcher.group(2);
      path = matcher.group(3);
    }
    Log.d("pattern", matches + " .. " + groupCount + ".." + scheme + ".." + host + ".. " + path + "..." + url);

    params = new HashMap<>();
    if (url.contains("?")) {
      //手动解析参数
      String[] splitUrl = url.split(QUERY_DELIMITER, -1);
      this.query = splitUrl[1];
      this.queryParts = splitUrl[1].split(PARAM_DELIMITER);
      for (String s : this.queryParts) {
        //step=1
        String[] list = s.split("=");
        // Items without "=" or with an empty value are skipped, a later duplicate key overwrites
        // an earlier one, and "a=b=c" keeps only "b".
        if (list.length >= 2) {
          this.params.put(list[0], URLDecoder.decode(list[1]));
        }
      }
    }
  }

  public String getUrl() {
    return url;
  }

  public String getHost() {
    return host;
  }

  public String getPath() {
    return path;
  }

  public String getScheme() {
    return scheme;
  }

  public String[] getQueryParts() {
    return queryParts;
  }

  public HashMap<String, String> getParams() {
    return params;
  }
}
