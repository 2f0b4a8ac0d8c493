/*
 * Mutable record of how one HTTP exchange ended: protocol, route, status code, redirect chain,
 * byte sizes and free-form key/value extras. Scalar fields are plain setter/getter pairs. The
 * extras map and the redirect list start as null and are created only on their first write, so
 * readers must handle null when nothing was recorded.
 */
package com.baidu.tuan.core.dataservice.http.journal.impl;

import com.baidu.tuan.core.dataservice.http.journal.Summary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SummaryImpl implements Summary {

  /**
   * Null until setExtraInfo is first called; getExtraInfo hands back this live map, not a copy.
   */
  private Map<String, String> extraInfo;
  private String protocol;
  private List<String> redirects;
  private long requestBodyBytes;

  private long requestHeaderBytes;

  private String requestRoute;

  private long responseBodyBytes;
  private long responseGunzipBodyBytes;
  private long responseHeaderBytes;

  private int statusCode;

  @Override
  public Map<String, String> getExtraInfo() {
    return extraInfo;
  }

  @Override
  public String getProtocol() {
    return protocol;
  }

  @Override
  public List<String> getRedirects() {
    return redirects;
  }

  @Override
  public long getRequestBodyBytes() {
    return requestBodyBytes;
  }

  @Override
  public long getRequestHeaderBytes() {
    return requestHeaderBytes;
  }

  @Override
  public String getRequestRoute() {
    return requestRoute;
  }

  @Override
  public long getResponseBodyBytes() {
    return responseBodyBytes;
  }

  @Override
  public long getResponseGunzipBodyBytes() {
    return responseGunzipBodyBytes;
  }

  @Override
  public long getResponseHeaderBytes() {
    return responseHeaderBytes;
  }

  @Override
  public int getStatusCode() {
    return statusCode;
  }

  /**
   * Creates a HashMap on first use and then stores the pair; a repeated key replaces the earlier
   * value, and HashMap accepts a null key or a null value.
   */
  @Override
  public void setExtraInfo(String key, String value) {
    if (extraInfo == null) {
      extraInfo = new HashMap<String, String>();
    }
    extraInfo.put(key, value);
  }

  @Override
  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  @Override
  public void setRedirects(List<String> redirectList) {
    // A null or empty list is ignored and leaves any earlier redirects in place; otherwise the
    // list is copied, so later changes to the caller's list do not show here.
    if (redirectList != null && !redirectList.isEmpty()) {
      redirects = new ArrayList<String>(redirectList);
    }
  }

  @Override
  public void setRequestBodyBytes(long requestBodyBytes) {
    this.requestBodyBytes = requestBodyBytes;
  }

  @Override
  public void setRequestHeaderBytes(long requestHeaderBytes) {
    this.requestHeaderBytes = requestHeaderBytes;
  }

  @Override
  public void setRequestRoute(String requestRoute) {
    this.requestRoute = requestRoute;
  }

  @Override
  public void setResponseBodyBytes(long responseBodyBytes) {
    this.responseBodyBytes = responseBodyBytes;
  }

  @Override
  public void setResponseGunzipBodyBytes(long responseGunzipBodyBytes) {
    this.responseGunzipBodyBytes = responseGunzipBodyBytes;
  }

  @Override
  public void setResponseHeaderBytes(long responseHeaderBytes) {
    this.responseHeaderBytes = responseHeaderBytes;
  }

  @Override
  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

}
