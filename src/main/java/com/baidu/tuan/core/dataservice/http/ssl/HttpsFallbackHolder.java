/*
 * Tracks a one-time switch of a request from HTTPS to HTTP and back. fallbackToHttp downgrades a
 * request that allows it and records that it did so. backToHttps later restores HTTPS on the
 * request only if that downgrade happened. Static helpers rewrite the scheme prefix of a URL
 * string.
 */
package com.baidu.tuan.core.dataservice.http.ssl;

import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.http.HttpRequest;

import java.util.regex.Pattern;

public class HttpsFallbackHolder {

  private final static Pattern HTTPS = Pattern.compile("https://");
  private final static Pattern HTTP = Pattern.compile("http://");
  public boolean hasFallbackToHttp = false;

  /**
   * 将https转成http
   */
  public static String transformToHttp(String url) {
    if (!TextUtils.isEmpty(url) && url.startsWith("https://")) {
      url = HTTPS.matcher(url).replaceFirst("http://");
    }
    return url;
  }

  public static String transformToHttps(String url) {
    if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
      url = HTTP.matcher(url).replaceFirst("https://");
    }
    return url;
  }

  public boolean backToHttps(HttpRequest request) {
    if (request != null) {
      String url = request.url();
      if (hasFallbackToHttp && !TextUtils.isEmpty(url) && url.startsWith("http://")) {
        request.useHttps(true);
        return true;
      }
    }

    return false;
  }

  public boolean canFallbackToHttps(HttpRequest request) {
    if (request != null) {
      String url = request.url();
      if (!TextUtils.isEmpty(url) && url.startsWith("https://")
          && request.autoFallbackToHttp() && !hasFallbackToHttp) {
        return true;
      }
    }

    return false;
  }

  public boolean fallbackToHttp(HttpRequest request) {
    boolean fallbacked = false;
    if (canFallbackToHttps(request)) {
      hasFallbackToHttp = true;
      request.useHttps(false);
      fallbacked = true;
    }
    return fallbacked;
  }

}
